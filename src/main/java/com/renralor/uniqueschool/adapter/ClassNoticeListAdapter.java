/*
 * Lists students by roll number for marking attendance: a tap toggles a student's selected flag,
 * and a long press opens a call or message menu. The selected flag lives on the Student objects,
 * so it survives recycling, and the row colour is repainted from it on every bind and after every
 * tap. listOfPresent mirrors the flags as roll numbers and is updated both on bind and on tap, so
 * it holds no duplicates.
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
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.holder.NoticeHolder;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.Utils;

import java.util.ArrayList;

public class ClassNoticeListAdapter extends RecyclerView.Adapter<NoticeHolder>{
    private ArrayList<Student> listOfStudents;
    private Context mContext;
    private ImageLoader imageLoader;
    private String bitmap = "thumbnail";
    String pageUrl = "";
    private View.OnClickListener listener;
    /**
     * Roll numbers of the selected students seen so far, each at most once.
     */
    ArrayList<String> listOfPresent = new ArrayList<>();

    public ClassNoticeListAdapter(Context context, ArrayList<Student> studentList, View.OnClickListener listener) {
        this.listOfStudents = studentList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_row, null);
        return new NoticeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NoticeHolder holder, int position) {
        final Student student = listOfStudents.get(position);
        String rollNo = student.getRoll_no();


        holder.mRollNo.setText(rollNo);


        //storing the item position in tag
        holder.mRollNo.setTag(R.string.attendance_item_position, position);

        holder.mRollNo.setOnClickListener(listener);
        //if the student is selected then change the background color of list item
        holder.itemView.setBackgroundColor(student.isSelected() ? Color.CYAN : Color.WHITE);


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopUp(v.getContext(), holder, student);
                Toast.makeText(v.getContext(), "LongPressed", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        //maintain a list of students who are present
        addOrRemovalFromList(student);

        //on clicking the student roll no, i.e. the list item
        // -> toggle the selected flag, change the background color
        // and update the list of students who are present
        holder.mRollNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the flag on the shared Student, then repaints and updates the list from
                // the new value.
                student.setSelected(!student.isSelected());

                holder.itemView.setBackgroundColor(student.isSelected() ? Color.CYAN : Color.WHITE);
                addOrRemovalFromList(student);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (listOfStudents == null) ? 0 : listOfStudents.size();

    }

    public void showPopUp(Context context, RecyclerView.ViewHolder holder, final Student student) {
        PopupMenu popup = new PopupMenu(mContext, holder.itemView);

        //inflating menu from xml resource
        popup.inflate(R.menu.menu_action_list);

        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.call:

                        // ACTION_DIAL opens the dialer with tel: plus the stored mobile number
                        // filled in; the user still places the call. It starts through the context
                        // passed in, while the menu itself uses mContext.
                        String phone = student.getMobileNo();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                        break;

                    case R.id.sms:
                        // The message entry only shows the roll number in a toast.
                        Utils.showToast(mContext, student.getRoll_no());
                        break;

                }

                return false;
            }
        });

        //display the menu
        popup.show();
    }

    /**
     * Adds the roll number when the student is selected, unless it is already present, and
     * otherwise removes it. For example, two binds of selected roll 5 leave one "5", and
     * deselecting removes it; removing an absent number changes nothing.
     */
    public void addOrRemovalFromList(Student student) {
        if (student.isSelected()) {
            if (!listOfPresent.contains(student.getRoll_no()))
                listOfPresent.add(student.getRoll_no());
        } else
            listOfPresent.remove(student.getRoll_no());

        Log.e("listofPresent", listOfPresent.toString());

    }

}
