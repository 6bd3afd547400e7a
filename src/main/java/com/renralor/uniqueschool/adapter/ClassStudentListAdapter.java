/*
 * Lists the children of a class with their full name and roll number. Binding only writes text.
 * showPopUp builds a call or message menu for a Student, anchored to a row, and reports each
 * choice with a toast rather than acting on it.
 */
package com.renralor.uniqueschool.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StatsActivity;
import com.renralor.uniqueschool.holder.ClassStudentListHolder;
import com.renralor.uniqueschool.model.Child;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.Utils;

import java.util.ArrayList;

public class ClassStudentListAdapter extends RecyclerView.Adapter<ClassStudentListHolder> {
    /**
     * Children shown in order; a null list gives zero rows.
     */
    private ArrayList<Child> listOfStudents;
    /**
     * The stats screen, used as the context for popup menus and toasts.
     */
    private StatsActivity mContext;
    private ImageLoader imageLoader;
    private String bitmap = "thumbnail";
    String pageUrl = "";
    private View.OnClickListener listener;
    ArrayList<String> listOfPresent = new ArrayList<>();

    public ClassStudentListAdapter(StatsActivity context, ArrayList<Child> studentList) {
        this.listOfStudents = studentList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public ClassStudentListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_list_row_second, null);
        return new ClassStudentListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ClassStudentListHolder holder, int position) {
        final Child student = listOfStudents.get(position);
        String first_name = student.getFirstname();
        String last_name = student.getLastname();
        // Joined with one space; Java concatenation turns a null part into the word null, so first
        // name "A" with a null last name shows "A null".
        final String name = first_name + " " + last_name;
        String rollNo = student.getRoll_no();

        holder.mName.setText(name);
        holder.mRollNo.setText(rollNo);

        // Logs the present list on each bind.
        Log.e("listofPresent", listOfPresent.toString());


    }

    @Override
    public int getItemCount() {
        return (listOfStudents == null) ? 0 : listOfStudents.size();

    }

    public void showPopUp(RecyclerView.ViewHolder holder, final Student student) {
        // Anchored to the row's item view so the menu appears beside it.
        PopupMenu popup = new PopupMenu(mContext, holder.itemView);

        //inflating menu from xml resource
        popup.inflate(R.menu.menu_action_list);

        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.call:
                        // Shows a toast naming the student; no call is placed.
                        Utils.showToast(mContext, "Calling " + student.getName());
                        break;

                    case R.id.sms:
                        Utils.showToast(mContext, student.getRoll_no());
                        break;

                }

                // Returning false leaves the menu click unconsumed.
                return false;
            }
        });

        //display the menu
        popup.show();
    }

}
