/*
 * Adapter for an animated expandable list of portion groups. headerData fixes the group order and
 * titles, while mapData maps each title to its child rows, so every child lookup goes from group
 * index to title to that title's list. Group rows show the title with a plus or minus toggle, and
 * bold text when expanded. Child rows show the model's first text field. updateAdapter swaps in a
 * new map but keeps the same titles, so the new map must be keyed by those titles.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.helper.AnimatedExpandableListView;
import com.renralor.uniqueschool.model.PortionChildDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParentPortionExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private ArrayList<String> headerData;
    private HashMap<String, ArrayList<PortionChildDataModel>> mapData;
    List<String> checkedList = new ArrayList<>();
    private Context context;
    ArrayList<ArrayList<Integer>> check_states = new ArrayList<>();
    private int expandedGroupPosition;
    private ExpandableListView expListView;

    public ParentPortionExpandableAdapter(ArrayList<String> headerData,
                                          HashMap<String, ArrayList<PortionChildDataModel>> mapData, Context context) {
        this.headerData = headerData;
        this.mapData = mapData;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Expects the group's title to be a key of mapData whose list has more than childPosition
        // items.
        return mapData.get(headerData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // A title with no entry in the map counts as zero children; for example, the group is
        // shown with nothing under it.
        return mapData.get(headerData.get(groupPosition)) != null ?
                mapData.get(headerData.get(groupPosition)).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return headerData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Reassigned on every call from the parent, which must be the ExpandableListView this
        // adapter serves.
        expListView = (ExpandableListView) parent;

        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.list_header, parent, false);
        }

        TextView header = convertView
                .findViewById(R.id.header_title);
        ImageView toggleButton = convertView.findViewById(R.id.btn_expand_toggle);

        // Text is set only for a non-blank title; a title made only of spaces leaves the inflated
        // or previous text in place.
        if (headerTitle != null && headerTitle.trim().length() > 0)
            header.setText(headerTitle);

        // Only an empty string hides the toggle: "" shows no button, while null or "  " fall to
        // the else branch and show one.
        if (headerTitle != null && headerTitle.length() < 1) {
            toggleButton.setVisibility(View.GONE);
            header.setTypeface(null, Typeface.NORMAL);
        } else {
            toggleButton.setVisibility(View.VISIBLE);
            // Expanded groups get the minus icon and bold text; collapsed ones get the plus icon
            // and normal text.
            toggleButton.setImageResource(isExpanded ?
                    R.drawable.circle_minus : R.drawable.circle_plus);
            header.setTypeface(null, isExpanded ? Typeface.BOLD : Typeface.NORMAL);

        }

        return convertView;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

        PortionChildDataModel childData = (PortionChildDataModel) getChild(groupPosition,
                childPosition);

        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = li.inflate(R.layout.portion_child_row, parent, false);
        }

        TextView childItemTextview = convertView.findViewById(R.id.childText1);
        Log.e("hello ", "group pos" + groupPosition + "child pos" + childPosition);



        // A null child leaves the row's existing text unchanged.
        if (childData != null)
            childItemTextview.setText(childData.getChildTextView1());

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Swaps only the child map; notifyDataSetChanged makes the list re-query counts and views for
     * every group.
     */
    public void updateAdapter(HashMap<String, ArrayList<PortionChildDataModel>> mapData) {
        this.mapData = mapData;
        notifyDataSetChanged();
    }
}
