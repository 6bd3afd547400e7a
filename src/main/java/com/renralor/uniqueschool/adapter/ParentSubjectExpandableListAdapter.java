/*
 * Presents subjects as groups and their chapters as children in an animated expandable list.
 * headerData fixes the group order, and each header string keys its ChapterDataModel list in
 * mapData. Group rows show the subject with a plus or minus toggle, and child rows show two text
 * fields and a disabled checkbox mirroring each chapter's stored state. showAlertDialog confirms
 * marking a chapter complete and, on Yes, updateChapterCompletionApi posts the subject and chapter
 * names with Volley. Any response redraws this adapter and asks the hosting SyllabusActivity to
 * reload, and updateAdapter lets a caller swap in a new chapter map.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.syllabus.SyllabusActivity;
import com.renralor.uniqueschool.helper.AnimatedExpandableListView;
import com.renralor.uniqueschool.model.ChapterDataModel;
import com.renralor.uniqueschool.utils.SweetAlert;
import com.renralor.uniqueschool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentSubjectExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    List<String> checkedList = new ArrayList<>();
    ArrayList<ArrayList<Integer>> check_states = new ArrayList<ArrayList<Integer>>();
    private Context context;
    /**
     * Chapters per subject, looked up by the header string at a group's position; a header with no
     * entry counts as zero children.
     */
    private HashMap<String, ArrayList<ChapterDataModel>> mapData;
    /**
     * Position i here is group i, and its string is the key into mapData.
     */
    private ArrayList<String> headerData;
    /**
     * Holds the parent list from the latest getGroupView call.
     */
    private ExpandableListView expListView;
    private int expandedGroupPosition;


    /**
     * Keeps the caller's list and map objects themselves, so changes the caller makes to them
     * later show once the adapter is notified.
     */
    public ParentSubjectExpandableListAdapter(ArrayList<String> headerData, HashMap<String, ArrayList<ChapterDataModel>> childData, Context context) {
        this.headerData = headerData;
        this.mapData = childData;
        this.context = context;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Two-step lookup: the header string at groupPosition, then the chapter at childPosition
        // in that header's list.
        return mapData.get(headerData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within a group, so the same id repeats in every group.
        return childPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // A header missing from mapData yields 0, so its group expands to nothing.
        if (mapData.get(headerData.get(groupPosition)) != null)
            return mapData.get(headerData.get(groupPosition)).size();
        else
            return 0;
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
        TextView headerTitle = convertView.findViewById(R.id.header_title);
        ImageView toggleIcon = convertView.findViewById(R.id.btn_expand_toggle);

        // Empty or whitespace-only names leave the title as the recycled view had it.
        if (null != groupName && groupName.trim().length() > 0) {
            headerTitle.setText(groupName);
        }
        // Only an empty name hides the toggle; a name of one space has length 1 and still shows
        // it, and a null name also takes the else branch.
        if (null != groupName && groupName.length() < 1) {
            toggleIcon.setVisibility(View.GONE);
            headerTitle.setTypeface(null, Typeface.NORMAL);
        } else {
            toggleIcon.setVisibility(View.VISIBLE);
            // Icon and typeface are both set on every bind because recycled header views carry the
            // previous group's look.
            toggleIcon.setImageResource(isExpanded ? R.drawable.circle_minus : R.drawable.circle_plus);
            headerTitle.setTypeface(null, isExpanded ? Typeface.BOLD : Typeface.NORMAL);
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
        // Relies on mapData holding a list for this group's header.
        ChapterDataModel menuChild = (ChapterDataModel) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.checkbox_child_row, parent, false);
        }


        TextView txtListChild = convertView.findViewById(R.id.child_item_1);
        TextView txtListChild2 = convertView.findViewById(R.id.child_item_2);
        CheckBox cb = convertView.findViewById(R.id.checkbox);
        Log.e("hello ", "group pos" + groupPosition + "child pos" + childPosition);

        Log.e("get state", String.valueOf(menuChild.getState()));
        // The checkbox only reflects the chapter's stored state; disabling it stops the user from
        // toggling it in the row.
        cb.setChecked(menuChild.getState());

        cb.setEnabled(false);

        if (menuChild != null) {
            // Text is filled only when a chapter object exists.
            txtListChild.setText(menuChild.getChildTextView1());
            txtListChild2.setText(menuChild.getChildTextView2());
        }

        return convertView;
    }

    /**
     * Builds a non-cancelable confirmation whose message renders the chapter name in bold through
     * Html.fromHtml; e.g. subject "Math" and chapter "Algebra" give "Mark <b>Algebra</b> of Math
     * as completed". Yes sends the request; No unchecks cbs, the checkbox passed in by the caller,
     * and closes the dialog.
     */
    public void showAlertDialog(final String subjectName, final String chapterName, final CheckBox cbs) {
        String msg = "Mark <b>" + chapterName + "</b>  of " + subjectName + " as completed";

        new AlertDialog.Builder(context)
                .setTitle("Your Alert")
                .setMessage(Html.fromHtml(msg))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        updateChapterCompletionApi(subjectName, chapterName);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        cbs.setChecked(false);
                        dialog.cancel();
                    }
                })
                .show();


    }

    /**
     * Posts subject_name and chapter_name as form fields when a connection exists; otherwise shows
     * an error toast and sends nothing.
     */
    public void updateChapterCompletionApi(final String subjectName, final String chapterName) {
        if (Utils.isConnectedToInternet(context)) {

            String url = "https://school-api.example/MA/insert_syllabus_check_value.php";
            Log.e("PEOPLEURL", url);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("respoise", response);
                            // Any response body redraws the adapter and reloads the activity; only
                            // a body exactly equal to "success" also shows the toast and success
                            // alert. The cast below needs the adapter's context to be a
                            // SyllabusActivity.
                            notifyDataSetChanged();
                            ((SyllabusActivity) context).hitVolleyApi();
                            if (response.equals("success")) {
                                Toast.makeText(context, "Successfully done", Toast.LENGTH_SHORT).show();
                                SweetAlert.successTextMessage(context, "Success!", "Chapter updated successfully!");
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are only logged: no message reaches the user and no reload
                            // happens.
                            error.printStackTrace();
                            Log.e("Error", error.toString());
                        }
                    }
            ) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    // Volley form-encodes these pairs into the POST body.
                    Map<String, String> params = new HashMap<>();
                    params.put("subject_name", subjectName);
                    params.put("chapter_name", chapterName);
                    return params;
                }

                @Override
                public Priority getPriority() {
                    // IMMEDIATE places this request ahead of lower-priority ones waiting in the
                    // queue.
                    return Priority.IMMEDIATE;
                }
            };
            // A fresh request queue is built for each call.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(context, "Error in connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Replaces only the map; headerData stays, so the new map's keys must match the existing
     * headers for groups to show children.
     */
    public void updateAdapter(HashMap<String, ArrayList<ChapterDataModel>> mapData) {
        this.mapData = mapData;
        notifyDataSetChanged();
    }
}
