/*
 * Shows students as roll-number rows with tap-to-select behaviour. A tap flips the student's
 * selected flag, recolours the row cyan or white and updates listOfPresent. A long press on the
 * row opens an action menu. From it the user can open the dialer with the student's mobile number
 * or show the roll number in a toast.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.holder.StudentListingAdapterHolder;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.Utils;

import java.util.ArrayList;

public class NoticeListAdapter extends RecyclerView.Adapter<StudentListingAdapterHolder> {
    private ArrayList<Student> listOfStudents;
    private Context mContext;
    private View.OnClickListener listener;
    private ImageLoader imageLoader;
    private String bitmap = "thumbnail";
    String pageUrl = "";

    /**
     * Roll numbers of the students currently selected, kept in step by addOrRemovalFromList.
     */
    ArrayList<String> listOfPresent = new ArrayList<>();

    public NoticeListAdapter(Context mContext, ArrayList<Student> listOfStudents, View.OnClickListener listener) {
        this.listOfStudents = listOfStudents;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public StudentListingAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_row, null);
        return new StudentListingAdapterHolder(view);
    }


    @Override
    public void onBindViewHolder(final StudentListingAdapterHolder holder, int position) {
        // The listeners capture this model object, so toggling changes the list item. Each bind
        // repaints from isSelected, which keeps the colour right after a row is recycled.
        final Student student = listOfStudents.get(position);
        String rollNo = student.getRoll_no();
        holder.mRollNo.setText(rollNo);
        // The bind-time position is kept under a resource-id key so a shared listener can tell
        // which row was tapped.
        holder.mRollNo.setTag(R.string.attendance_item_position, position);
        holder.mRollNo.setOnClickListener(listener);
        holder.itemView.setBackgroundColor(student.isSelected() ? Color.CYAN : Color.WHITE);

        // Attached to the whole row, while the tap listeners sit on the roll-number view only.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopUp(v.getContext(), holder, student);
                return false;
            }
        });

        // Syncing on every bind also covers students that were already selected before they were
        // shown.
        addOrRemovalFromList(student);

        // A view holds one click listener, so this replaces the listener set above and taps run
        // the toggle below.
        holder.mRollNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status = !student.isSelected();
                student.setSelected(status);
                holder.itemView.setBackgroundColor(student.isSelected() ? Color.CYAN : Color.WHITE);
                addOrRemovalFromList(student);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null student list gives zero rows.
        return listOfStudents == null ? 0 : listOfStudents.size();
    }

    /**
     * mContext anchors the menu and cx starts the dialer activity. The call item opens the dialer
     * with tel: plus the mobile number, and the sms item only shows the roll number in a toast.
     */
    public void showPopUp(final Context cx, final RecyclerView.ViewHolder holder, final Student student) {
        PopupMenu popup = new PopupMenu(mContext, holder.itemView);

        popup.inflate(R.menu.menu_action_list);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.call:
                        String mobileNo = student.getMobileNo();
                        // ACTION_DIAL only fills the number into the dialer, so the user still
                        // places the call and no call permission is needed.
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:" + mobileNo));
                        cx.startActivity(i);
                        break;
                    case R.id.sms:
                        Utils.showToast(mContext, student.getRoll_no());
                        break;

                }
                return false;
            }
        });

        popup.show();
    }

    /**
     * When selected, the roll number is added unless it is already listed, so rebinding never adds
     * it twice. When not selected, one occurrence is removed, and nothing changes if it was never
     * there.
     */
    public void addOrRemovalFromList(Student student) {
        if (student.isSelected()) {
            // Rebinding a row must not add the same roll number twice
            if (!listOfPresent.contains(student.getRoll_no()))
                listOfPresent.add(student.getRoll_no());
        } else {
            listOfPresent.remove(student.getRoll_no());
        }
        Log.e("listofPresent", listOfPresent.toString());
    }
}
