/*
 * Shows homework history rows, each with the chapter, subject, given date, submission date and
 * remark. Each row has a details button wired to a listener supplied by the caller. Every bind
 * tags the button with its row position under R.string.btn_view_position. The listener can use
 * that tag to look up the record in the same list the adapter reads. getItemCount treats a null
 * list as empty, but binding reads the list directly and only runs while the count is positive.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.HomeWorkHistory;

import java.util.ArrayList;
import java.util.List;

public class HWAdapter extends RecyclerView.Adapter<HWAdapter.MyViewHolder> {

    private List<HomeWorkHistory> homeWorkHistoryList;
    private Context mContext;
    private String bitmap = "thumbnail";
    String pageUrl = "";
    ArrayList<String> listOfPresent = new ArrayList<>();
    private ImageLoader imageLoader;
    private View.OnClickListener listener;
    private String className;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvChapter, tvGivenDate, tvSubject, tvSubmissionDate;
        public Button btnViewDetails;
        public TextView tv_remark;

        public MyViewHolder(View view) {
            super(view);
            tvChapter = view.findViewById(R.id.tv_chapter);
            tvGivenDate = view.findViewById(R.id.tv_given_date);
            tvSubject = view.findViewById(R.id.tv_subject);
            tvSubmissionDate = view.findViewById(R.id.tv_submission_date);
            btnViewDetails = view.findViewById(R.id.btn_view_details);
            tv_remark = view.findViewById(R.id.tv_remark);
        }
    }


    /**
     * The same listener object is set on the details button of every row.
     */
    public HWAdapter(Context context, List<HomeWorkHistory> homeWorkHistoryList, View.OnClickListener listener) {
        this.homeWorkHistoryList = homeWorkHistoryList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public HWAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_hw, null);

        return new HWAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HWAdapter.MyViewHolder holder, int position) {
        HomeWorkHistory homeWorkHistory = homeWorkHistoryList.get(position);
        holder.tvChapter.setText(homeWorkHistory.getChapter_name());
        holder.tvSubject.setText(homeWorkHistory.getSubject());
        holder.tvGivenDate.setText(homeWorkHistory.getGiven_date());
        holder.tvSubmissionDate.setText(homeWorkHistory.getSubmission_date());
        holder.tv_remark.setText(homeWorkHistory.getRemark());
        // The tag is set again on every bind because a recycled holder may now stand for a
        // different position. The tag is set before the listener, and both are in place before the
        // row can be clicked.
        holder.btnViewDetails.setTag(R.string.btn_view_position, position);
        holder.btnViewDetails.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0, so onBindViewHolder is never called and never
        // dereferences the list.
        return homeWorkHistoryList == null ? 0 : homeWorkHistoryList.size();
    }
}
