/*
 * Binds a list of ExamPortion records to RecyclerView rows inflated from row_exam_portion. Each
 * row shows the record's portion, subject id and term in three text views. The view holder finds
 * those views once when the row is created, and onBindViewHolder fills them for each position.
 * getItemCount reads the list size directly, so the list must not be null.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.ExamPortion;

import java.util.List;

public class ExamPortionListAdapter extends RecyclerView.Adapter<ExamPortionListAdapter.MyViewHolder> {

    private List<ExamPortion> examPortionList;
    Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder, so a rebind only calls setText and does no
         * further view searching.
         */
        public TextView tvItem, tvSubject,tvTerm;


        public MyViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.title);
            tvSubject = view.findViewById(R.id.tvSubject);
            tvTerm = view.findViewById(R.id.tvTerm);
        }
    }


    /**
     * The list is kept by reference, so the caller's later changes to it appear once the adapter
     * is notified.
     */
    public ExamPortionListAdapter(Context context,List<ExamPortion> examPortionList) {
        mContext=context;
        this.examPortionList = examPortionList;
    }

    @Override
    public ExamPortionListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row's layout_ attributes, and
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_exam_portion, parent, false);

        return new ExamPortionListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExamPortionListAdapter.MyViewHolder holder, int position) {
        // The position always comes from RecyclerView and stays below getItemCount, so get cannot
        // go out of range.
        ExamPortion examPortion = examPortionList.get(position);
        holder.tvItem.setText(examPortion.getPortion());
        holder.tvSubject.setText(examPortion.getSubject_id());
        holder.tvTerm.setText(examPortion.getTerm());
    }

    @Override
    public int getItemCount() {
        return examPortionList.size();
    }
}
