/*
 * Shows students as roll-number tiles and records a homework status for each roll number as the
 * tiles are tapped. The static colorSelection names the drawable of the status in use. A tap flips
 * the student's selection and turns that drawable into a code stored in map: green becomes D, grey
 * ND, red A and yellow I. It also repaints the tile. Each putInMap call rebuilds treeMap as a copy
 * of map ordered by roll number, which getStudentHomeWorkMap, getTreeMapSize and
 * sendPushNotification read. Separately, listOfPresent holds the roll numbers of the students who
 * are currently selected.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.holder.StudentListingAdapterHolder;
import com.renralor.uniqueschool.model.Student;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HomeWorkCheckAdapter extends RecyclerView.Adapter<StudentListingAdapterHolder> {
    private ArrayList<Student> listOfStudents;
    private Context mContext;
    private View.OnClickListener listener;
    private ImageLoader imageLoader;
    /**
     * Static, so one choice is shared by every instance. Nothing in this class assigns it. The tap
     * handler compares it with the four R.drawable status constants, and 0 matches none of them.
     */
    public static int colorSelection;
    public static int absentSelector = R.drawable.red_textview;
    public static int doneSelector = R.drawable.green_textview;
    public static int inCompleteSelector = R.drawable.yellow_textview;
    public static int notDoneSelector = R.drawable.grey_textview;
    String studentHomeWorkMap = "";
    String TAG = "HomeWorkCheckAdapter";
    private String bitmap = "thumbnail";
    String pageUrl = "";
    /**
     * Maps a roll number to a status code. Keys come from Integer.valueOf on the roll-number
     * string, so a roll number that is not a decimal integer throws NumberFormatException during
     * binding or tapping.
     */
    HashMap<Integer, String> map = new HashMap<>();
    ArrayList<String> listOfPresent = new ArrayList<>();
    List<Map.Entry<String, String>> listOfentrySet;
    /**
     * Replaced by a fresh sorted copy of map on each putInMap call. Nothing else keeps it in step
     * with map.
     */
    Map<Integer, String> treeMap = new TreeMap<Integer, String>();

    public HomeWorkCheckAdapter(Context context, ArrayList<Student> listOfStudents, View.OnClickListener listener) {
        this.listOfStudents = listOfStudents;
        this.mContext = context;
        this.listener = listener;
        this.setHasStableIds(true);
    }

    @Override
    public StudentListingAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_circular, parent, false);

        Log.e(TAG, "onCreateViewCalled");

        StudentListingAdapterHolder holder = new StudentListingAdapterHolder(itemView);
        // This works together with getItemViewType returning the position: each row gets its own
        // type and its holder is never reused for another student. As a result, the click listener
        // and background set for one student stay on that student's tile.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(StudentListingAdapterHolder holder, int position) {
        final Student student = listOfStudents.get(position);
        holder.mRollNo.setText(student.getRoll_no());
        // The starting background uses the chosen colour only when the student is selected and a
        // colour is chosen. For example, a selected student with colorSelection at 0 gets
        // default_text_color.
        holder.mRollNo.setBackground(student.isSelected() && colorSelection != 0 ? ContextCompat.getDrawable(mContext, colorSelection) : ContextCompat.getDrawable(mContext, R.drawable.default_text_color));

        // A status already recorded for this roll number overrides the selection colour
        if (map.containsKey(Integer.valueOf(student.getRoll_no()))){
            String status = map.get(Integer.valueOf(student.getRoll_no()));
            // Every value in map comes from a string literal in putInMap calls, so status is never
            // null here. Any code not matched by the four cases keeps the background set above.
            switch (status){
                case "A" :
                    holder.mRollNo.setBackground(ContextCompat.getDrawable(mContext,R.drawable.red_textview));
                    break;
                case "D" :
                    holder.mRollNo.setBackground(ContextCompat.getDrawable(mContext,R.drawable.green_textview));
                    break;
                case "I" :
                    holder.mRollNo.setBackground(ContextCompat.getDrawable(mContext,R.drawable.yellow_textview));
                    break;
                case "ND" :
                    holder.mRollNo.setBackground(ContextCompat.getDrawable(mContext,R.drawable.grey_textview));
                    break;
            }
        }

        // Runs on every bind so listOfPresent matches the selection state of each bound student.
        // The duplicate check keeps repeated binds from adding a roll number twice.
        addOrRemovalFromList(student);

        holder.mRollNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection flips before the status is recorded, but recording does not depend
                // on the new selection. For example, tapping student 5 twice with green chosen
                // leaves map as {5=D}, while listOfPresent first gains "5" and then loses it.
                student.setSelected(!student.isSelected());
                int rollNoAfterClick = Integer.valueOf(student.getRoll_no());

                switch (HomeWorkCheckAdapter.colorSelection) {
                    case R.drawable.green_textview:
                        putInMap(rollNoAfterClick,"D");
                        break;
                    case R.drawable.grey_textview:
                        putInMap(rollNoAfterClick,"ND");

                        break;
                    case R.drawable.red_textview:
                        putInMap(rollNoAfterClick,"A");
                        break;
                    case R.drawable.yellow_textview:
                        putInMap(rollNoAfterClick,"I");
                        break;
                }

                // With no colour chosen nothing is recorded and the background stays plain (0 names
                // no drawable). Otherwise it always shows the chosen colour, even after deselecting.
                if (colorSelection == 0) {
                    holder.mRollNo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.default_text_color));
                } else {
                    holder.mRollNo.setBackground(ContextCompat.getDrawable(mContext, colorSelection));
                }

                addOrRemovalFromList(student);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listOfStudents == null ? 0 : listOfStudents.size();
    }

    /**
     * Records the same four codes as the tap handler, but paints the whole row with plain Color
     * constants. It leaves the student's selection and listOfPresent untouched.
     */
    public void showPopUp(Context context, final RecyclerView.ViewHolder holder, final Student student) {
        PopupMenu popup = new PopupMenu(mContext, holder.itemView);
        popup.inflate(R.menu.menu_check_homework);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int rollNo = Integer.valueOf(student.getRoll_no());
                switch (item.getItemId()) {
                    case R.id.action_done:
                        holder.itemView.setBackgroundColor(Color.GREEN);
                        putInMap(rollNo, "D");
                        break;

                    case R.id.action_incomplete:
                        holder.itemView.setBackgroundColor(Color.YELLOW);
                        putInMap(rollNo, "I");
                        break;

                    case R.id.action_not_done:
                        holder.itemView.setBackgroundColor(Color.GRAY);
                        putInMap(rollNo, "ND");
                        break;

                    case R.id.action_absent:
                        holder.itemView.setBackgroundColor(Color.RED);
                        putInMap(rollNo, "A");
                        break;
                }
                // Returning false reports the menu click as not consumed, after the status has
                // been recorded.
                return false;
            }
        });

        popup.show();
    }


    /**
     * Shows homework_check_popup_layout below anchorView, shifted 50 px right and 30 px up. The
     * background drawable lets a touch outside the window, allowed by setOutsideTouchable, close
     * it.
     */
    public void showCustomPopUp(TextView anchorView, final RecyclerView.ViewHolder holder, Student student) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.homework_check_popup_layout, null);
        PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAsDropDown(anchorView, 50, -30);
    }

    /**
     * Rebinding a row must not add the same roll number twice.
     */
    public void addOrRemovalFromList(Student student) {
        if (student.isSelected()) {
            if (!listOfPresent.contains(student.getRoll_no()))
                listOfPresent.add(student.getRoll_no());
        } else {
            // remove(Object) drops the first equal roll-number string. If the roll number is
            // absent, it does nothing.
            listOfPresent.remove(student.getRoll_no());
        }
        Log.e("listofPresent", listOfPresent.toString());
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every position a distinct view type, so RecyclerView never
        // gives one row's holder to another position.
        return position;
    }

    public void putInMap(Integer rollNo, String value) {
        try {
            if (map.containsKey(rollNo)) {
                map.remove(rollNo);
            }
            map.put(rollNo, value);
            // Called after every change, so treeMap always equals a sorted copy of map after a
            // successful put. Exceptions are caught and dropped.
            sortInAscending(map);
            Log.e("homework map", map.toString());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void sortInAscending(HashMap<Integer, String> map) {
        // The comparator gives plain ascending order. For example, {9=A, 2=D} becomes {2=D, 9=A}.
        // The new TreeMap replaces the old object, so references taken earlier keep their stale
        // contents.
        treeMap = new TreeMap<Integer, String>(new Comparator<Integer>() {
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });

        treeMap.putAll(map);

        Log.e("sorted map ", treeMap.toString());
        Log.e("sorted map size ", String.valueOf(treeMap.size()));
    }

    /**
     * treeMap is empty until putInMap has run once.
     */
    public void sendPushNotification() {
        // Prints each roll number and status pair to standard output in ascending roll order.
        for (Map.Entry<Integer, String> entry : treeMap.entrySet()) {
            Integer rollNo = entry.getKey();
            String status = entry.getValue();
            System.out.println(rollNo + " => " + status);
        }
    }

    /**
     * An empty treeMap yields "[]".
     */
    public String getStudentHomeWorkMap() {
        // List text form, for example "[2=D, 9=A]", as the homework readers parse it.
        return treeMap.toString().replace("{", "[").replace("}", "]");
    }

    /**
     * Counts distinct roll numbers with a recorded status, since each roll number is one map key.
     */
    public int getTreeMapSize() {
        return treeMap.size();
    }
}
