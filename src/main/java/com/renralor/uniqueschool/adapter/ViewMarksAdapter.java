/*
 * Shows a read-only table of marks: a header row, then one row per ViewMarks entry with roll
 * number and marks, then a footer. The header shifts positions by one, so n entries give n+2
 * positions: 0 is the header, 1 to n are the entries, and n+1 is the footer. getItemViewType picks
 * the type for each position, and that type decides which holder onCreateViewHolder builds and how
 * onBindViewHolder fills it.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.ViewMarks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewMarksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type numbers only need to differ from each other.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 1;
    List<ViewMarks> viewMarksList;
    /**
     * Holds the latest marks for each roll number, written by putInMap.
     */
    Map<String, String> map = new HashMap<String, String>();
    Context context;

    public ViewMarksAdapter(Context context, List<ViewMarks> viewMarksList) {
        this.context = context;
        this.viewMarksList = viewMarksList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout. Item rows use test_row, the same layout that
        // TestListAdapter uses.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_item, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_item, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_row, parent, false);
            return new GenericViewHolder(view);
        }

        return null;

    }

    private ViewMarks getItem(int position) {
        return viewMarksList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Picks the binding by holder class, which always matches the type getItemViewType gave
        // for the position.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder VHheader = (HeaderViewHolder) holder;
            VHheader.txtTitleHeader.setText("Roll No");
            VHheader.txtTitleHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the header only shows a toast.
                    Toast.makeText(context, "Clicked Header", Toast.LENGTH_SHORT).show();
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder VHfooter = (FooterViewHolder) holder;
            VHfooter.txtTitleFooter.setText("Submit");
            // The footer gets the text "Submit" and is then hidden, so it takes up no space.
            VHfooter.txtTitleFooter.setVisibility(View.GONE);


        } else if (holder instanceof GenericViewHolder) {
            // position 0 is the header, so items are shifted by one
            final ViewMarks viewMarks = getItem(position - 1);


            GenericViewHolder VHitem = (GenericViewHolder) holder;
            VHitem.tvRollNo.setText(viewMarks.getRollNo());
            VHitem.etInput.setText(viewMarks.getMarks());
            // Making the field unfocusable means it shows the marks but can't be edited.
            VHitem.etInput.setFocusable(false);


        }

    }

    /**
     * For example, 3 entries give 5 positions: 0 is the header, 4 is the footer, and 1 to 3 map to
     * entries 0 to 2.
     */
    @Override
    public int getItemViewType(int position) {

        if (isPositionHeader(position))
            return TYPE_HEADER;

        if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position == viewMarksList.size() + 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {

        // Adds two positions, one for the header and one for the footer, so an empty list still
        // gives 2 rows.
        return viewMarksList.size() + 2;
    }

    public class GenericViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRollNo;
        public EditText etInput;


        public GenericViewHolder(View view) {
            super(view);
            tvRollNo = view.findViewById(R.id.tv_roll_no);
            etInput = view.findViewById(R.id.et_input);

        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.txtTitleHeader = itemView.findViewById(R.id.txtHeader);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            txtTitleFooter = itemView.findViewById(R.id.txtFooter);
        }
    }


    /**
     * Stores the marks for a roll number and logs the whole map. A later call for the same roll
     * number replaces the earlier marks.
     */
    public void putInMap(String roll_no, String marks) {
        try {
            if (map.containsKey(roll_no)) {
                map.remove(roll_no);

            }
            map.put(roll_no, marks);
            Log.e("map", map.toString());
        } catch (Exception e) {
            e.getMessage();
        }

    }


}
