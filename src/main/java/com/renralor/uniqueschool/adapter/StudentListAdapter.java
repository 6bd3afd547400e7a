/*
 * Shows students as roll-number items in a RecyclerView. Tapping a roll number flips that
 * student's selection, and long-pressing a row opens a popup menu. Selection is stored on each
 * Student object, and addOrRemovalFromList mirrors it into listOfPresent, a duplicate-free list of
 * selected roll numbers, on every bind and every tap. Selected items get the green_textview
 * background and others get default_text_color.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.holder.StudentListingAdapterHolder;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.Utils;

import java.util.ArrayList;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListingAdapterHolder> {
    private Context mContext;
    private ArrayList<Student> listOfStudents;
    private View.OnClickListener listener;
    private ImageLoader imageLoader;
    private String bitmap = "thumbnail";
    String pageUrl = "";
    /**
     * Covers only students whose rows have been bound or tapped, so a selected student never shown
     * is absent.
     */
    ArrayList<String> listOfPresent = new ArrayList<>();

    public StudentListAdapter(Context context, ArrayList<Student> listOfStudents, View.OnClickListener listener) {
        this.listOfStudents = listOfStudents;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public StudentListingAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_* attributes on the item's root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_item_circular, null);

        return new StudentListingAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(final StudentListingAdapterHolder holder, int position) {

        final Student student = listOfStudents.get(position);
        holder.mRollNo.setText(student.getRoll_no());
        holder.mRollNo.setTag(R.string.attendance_item_position, position);
        holder.mRollNo.setOnClickListener(listener);

        // Set on every bind, since recycled holders keep the previous student's background.
        holder.mRollNo.setBackground(!student.isSelected() ? ContextCompat.getDrawable(mContext, R.drawable.default_text_color) : ContextCompat.getDrawable(mContext, R.drawable.green_textview));

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopUp(view.getContext(), holder, student);

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        // Keeps listOfPresent in step with the flag on each bind; binding selected roll "12" twice
        // still lists it once.
        addOrRemovalFromList(student);
        // A tap flips the flag on the Student itself, repaints only this item and updates
        // listOfPresent, without notifying the adapter.
        holder.mRollNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                student.setSelected(!student.isSelected());
                holder.mRollNo.setBackground(!student.isSelected() ? ContextCompat.getDrawable(mContext, R.drawable.default_text_color) : ContextCompat.getDrawable(mContext, R.drawable.green_textview));

                addOrRemovalFromList(student);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return listOfStudents == null ? 0 : listOfStudents.size();
    }

    /**
     * Anchors the menu to the row. The call item opens the dialer prefilled with "tel:" plus the
     * mobile number, without placing the call, and the sms item only toasts the roll number.
     */
    public void showPopUp(final Context cx, final RecyclerView.ViewHolder holder, final Student student) {

        PopupMenu popup = new PopupMenu(mContext, holder.itemView);
        popup.inflate(R.menu.menu_action_list);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.call:
                        String phoneNumber = student.getMobileNo();
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                        phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
                        cx.startActivity(phoneIntent);

                        break;

                    case R.id.sms:
                        Utils.showToast(mContext, student.getRoll_no());

                        break;

                }
                return false;
            }
        });
        //displaying the popup
        popup.show();
    }


    /**
     * Adds a selected student's roll number once and removes a deselected one; e.g. selected "7"
     * bound twice gives ["7"], and a tap that deselects it gives [].
     */
    public void addOrRemovalFromList(Student student) {
        // Rebinding a row must not add the same roll number twice
        if (student.isSelected()) {
            if (!listOfPresent.contains(student.getRoll_no()))
                listOfPresent.add(student.getRoll_no());
        } else
            listOfPresent.remove(student.getRoll_no());
        Log.e("listofPresent", listOfPresent.toString());

    }
}
