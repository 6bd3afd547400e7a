/*
 * Backs an expandable list of headers whose children each carry a check box, and remembers which
 * children are ticked by their first text in checkedList. Group views show the header title with a
 * plus or minus toggle, and the title is bold while the group is expanded. Child views bind two
 * texts and restore the tick from checkedList before attaching a listener that adds or removes
 * that text as the user toggles. Because the list stores text rather than positions, two children
 * with equal first text share one tick, and ticks survive collapsing and view reuse.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.ChildDataModel;
import com.renralor.uniqueschool.model.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckBoxExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<Header> headerData;
    /**
     * Children for each header, looked up by the Header object itself.
     */
    private HashMap<Header, ArrayList<ChildDataModel>> childData;
    private ExpandableListView expListView;
    private int expandedGroupPosition;
    /**
     * First texts of the ticked children; an entry is added on each user tick and one copy is
     * removed on each untick.
     */
    List<String> checkedList = new ArrayList<>();

    public CheckBoxExpandableAdapter(ArrayList<Header> headerData,
                                     HashMap<Header, ArrayList<ChildDataModel>> expandableListChild, Context context) {
        this.headerData = headerData;
        this.childData = expandableListChild;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return headerData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in childData counts as having no children, so the count is 0
        // rather than a size read on null.
        return childData.get(headerData.get(groupPosition)) != null ? childData.get(headerData.get(groupPosition)).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(headerData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The parent of a group view is cast to the expandable list and kept on each call.
        expListView = (ExpandableListView) parent;

        final Header headerItem = (Header) getGroup(groupPosition);
        final String headerContent = headerItem.getHeaderTextView();

        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_header,
                    parent, false);
        }

        final TextView headerTitle = convertView
                .findViewById(R.id.header_title);
        ImageView toggleImage = convertView
                .findViewById(R.id.btn_expand_toggle);

        // A null or blank title leaves the text view as it was inflated or recycled.
        if (headerContent != null && headerContent.trim().length() > 0)
            headerTitle.setText(headerContent);

        // Only an empty title hides the toggle and forces normal type; a null title, or one of
        // spaces such as "  ", goes to the else branch and still shows the plus or minus icon.
        if (headerContent != null && headerContent.length() < 1) {

            toggleImage.setVisibility(View.GONE);
            headerTitle.setTypeface(null, Typeface.NORMAL);

        } else {
            toggleImage.setVisibility(View.VISIBLE);
            // While expanded the icon is the minus circle and the title bold; while collapsed it
            // is the plus circle and normal.
            toggleImage.setImageResource(isExpanded ? R.drawable.circle_minus
                    : R.drawable.circle_plus);

            headerTitle.setTypeface(null, isExpanded ? Typeface.BOLD
                    : Typeface.NORMAL);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // The child may be null; the tick and the texts below check for that.
        final ChildDataModel currentChild = (ChildDataModel) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.checkbox_child_row,
                    parent, false);
        }

        TextView tvFirst = convertView.findViewById(R.id.child_item_1);
        TextView tvSecond = convertView.findViewById(R.id.child_item_2);
        CheckBox checkBox = convertView.findViewById(R.id.checkbox);
        // The tick shows whether this child is checked, set before its listener so that the
        // listener left by whichever child last used this recycled view does not hear it.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(currentChild != null && checkedList.contains(currentChild.getChildTextView1()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e("checked", currentChild.getChildTextView1());
                    checkedList.add(currentChild.getChildTextView1());
                }
                else{
                    checkedList.remove(currentChild.getChildTextView1());
                    Log.e("unchecked", currentChild.getChildTextView1());
                }

                Log.e("checked list: ", checkedList.toString());
            }
        });

        // Texts are written only when a child exists.
        if (currentChild != null) {
            tvFirst.setText(currentChild.getChildTextView1());
            tvSecond.setText(currentChild.getChildTextView2());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }
}
