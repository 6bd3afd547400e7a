/*
 * RecyclerView row holder that finds the roll_no TextView once when it is built, so an adapter can
 * set its text on each bind.
 */
package com.renralor.uniqueschool.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renralor.uniqueschool.R;

public class NoticeHolder extends RecyclerView.ViewHolder {
    private View view;
    public TextView mRollNo;

    public NoticeHolder(View itemView) {
        super(itemView);
        view = itemView;
        mRollNo = view.findViewById(R.id.roll_no);
    }
}
