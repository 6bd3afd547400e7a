/*
 * RecyclerView row holder for a student listing; it keeps the roll_no TextView from the item view,
 * so binding needs no findViewById lookup per row.
 */
package com.renralor.uniqueschool.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renralor.uniqueschool.R;

public class StudentListingAdapterHolder extends RecyclerView.ViewHolder {
    private View view;
    public TextView mRollNo;

    public StudentListingAdapterHolder(View itemView) {
        super(itemView);
        view = itemView;
        mRollNo = view.findViewById(R.id.roll_no);
    }
}
