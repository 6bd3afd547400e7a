/*
 * Lists past tests in a RecyclerView. Each row shows the test title, the subject, the date taken
 * and the marks as obtained/total. Rows come only from the ViewMarks list passed to the
 * constructor, and a null list counts as empty.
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

public class TestFragmentHistoryAdapter extends RecyclerView.Adapter<TestFragmentHistoryAdapter.MyViewHolder> {
    private List<ViewMarks> marksArrayList;
    private Context mContext;
    private ImageLoader imageLoader;
    private View.OnClickListener listener;

    private String bitmap = "thumbnail";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDateTaken, tvSubject, tvMarksObtained;
        public Button btnViewDetails;


        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDateTaken = view.findViewById(R.id.tv_date);
            tvSubject = view.findViewById(R.id.tv_subject);
            tvMarksObtained = view.findViewById(R.id.tv_marks_obtained);
            btnViewDetails = view.findViewById(R.id.btn_view_details);
        }
    }


    String pageUrl = "";
    ArrayList<String> listOfPresent = new ArrayList<String>();

    public TestFragmentHistoryAdapter(Context mContext, List<ViewMarks> marksArrayList) {
        this.marksArrayList = marksArrayList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // infalte the item Layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_test_fragment, null);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ViewMarks viewMarks = marksArrayList.get(position);

        holder.tvTitle.setText(viewMarks.getTestTitle());
        holder.tvSubject.setText(viewMarks.getSubject());
        holder.tvDateTaken.setText(viewMarks.getDateTaken());
        // Marks are shown as obtained, then a slash, then total. For example, 18 out of 25 shows
        // "18/25".
        holder.tvMarksObtained.setText(viewMarks.getMarks() + "/" + viewMarks.getTotalMarks());

    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows instead of throwing.
        return marksArrayList == null ? 0 : marksArrayList.size();
    }

}
