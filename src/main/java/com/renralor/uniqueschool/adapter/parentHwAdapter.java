package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.view.View;

import com.renralor.uniqueschool.model.HomeWorkHistory;

import java.util.List;

/**
 * The homework rows as parents see them: HWAdapter's rows without the teacher's View details
 * button.
 */
public class parentHwAdapter extends HWAdapter {
    public parentHwAdapter(Context context, List<HomeWorkHistory> homeWorkHistoryList) {
        super(context, homeWorkHistoryList, null);
    }

    @Override
    public void onBindViewHolder(HWAdapter.MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.btnViewDetails.setVisibility(View.GONE);
    }
}
