/*
 * Shows students as circular roll-number items that switch between present and absent on tap, and
 * keeps listOfPresent, the roll numbers of selected students, in step with each Student's selected
 * flag. Binding and every tap both pass the student to addOrRemovalFromList, so the list follows
 * the flag whichever of these happened last. A long press opens a small popup with the student's
 * name and a call button that opens the dialer with the student's mobile number. showPopUp builds
 * a menu-based variant offering call and a roll-number toast.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.holder.StudentListingAdapterHolder;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.Utils;

import java.util.ArrayList;

public class AttendanceListAdapter extends RecyclerView.Adapter<StudentListingAdapterHolder> {

    String pageUrl = "";
    /*roll numbers of the students currently marked as present */
    ArrayList<String> listOfPresent = new ArrayList<>();
    private ArrayList<Student> listOfStudents;
    private ImageLoader imageLoader;
    private Context mContext;
    /**
     * Set on each roll number at bind time, then replaced by the toggle listener in
     * onBindViewHolder.
     */
    private View.OnClickListener listener;
    private String bitmap = "thumbnail";

    public AttendanceListAdapter(Context mContext, ArrayList<Student> listOfStudents, View.OnClickListener listener) {
        this.listOfStudents = listOfStudents;
        this.mContext = mContext;
        this.listener = listener;
    }


    @Override
    public StudentListingAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_circular, null);
        return new StudentListingAdapterHolder(v);
    }

    @Override
    public void onBindViewHolder(final StudentListingAdapterHolder holder, final int position) {
        final Student student = listOfStudents.get(position);
        holder.mRollNo.setText(student.getRoll_no());
        // The position is stored as a tag under R.string.attendance_item_position so a shared
        // click listener can tell which row was tapped.
        holder.mRollNo.setTag(R.string.attendance_item_position, position);
        holder.mRollNo.setOnClickListener(listener);
        // The colour follows the model flag, not view state, so a reused view shows the right
        // colour for its new student.
        holder.mRollNo.setBackground(student.isSelected() ?
                ContextCompat.getDrawable(mContext, R.drawable.green_textview) :
                ContextCompat.getDrawable(mContext, R.drawable.default_text_color));

         //LONG CLICK LISTENER ADDED TO SHOW POPUP
        holder.mRollNo.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
               showCustomPopUp(holder.mRollNo, holder, student);
               // Consumed, so the release does not also arrive as a click and toggle the student.
               return true;
            }
        });
        // Syncing at bind means students already selected in the data are counted without a tap;
        // the contains check keeps repeated binds from adding a roll number twice.
        addOrRemovalFromList(student);
        // Replaces the listener set above, so a tap flips the flag, repaints and then updates
        // listOfPresent in that order.
        holder.mRollNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                student.setSelected(!student.isSelected());
                holder.mRollNo.setBackground(student.isSelected() ?
                        ContextCompat.getDrawable(mContext, R.drawable.green_textview) :
                        ContextCompat.getDrawable(mContext, R.drawable.default_text_color));
                addOrRemovalFromList(student);
            }
        });
    }
    @Override
    public int getItemCount() {
        return (listOfStudents == null) ? 0 : listOfStudents.size();
    }

    public void showPopUp(Context cx, RecyclerView.ViewHolder holder, final Student student) {
        // Anchored to the row's item view, with call and sms items from the menu resource.
        PopupMenu popupMenu = new PopupMenu(mContext, holder.itemView);
        popupMenu.inflate(R.menu.menu_action_list);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.call:
                        String studentMobileNo = student.getMobileNo();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + studentMobileNo));
                        // Dials through cx, the context passed in, while the sms item only toasts
                        // the roll number.
                        cx.startActivity(intent);
                        break;
                    case R.id.sms:
                        Utils.showToast(mContext, student.getRoll_no());
                        break;
                }
                // false reports that this listener did not consume the click.
                return false;
            }
        });
        popupMenu.show();


    }

    public void showCustomPopUp(final TextView tvrollno, RecyclerView.ViewHolder holder, final Student student) {
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.cart_popup_menu_layout, null);
        TextView tvStudentName = popupView.findViewById(R.id.tv_student_name);
        ImageView ivCall = popupView.findViewById(R.id.iv_calling);
        ImageView ivMessage = popupView.findViewById(R.id.iv_message);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable together with setOutsideTouchable lets a touch outside close the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Offset 50 px right and 30 px up from the roll number's lower-left corner.
        popupWindow.showAsDropDown(tvrollno, 50, -30);

        tvStudentName.setText(student.getName());
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String studentMobileNo = student.getMobileNo();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + studentMobileNo));
                // Starting an activity from a context that is not an Activity requires a new task,
                // so this flag lets mContext be any context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    //method to add in list or remove from list dependent on each one's selected status
    public void addOrRemovalFromList(Student student) {
        if (student.isSelected()) {
            if (!listOfPresent.contains(student.getRoll_no())) {
                listOfPresent.add(student.getRoll_no());
            }
        } else {
            // getRoll_no is a String, so this is remove(Object): it drops the first equal entry
            // and does nothing when the entry is absent, e.g. [3, 7] becomes [3] after 7 is
            // unselected.
            listOfPresent.remove(student.getRoll_no());
        }
        Log.e("listofPresent", listOfPresent.toString());
    }


}
