/*
 * Presents result rows grouped under header strings in an animated expandable list. headerData
 * fixes the group order, and each header keys its ChildDataModel list in childData. Group rows
 * reuse list_header with a bold title while expanded, and child rows fill two text fields from
 * menu_child_row. The adapter only reads the list and map it was given and has no method to
 * replace them.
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

public class ShowResultAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private Context context;
    /**
     * Rows per header; a header without an entry is treated as an empty group.
     */
    private HashMap<String, ArrayList<ChildDataModel>> childData;
    private ArrayList<String> headerData;
    private ExpandableListView expListView;
    private int expandedGroupPosition;

    public ShowResultAdapter(ArrayList<String> headerData, HashMap<String, ArrayList<ChildDataModel>> childData, Context context) {
        this.headerData = headerData;
        this.childData = childData;
        this.context = context;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the header at groupPosition, then the row at childPosition in that header's
        // list.
        return childData.get(headerData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within a group, so they repeat across groups.
        return childPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Starts at 0, so a missing entry gives an empty group; that case also shows a short toast
        // each time the count is requested.
        int sizeOfChildData = 0;
        if (childData.get(headerData.get(groupPosition)) != null)
            sizeOfChildData = childData.get(headerData.get(groupPosition)).size();
        else
            Toast.makeText(context, "Record still not present", Toast.LENGTH_SHORT).show();

        Log.e("size of chilData", String.valueOf(sizeOfChildData));

        return sizeOfChildData;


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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast requires the parent to be an ExpandableListView.
        expListView = (ExpandableListView) parent;
        String groupName = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_header, parent, false);
        }
        TextView txtListHeader = convertView.findViewById(R.id.header_title);
        ImageView toggleIcon = convertView.findViewById(R.id.btn_expand_toggle);

        // Names that are empty or only whitespace leave the recycled view's title unchanged.
        if (null != groupName && groupName.trim().length() > 0) {
            txtListHeader.setText(groupName);
        }
        // Only a zero-length name hides the toggle. Only its visibility and the title weight
        // change here, so the icon image is whatever list_header supplies.
        if (null != groupName && groupName.length() < 1) {
            toggleIcon.setVisibility(View.GONE);
            txtListHeader.setTypeface(null, Typeface.NORMAL);
        } else {
            toggleIcon.setVisibility(View.VISIBLE);
            txtListHeader.setTypeface(null, isExpanded ? Typeface.BOLD : Typeface.NORMAL);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildDataModel menuChild = (ChildDataModel) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menu_child_row, parent, false);
        }

        TextView txtListChild = convertView.findViewById(R.id.child_item_1);
        TextView txtListChild2 = convertView.findViewById(R.id.child_item_2);
        // Both text fields are set only when the row object exists.
        if (menuChild != null) {
            txtListChild.setText(menuChild.getChildTextView1());
            txtListChild2.setText(menuChild.getChildTextView2());
        }

        return convertView;
    }

}
