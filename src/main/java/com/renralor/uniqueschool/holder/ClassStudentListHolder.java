/*
 * RecyclerView row holder for a class's student list: it finds the roll-number and name TextViews
 * once, so an adapter can fill them directly.
 */
package com.renralor.uniqueschool.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renralor.uniqueschool.R;

public class ClassStudentListHolder extends RecyclerView.ViewHolder {
    private View view;
    public TextView mRollNo, mName;

    public ClassStudentListHolder(View itemView) {
        super(itemView);
        view = itemView;
        mRollNo = view.findViewById(R.id.tv_student_rollno);
        mName = view.findViewById(R.id.tv_student_name);
    }
}
