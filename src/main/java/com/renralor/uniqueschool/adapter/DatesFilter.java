/*
 * Narrows FollowUpHistoryAdapter's rows to one month. It matches each row's date with
 * BehaviourDatesFilter.inMonth and hands the kept rows to the adapter.
 */
package com.renralor.uniqueschool.adapter;

import android.widget.Filter;

import com.renralor.uniqueschool.model.FollowUpHistory;

import java.util.ArrayList;

/**
 * Keeps the follow-up history rows of one month, by the same rule as BehaviourDatesFilter.
 */
public class DatesFilter extends Filter {
    /**
     * Never changed, so each new month filters the whole history rather than the last result.
     */
    private final ArrayList<FollowUpHistory> fullList;
    private final FollowUpHistoryAdapter adapter;

    public DatesFilter(ArrayList<FollowUpHistory> fullList, FollowUpHistoryAdapter adapter) {
        this.fullList = fullList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<FollowUpHistory> kept = new ArrayList<>();
        for (FollowUpHistory history : fullList) {
            // A null constraint becomes "null", which names no month, so every row is kept.
            if (BehaviourDatesFilter.inMonth(String.valueOf(constraint), history.date)) {
                kept.add(history);
            }
        }
        FilterResults results = new FilterResults();
        results.values = kept;
        results.count = kept.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Filter runs this on the UI thread; it replaces the adapter's list and then redraws.
        adapter.followUpHistoryList = (ArrayList<FollowUpHistory>) results.values;
        adapter.notifyDataSetChanged();
    }
}
