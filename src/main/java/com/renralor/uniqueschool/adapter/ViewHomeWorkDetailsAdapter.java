/*
 * Shows each student's id in a cell coloured by that student's homework completion code. The codes
 * must match exactly: "A" is red600, "D" green, "I" yellow and "ND" gray. Rows follow the
 * ViewHomeWork list in order.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.ViewHomeWork;

import java.util.List;

public class ViewHomeWorkDetailsAdapter extends RecyclerView.Adapter<ViewHomeWorkDetailsAdapter.MyViewHolder> {

        private List<ViewHomeWork> viewHomeWorkList;
        Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
                public TextView genre, year, tvRollNo;




                public MyViewHolder(View view) {
                        super(view);
                        tvRollNo = view.findViewById(R.id.roll_no);

                }
        }


        public ViewHomeWorkDetailsAdapter(Context context, List<ViewHomeWork> viewHomeWorkList) {
                this.viewHomeWorkList = viewHomeWorkList;
                this.context=context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.student_row, parent, false);

                return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
                final ViewHomeWork viewHomeWork = viewHomeWorkList.get(position);
                // The student id is shown in the view named roll_no.
                holder.tvRollNo.setText(viewHomeWork.getStudent_id());

                // The four checks are independent, but the codes are all different, so at most one
                // colour is applied. Any other code sets no colour here.
                if (viewHomeWork.getCompletionStatus().equals("A")) {
                        holder.tvRollNo.setBackgroundColor(ContextCompat.getColor(context,R.color.red600));
                }
                if (viewHomeWork.getCompletionStatus().equals("D")) {
                        holder.tvRollNo.setBackgroundColor(Color.GREEN);
                }
                if (viewHomeWork.getCompletionStatus().equals("I")) {
                        holder.tvRollNo.setBackgroundColor(Color.YELLOW);
                }
                if (viewHomeWork.getCompletionStatus().equals("ND")) {
                        holder.tvRollNo.setBackgroundColor(Color.GRAY);
                }


        }

        @Override
        public int getItemCount() {

                // One row per entry; the list is read directly, not copied.
                return viewHomeWorkList.size();
        }
}
