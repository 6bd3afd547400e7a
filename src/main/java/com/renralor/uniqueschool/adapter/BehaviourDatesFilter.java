package com.renralor.uniqueschool.adapter;

import android.widget.Filter;

import com.renralor.uniqueschool.model.Behaviour;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Keeps the behaviour rows of one month. The constraint is a label of R.array.month_list; a
 * label that names no month (such as "All") keeps every row.
 */
public class BehaviourDatesFilter extends Filter {
    private final ArrayList<Behaviour> fullList;
    private final BehaviourAdapter adapter;

    public BehaviourDatesFilter(ArrayList<Behaviour> fullList, BehaviourAdapter adapter) {
        this.fullList = fullList;
        this.adapter = adapter;
    }

    /**
     * True when the date ("MMM dd, yyyy", e.g. "Mar 05, 2024") lies in the month that the label
     * names ("March" or "Mar"), or when the label names no month.
     */
    static boolean inMonth(String monthLabel, String date) {
        String month = monthLabel == null ? "" : monthLabel.trim().toLowerCase(Locale.ENGLISH);
        if (month.length() < 3 || !"janfebmaraprmayjunjulaugsepoctnovdec".contains(month.substring(0, 3))) {
            return true;
        }
        return date != null && date.toLowerCase(Locale.ENGLISH).startsWith(month.substring(0, 3));
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<Behaviour> kept = new ArrayList<>();
        for (Behaviour behaviour : fullList) {
            if (inMonth(String.valueOf(constraint), behaviour.getDate())) {
                kept.add(behaviour);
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
        adapter.behaviourList = (ArrayList<Behaviour>) results.values;
        adapter.notifyDataSetChanged();
    }
}
