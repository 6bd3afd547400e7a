/*
 * Shows subjects as expandable groups whose children are chapter rows with a checkbox, and records
 * a chapter as completed on the server once the user confirms. Each group title in headerData is
 * also the key into mapData for that group's chapter list. Ticking an open chapter's box adds its
 * name to checkedList and opens a confirmation dialog. Yes sends a POST; on reply or error the
 * adapter redraws and asks the hosting SyllabusActivity to reload. No unticks the box.
 * updateAdapter swaps in a new chapter map but leaves the group titles as they are.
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
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

public class SubjectExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private int expandedGroupPosition;
    private ExpandableListView expListView;
    private ArrayList<String> headerData;
    private HashMap<String, ArrayList<ChapterDataModel>> mapData;
    private Context context;
    /**
     * Holds the names (second text) of chapters whose box was ticked. A name is added on each tick
     * and removed on each untick; ArrayList.remove drops only the first match.
     */
    List<String> checkedList = new ArrayList<String>();
    ArrayList<ArrayList<Integer>> check_states = new ArrayList<ArrayList<Integer>>();

    public SubjectExpandableListAdapter(ArrayList<String> headerData, HashMap<String, ArrayList<ChapterDataModel>> mapData, Context context) {
        this.headerData = headerData;
        this.mapData = mapData;
        this.context = context;
    }


    @Override
    public int getGroupCount() {

        return headerData.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {

        // A title with no entry in mapData counts as zero chapters, so the group still shows but
        // expands to nothing.
        return (mapData.get(headerData.get(groupPosition)) != null ? mapData.get(headerData.get(groupPosition)).size() : 0);
    }


    @Override
    public Object getGroup(int groupPosition) {
        return headerData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group's chapter list by its title, then takes the chapter at the given
        // position. The list only asks for positions below getRealChildrenCount.
        return mapData.get(headerData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {

        // Ids are plain positions, which shift when the data changes, so the adapter reports them
        // as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast requires that this adapter be attached to an ExpandableListView.
        expListView = (ExpandableListView) parent;
        String groupName = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_header, parent, false);
        }

        TextView groupTextView = convertView.findViewById(R.id.header_title);
        ImageView toggleButton = convertView.findViewById(R.id.btn_expand_toggle);

        // A title is written only if it has a non-space character; a blank title leaves the view's
        // text as it already was.
        if (groupName != null && groupName.trim().length() > 0)
            groupTextView.setText(groupName);

        // An empty title gives a group with no toggle: the icon is hidden and the text stays
        // normal weight. Any other title shows a minus icon and bold text while expanded, and a
        // plus icon and normal text while collapsed.
        if (groupName != null && groupName.length() < 1) {
            toggleButton.setVisibility(View.GONE);
            groupTextView.setTypeface(null, Typeface.NORMAL);
        } else {
            toggleButton.setVisibility(View.VISIBLE);
            toggleButton.setImageResource(isExpanded ? R.drawable.circle_minus : R.drawable.circle_plus);
            groupTextView.setTypeface(null, (isExpanded) ? Typeface.BOLD : Typeface.NORMAL);
        }
        return convertView;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The chapter for this row. A true state marks a chapter that is already completed.
        final ChapterDataModel chapter = (ChapterDataModel) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.checkbox_child_row, parent, false);
        }

        TextView childTextView1 = convertView.findViewById(R.id.child_item_1);
        TextView childTextView2 = convertView.findViewById(R.id.child_item_2);
        final CheckBox cb = convertView.findViewById(R.id.checkbox);
        final String subjectName = (String) getGroup(groupPosition);
        Log.e("hello ", "group pos" + groupPosition + "child pos" + childPosition);

        // The listener is attached before setChecked below. Restoring the box on a recycled row
        // therefore runs this new listener with this row's chapter, and the getState guard stops
        // completed chapters from reacting.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // only chapters not yet completed react to the checkbox
                if (!chapter.getState()) {
                    if (isChecked) {
                        // The name goes into checkedList straight away, before the user has
                        // answered the dialog.
                        showAlertDialog(subjectName,chapter.getChildTextView2(),cb);
                        // do stuff when checkbox is checked
                        Log.e("CC_checked", chapter.getChildTextView1());
                        checkedList.add(chapter.getChildTextView2());
                    } else {

                        // do stuff when checkbox is not checked
                        checkedList.remove(chapter.getChildTextView2());
                        Log.e("CC_unchecked", chapter.getChildTextView2());
                    }

                }
                Log.e("Checked", checkedList.toString());

            }
        });

        Log.e("get state", String.valueOf(chapter.getState()));

        // A completed chapter shows ticked and disabled, so it can't be unticked. An open chapter
        // shows unticked and stays enabled.
        cb.setChecked(chapter.getState());
        cb.setEnabled(!(chapter.getState()));
        if (chapter != null) {
            childTextView1.setText(chapter.getChildTextView1());
            childTextView2.setText(chapter.getChildTextView2());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds an HTML message with the chapter name in bold. For example, chapter "Algebra" of
     * "Maths" gives "Mark <b>Algebra</b>  of Maths as completed". The dialog is not cancelable, so
     * the user must press Yes or No. Yes sends the update; No unticks the box that was passed in.
     */
    public void showAlertDialog(final String subjectName,final String chapterName, final CheckBox checkBox) {
        String message = "Mark <b>" + chapterName + "</b>  of " + subjectName + " as completed";
        new AlertDialog.Builder(context).setTitle("Your Alert").setMessage(Html.fromHtml(message)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateChapterCompletionApi(subjectName, chapterName);

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialog, int which) {
                checkBox.setChecked(false);
                dialog.cancel();

            }
        }).show();
    }

    /**
     * When a connection is found, sends the completion as a POST with the form fields subject_name
     * and chapter_name; otherwise it only shows a toast. A new Volley request queue is created on
     * each call.
     */
    public void updateChapterCompletionApi(final String subjectName, final String chapterName) {
        if (Utils.isConnectedToInternet(context)) {
            String URL = "https://school-api.example/MA/insert_syllabus_check_value.php";
            Log.e("PEOPLEURL", URL);

            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.e("respoise", response);
                            // The success and error paths both redraw and then call hitVolleyApi
                            // on the context. The context must therefore be a SyllabusActivity, or
                            // this cast throws.
                            notifyDataSetChanged();
                            ((SyllabusActivity) context).hitVolleyApi();

                            // The success messages appear only when the body is exactly "success".
                            // Any other body still triggers the reload above but shows nothing.
                            if (response.equals("success")) {
                                Toast.makeText(context, "Successfully done", Toast.LENGTH_SHORT).show();
                                SweetAlert.successTextMessage(context, "Success!", "Chapter updated successfully!");

                            }


                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error: the list is read again, so the box shows what the server holds
                            error.printStackTrace();
                            Log.e("Error", error.toString());
                            Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                            ((SyllabusActivity) context).hitVolleyApi();
                        }
                    }

            ) {
                @Override
                public Priority getPriority() {
                    // IMMEDIATE priority lets this request leave the queue ahead of requests with
                    // lower priority.
                    return Priority.IMMEDIATE;
                }

                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("subject_name", subjectName);
                    params.put("chapter_name", chapterName);

                    return params;
                }
            };
            Volley.newRequestQueue(context).add(postRequest);

        } else {
            Toast.makeText(context, "Error in connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the chapter map is replaced; headerData stays the same. The new map must use the same
     * titles as keys, or groups show no chapters.
     */
    public void updateAdapter(HashMap<String, ArrayList<ChapterDataModel>> mapData) {
        this.mapData = mapData;
        notifyDataSetChanged();
    }

}
