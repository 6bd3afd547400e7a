/*
 * Shows one row per student with the roll number and lets the teacher mark homework for each
 * student. A tap flips the student's selected flag, recolours the row cyan or white and keeps
 * listOfPresent in step. Binding a row also syncs listOfPresent from the flag. A long press opens
 * a menu whose choice recolours the row and records a status code for the roll number in map.
 * sortInAsc then rebuilds listOfentrySet as a key-sorted copy, which getStudentHomeWorkMap turns
 * into a string, so it reflects only statuses chosen since this adapter was created.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.helper.SortByKeyAscending;
import com.renralor.uniqueschool.holder.StudentListingAdapterHolder;
import com.renralor.uniqueschool.model.Student;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeWorkCheckAdapterCheckPoint extends RecyclerView.Adapter<StudentListingAdapterHolder> {
    private ArrayList<Student> listOfStudents;
    private Context mContext;
    private ImageLoader imageLoader;
    String studentHomeWorkMap = "";
    private String bitmap = "thumbnail";
    String pageUrl = "";
    private View.OnClickListener listener;
    /**
     * Roll number to homework status code; each roll number keeps only its latest code.
     */
    HashMap<String,String> map = new HashMap<>();
    /**
     * Sorted copy of map's entries, rebuilt by sortInAsc after each status change and read by
     * getStudentHomeWorkMap.
     */
    List<Map.Entry<String,String>> listOfentrySet = new ArrayList<>();
    /**
     * Roll numbers of students whose selected flag is set, in the order they were added.
     */
    ArrayList<String> listOfPresent = new ArrayList<>();

    public HomeWorkCheckAdapterCheckPoint(Context mContext, ArrayList<Student> listOfStudents,
                                          View.OnClickListener listener) {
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
        // The listeners below capture this model object, so a tap changes the list item itself.
        // Each bind repaints from isSelected, so the selection colour survives view recycling.
        final Student student = listOfStudents.get(position);
        String rollNo = student.getRoll_no();
        holder.mRollNo.setText(rollNo);
        // The bind-time position is stored under a resource-id key, so a shared listener can tell
        // which row was tapped.
        holder.mRollNo.setTag(R.string.attendance_item_position, position);
        holder.mRollNo.setOnClickListener(listener);
        holder.itemView.setBackgroundColor(student.isSelected() ? Color.CYAN : Color.WHITE);

        holder.mRollNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopUp(v.getContext(), holder, student);

                // Consumed, so lifting the finger does not also deliver the click and toggle
                // selection.
                return true;
            }
        });

        // Syncing on every bind also picks up students that were already marked selected before
        // the adapter showed them.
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
        return listOfStudents == null ? 0 : listOfStudents.size();
    }

    /**
     * Menu choices map to a colour and a code: done is green and D, incomplete is yellow and I,
     * not done is gray and ND, absent is red and A. The colour is painted on this holder only, so
     * a later bind repaints the row from isSelected instead.
     */
    public void showPopUp(final Context cx, final RecyclerView.ViewHolder holder, final Student student) {
        PopupMenu popup = new PopupMenu(mContext, holder.itemView);
        popup.inflate(R.menu.menu_check_homework);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_done:
                        holder.itemView.setBackgroundColor(Color.GREEN);
                        putInMap(student.getRoll_no(), "D");
                        break;
                    case R.id.action_incomplete:
                        holder.itemView.setBackgroundColor(Color.YELLOW);
                        putInMap(student.getRoll_no(), "I");
                        break;
                    case R.id.action_not_done:
                        holder.itemView.setBackgroundColor(Color.GRAY);
                        putInMap(student.getRoll_no(), "ND");
                        break;
                    case R.id.action_absent:
                        holder.itemView.setBackgroundColor(Color.RED);
                        putInMap(student.getRoll_no(), "A");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        popup.show();
    }

    /**
     * Inflates the popup layout into a wrap-content PopupWindow and drops it below anchorView,
     * shifted 50 px right and 30 px up.
     */
    public void showCustomPopUp(TextView anchorView, final RecyclerView.ViewHolder holder, final Student student) {
        LayoutInflater layoutInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.homework_check_popup_layout, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, setOutsideTouchable lets a touch outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView, 50, -30);
    }

    /**
     * Adds the roll number when the student is selected and removes one occurrence when not;
     * removing a roll number that is not in the list changes nothing.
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

    /**
     * Choosing done and then absent for roll 5 leaves 5=A, and the re-sort lets
     * getStudentHomeWorkMap see the change. An exception is caught here, so a failure leaves the
     * status unrecorded without reaching the menu.
     */
    public void putInMap(String rollNo, String status) {
        try {
            if(map.containsKey(rollNo)){
               map.remove(rollNo);
            }
            map.put(rollNo, status);
            sortInAsc(map);
            Log.e("homework map", map.toString());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Copies the map's entries into a fresh list and sorts it with SortByKeyAscending. The keys
     * are roll-number strings, so their order is whatever that comparator defines.
     */
    public void sortInAsc(HashMap<String, String> map){
        //Get the entrySet() from HashMap
        Set<java.util.Map.Entry<String,String>> entrySet = map.entrySet();

        //create a ArrayList from the entry set
        listOfentrySet = new ArrayList<Map.Entry<String,String>>(entrySet);

        System.out.print("Before sorting by key : ");
        for (Map.Entry s :listOfentrySet){
            System.out.print(s.getKey()+"="+s.getValue()+"  ");
        }

        //Sort the list by Map Entry Key
        Collections.sort(listOfentrySet,new SortByKeyAscending());

        Log.e("value", listOfentrySet.toString());
    }

    /**
     * Reads the list from the last sortInAsc call, which stays empty until putInMap has run once.
     * Entries print as key=value, e.g. [1=D, 2=A] when SortByKeyAscending puts roll 1 first.
     */
    public String getStudentHomeWorkMap(){
        studentHomeWorkMap = listOfentrySet.toString();
        return studentHomeWorkMap;
    }
}
