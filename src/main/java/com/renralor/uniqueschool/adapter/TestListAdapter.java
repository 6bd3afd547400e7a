/*
 * Shows one row per student, with the roll number in a text view next to an input field. Only the
 * roll number is bound here, so the input field keeps whatever the layout or an earlier use of the
 * recycled row left in it.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.Student;

import java.util.List;

public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.MyViewHolder> {
    private List<Student> studentList;
    Context mContext;

    ImageView ivIcons;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRollNo;
        public EditText etInput;


        public MyViewHolder(View view) {
            super(view);
            tvRollNo = view.findViewById(R.id.tv_roll_no);
            etInput = view.findViewById(R.id.et_input);

        }
    }


    public TestListAdapter(Context mContext, List<Student> studentList) {
        this.mContext = mContext;
        this.studentList = studentList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Student student = studentList.get(position);
        // Only the roll number is set on each bind, and the input field is left alone.
        holder.tvRollNo.setText(student.getRoll_no());


    }

    @Override
    public int getItemCount() {

        // The list is read directly, so changes made to it appear only after the owner calls one
        // of the notify methods.
        return studentList.size();
    }
}
