/*
 * Feeds an animated expandable list with one group per exam title and, under each, child rows of
 * two text fields. Groups are read from headerData by position, and each group's children are
 * looked up in childData by that title, so the two collections must agree on titles. A title with
 * no entry in childData counts as zero children and shows a toast. Group and child views reuse
 * convertView whenever one is passed.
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
import android.widget.Toast;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.helper.AnimatedExpandableListView;
import com.renralor.uniqueschool.model.ChildDataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupShowResultAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    //what the list of strings signify are the KEY(HEADER) which will be Exam titles in here
    private ArrayList<String> headerData;
    //this signifies the details of each List which will be in list format
    private HashMap<String, ArrayList<ChildDataModel>> childData;
    private Context context;
    private int expandedGroupPosition;
    /**
     * Overwritten with the parent on each getGroupView call.
     */
    private ExpandableListView expListView;

    public BackupShowResultAdapter(ArrayList<String> header, HashMap<String, ArrayList<ChildDataModel>> child, Context context) {
        this.headerData = header;
        this.childData = child;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return headerData.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        int count = 0;
        // A title missing from childData yields 0 and a toast on every call instead of an
        // exception.
        if (childData.get(headerData.get(groupPosition)) != null) {
            count = childData.get(headerData.get(groupPosition)).size();
        } else {
            Toast.makeText(context, "Record still not present", Toast.LENGTH_SHORT).show();
        }
        Log.e("size of chilData", String.valueOf(count));
        return count;

    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the group's title first, then indexes that title's rows.
        return childData.get(headerData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions and hasStableIds is false, so ids are not kept across data
        // changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast requires this adapter to back an ExpandableListView.
        expListView = (ExpandableListView) parent;
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_header, parent, false);
        }

        TextView tv = convertView.findViewById(R.id.header_title);
        ImageView iv = convertView.findViewById(R.id.btn_expand_toggle);

        // If group item contains data show header
        if (headerTitle != null && headerTitle.trim().length() > 0) {
            tv.setText(headerTitle);
        }

        // If group item is empty hide header
        if (headerTitle != null && headerTitle.length() < 1) {
            iv.setVisibility(View.GONE);
            tv.setTypeface(null, Typeface.NORMAL);
        } else {
            iv.setVisibility(View.VISIBLE);
            tv.setTypeface(null, isExpanded ? Typeface.BOLD : Typeface.NORMAL);
        }

        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildDataModel child = (ChildDataModel) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menu_child_row, parent, false);
        }
        TextView tvFirst = convertView.findViewById(R.id.child_item_1);
        TextView tvSecond = convertView.findViewById(R.id.child_item_2);
        // A null child leaves whatever text the reused view already held.
        if (child != null) {
            tvFirst.setText(child.getChildTextView1());
            tvSecond.setText(child.getChildTextView2());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Every child row can be selected.
        return true;
    }

}
