/*
 * Lists test results as rows of title, subject, date taken and total marks, each with a
 * view-details button routed to one shared listener. The button's tag carries the row position, so
 * that listener can find the matching ViewMarks in marksArrayList.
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
import com.renralor.uniqueschool.model.ViewMarks;

import java.util.ArrayList;
import java.util.List;

public class MarksHistoryListAdapter extends RecyclerView.Adapter<MarksHistoryListAdapter.MyViewHolder> {
    private List<ViewMarks> marksArrayList;
    private Context mContext;
    private ImageLoader imageLoader;
    private String className;
    private String bitmap = "thumbnail";
    String pageUrl = "";
    private View.OnClickListener listener;
    ArrayList<String> listOfPresent = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSubject, tvDateTaken, tvTotalMarks;
        public Button btnViewDetails;

        /**
         * Finds each row's text views and its button once, when the row is inflated.
         */
        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDateTaken = view.findViewById(R.id.tv_date);
            tvSubject = view.findViewById(R.id.tv_subject);
            tvTotalMarks = view.findViewById(R.id.tv_total_marks);
            btnViewDetails = view.findViewById(R.id.btn_view_details);
        }
    }

    public MarksHistoryListAdapter(Context mContext, List<ViewMarks> marksArrayList, String className,
                                   View.OnClickListener listener) {
        this.className = className;
        this.marksArrayList = marksArrayList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_marks_history, null);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Each value is copied straight from the ViewMarks item into its text view, with no
        // formatting.
        final ViewMarks viewMarks = marksArrayList.get(position);
        holder.tvTitle.setText(viewMarks.getTestTitle());
        holder.tvSubject.setText(viewMarks.getSubject());
        holder.tvDateTaken.setText(viewMarks.getDateTaken());
        holder.tvTotalMarks.setText(viewMarks.getTotalMarks());

        // Stored under a resource-id key with the bind-time position. The listener indexes
        // marksArrayList with this value, so the list must keep its order while rows are visible.
        holder.btnViewDetails.setTag(R.string.btn_view_position, position);
        holder.btnViewDetails.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return marksArrayList == null ? 0 : marksArrayList.size();
    }
}
