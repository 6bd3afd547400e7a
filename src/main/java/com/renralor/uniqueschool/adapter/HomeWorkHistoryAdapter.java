/*
 * Binds past homework assignments to rows that show chapter, subject, given date and submission
 * date, each with a view-details button. Every button shares the listener passed in and carries
 * its row position as a tag, so that listener can look up which assignment was pressed.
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

public class HomeWorkHistoryAdapter extends RecyclerView.Adapter<HomeWorkHistoryAdapter.MyViewHolder> {
    private List<HomeWorkHistory> homeWorkHistoryList;
    private Context mContext;
    private ImageLoader imageLoader;
    private String className;
    private String bitmap = "thumbnail";
    String pageUrl = "";
    private View.OnClickListener listener;
    ArrayList<String> listOfPresent = new ArrayList<>();

    /**
     * Finds the row's four text views and its button once per inflated row, so binding only has to
     * set values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvChapter, tvSubject, tvGivenDate, tvSubmissionDate;
        public Button btnViewDetails;

        public MyViewHolder(View view) {
            super(view);
            tvChapter = view.findViewById(R.id.tv_chapter);
            tvGivenDate = view.findViewById(R.id.tv_given_date);
            tvSubject = view.findViewById(R.id.tv_subject);
            tvSubmissionDate = view.findViewById(R.id.tv_submission_date);
            btnViewDetails = view.findViewById(R.id.btn_view_details);
        }
    }

    public HomeWorkHistoryAdapter(Context mContext, List<HomeWorkHistory> homeWorkHistoryList,
                                  View.OnClickListener listener) {
        this.homeWorkHistoryList = homeWorkHistoryList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_history_row, null);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Dates are shown exactly as the strings the model returns, with no formatting here.
        final HomeWorkHistory homeWorkHistory = homeWorkHistoryList.get(position);
        holder.tvChapter.setText(homeWorkHistory.getChapter_name());
        holder.tvSubject.setText(homeWorkHistory.getSubject());
        holder.tvGivenDate.setText(homeWorkHistory.getGiven_date());
        holder.tvSubmissionDate.setText(homeWorkHistory.getSubmission_date());

        // Tagged under a resource-id key with the bind-time position. The listener reads this tag
        // to index homeWorkHistoryList, so the list must not change order while rows are shown.
        holder.btnViewDetails.setTag(R.string.btn_view_position, position);
        holder.btnViewDetails.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return homeWorkHistoryList == null ? 0 : homeWorkHistoryList.size();
    }
}
