/*
 * Collects one test mark per student and posts them all to the server in one request. The
 * RecyclerView shows a header row, one row per student with the roll number and an input field,
 * and a footer row whose click submits. Typed marks pass through a TextWatcher into map, keyed by
 * integer roll number, which also refills fields when rows are bound again. The footer calls
 * hitVolleyApi only once map has as many entries as there are students, and the request sends map
 * as text together with the teacher, class, subject, title, date and maximum marks given to the
 * constructor.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.AddMarksActivity;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.helper.SortByKeyAscending;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AddMarksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Also used as the tag the request is queued under.
     */
    private String TAG = AddMarksAdapter.class.getSimpleName();
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 1;
    /**
     * Roll number to entered mark ("A", "NA" or a number). As a TreeMap it keeps roll numbers
     * ascending, so its toString, which is what gets sent, lists them in that order.
     */
    Map<Integer, String> map = new TreeMap<>();
    /**
     * Filled only by sortInAsc.
     */
    List<Map.Entry<String, String>> listOfentrySet;
    Context context;
    List<Student> studentArrayList;
    /**
     * outOfMarks must parse as an integer, since every numeric mark is compared against it.
     */
    String teacherId, className, subjectName, testTitle, dateTaken, outOfMarks;

    public class GenericViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRollNo;
        public EditText etInput;

        public GenericViewHolder(View view) {
            super(view);
            tvRollNo = view.findViewById(R.id.tv_roll_no);
            etInput = view.findViewById(R.id.et_input);

        }
    }

    public AddMarksAdapter(Context context, List<Student> arrayList, String teacherId, String className, String subjectName,
                           String testTitle, String dateTaken, String outOfMarks) {
        this.context = context;
        this.studentArrayList = arrayList;
        this.teacherId = teacherId;
        this.className = className;
        this.subjectName = subjectName;
        this.testTitle = testTitle;
        this.dateTaken = dateTaken;
        this.outOfMarks = outOfMarks;

        // Ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
            return new HeaderViewHolder(view);

        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_item, parent, false);
            return new FooterViewHolder(view);

        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_row, parent, false);
            GenericViewHolder viewHold = new GenericViewHolder(view);
            // Student rows are never put back in the pool, so an input field carrying a watcher
            // for one roll number is not rebound to another student.
            viewHold.setIsRecyclable(false);
            return viewHold;
        }


        // getItemViewType yields only the three types above, so this return is not reached through
        // it.
        return null;
    }

    /**
     * Takes a student index, not an adapter position; callers subtract one for the header.
     */
    private Student getItem(int position) {
        return studentArrayList.get(position);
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


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.txtTitleHeader.setText("Roll No");

            headerHolder.txtTitleHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }

            });

        } else if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.txtTitleFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every student needs an entry. Emptying a field removes its entry, so one
                    // cleared field blocks submission.
                    if (studentArrayList.size() == map.size() && !map.isEmpty()) {
                        hitVolleyApi(v.getContext());
                    } else {
                        Toast.makeText(context, "You need to fill all the values", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else if (holder instanceof GenericViewHolder) {
            // Position 1 is the first student, because position 0 is the header.
            Student student = getItem(position - 1);
            final GenericViewHolder genericViewHolder = (GenericViewHolder) holder;
            genericViewHolder.setIsRecyclable(false);
            genericViewHolder.tvRollNo.setText(student.getRoll_no());
            // Roll numbers must be integer strings; a non-numeric one throws here, outside the try
            // below.
            final int roll_no = Integer.valueOf(genericViewHolder.tvRollNo.getText().toString());
            // A row bound again gets back the mark already typed for its roll number.
            if (map.containsKey(roll_no)) {
                String marks = map.get(roll_no);
                genericViewHolder.etInput.setText(marks);
            }
            try {
                genericViewHolder.etInput.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int roll_no = Integer.valueOf(genericViewHolder.tvRollNo.getText().toString());
                        // "00" marks the student absent, "0A" as not applicable
                        if (s.toString().equals("00")) {
                            // setText runs this watcher again with "A", which the checks below
                            // skip because it contains "A"; the mark is then stored from the
                            // field's new text.
                            genericViewHolder.etInput.setText("A");
                            putInMap(roll_no, genericViewHolder.etInput.getText().toString());

                        } else if (s.toString().contains("0A")) {
                            // The check is contains, so input like "10A" also becomes "NA"; the
                            // nested watcher call on "NA" skips it for holding an "A".
                            genericViewHolder.etInput.setText("NA");
                            putInMap(roll_no, genericViewHolder.etInput.getText().toString());

                        }
                        // Only input without "A" is checked against the maximum. For example,
                        // with outOfMarks "50", "45" is stored, while "60" or text that is no
                        // number clears the field. An empty field holds no mark.
                        if (s.length() != 0 && !s.toString().contains("A")) {
                            // Up to nine digits always fits in an int, so Integer.valueOf cannot
                            // overflow; longer input or input such as "12.5" fails the match and
                            // is cleared.
                            if (!s.toString().matches("\\d{1,9}") || Integer.valueOf(s.toString()) > Integer.valueOf(outOfMarks)) {
                                // Clearing runs this watcher again with empty text, which takes
                                // the branch below and removes the roll number from map.
                                genericViewHolder.etInput.setText("");
                            } else {
                                putInMap(roll_no, genericViewHolder.etInput.getText().toString());
                            }
                        } else if (s.length() == 0) {
                            // Without this, an erased mark would still count toward the footer's
                            // full-map check.
                            map.remove(roll_no);
                        }
                    }
                });

            } catch (Exception e) {

            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        // With three students there are five rows: header at 0, students at 1 to 3, footer at 4.
        return position == studentArrayList.size() + 1;
    }

    @Override
    public int getItemCount() {
        return studentArrayList.size() + 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void putInMap(int rollNo, String marks) {
        try {
            // Each roll number holds one mark; a later entry replaces the earlier one.
            if (map.containsKey(rollNo)) {
                map.remove(rollNo);
            }
            map.put(rollNo, marks);
            Log.e("map", map.toString());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Copies the given map's entries into listOfentrySet, prints them to standard output, sorts
     * the copy with SortByKeyAscending, and shows and logs the result. The passed map itself is
     * not reordered.
     */
    public void sortInAsc(HashMap<String, String> map) {


        Set<Map.Entry<String, String>> entrySet = map.entrySet();

        //Converting to Array List
        listOfentrySet = new ArrayList<>(entrySet);
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();

        System.out.print("Before sorting by key : ");

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            System.out.print(entry.getKey() + "=" + entry.getValue() + "  ");

        }
        Collections.sort(listOfentrySet, new SortByKeyAscending());
        Toast.makeText(context, listOfentrySet.toString(), Toast.LENGTH_SHORT).show();
        Log.e("list", listOfentrySet.toString());

    }

    /**
     * The connectivity check and the request use the adapter's context, while the progress dialog
     * uses the one passed in, which the footer supplies from its clicked view.
     */
    public void hitVolleyApi(Context context) {

        if (Utils.isConnectedToInternet(this.context)) {
            final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
            pDialog.show();
            // Marks are sent as map's text with braces swapped for brackets, so {1=45, 2=A}
            // becomes "[1=45, 2=A]". The class id is looked up in DashBoardActivity.ClassId by
            // className.
            StringRequest request = VolleyPostRequests.addTestMarks(this.context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    // Any response text containing "success" counts as success. The confirm button
                    // then finishes the screen, so the adapter's context must be an
                    // AddMarksActivity.
                    if (response.contains("success")) {
                        pDialog.setTitleText("Added!")
                                .setContentText("Test Marks added successsfully!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        ((AddMarksActivity) AddMarksAdapter.this.context).finish();
                                    }
                                }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    } else {
                        // The progress dialog turns into an error dialog, and the screen stays
                        // open with map unchanged.
                        pDialog.setTitleText("Oops...")
                                .setConfirmText("Something went wrong!").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }
            }, teacherId, "", className, subjectName, map.toString().replace("{", "[").replace("}", "]"),
                    outOfMarks, testTitle, dateTaken, DashBoardActivity.ClassId.get(className));
            // Queued under TAG, this adapter's simple class name.
            VolleySingleton.getInstance(this.context).addRequestToQueue(request, TAG);
        } else {
            Toast.makeText(context, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a success dialog whose confirm button finishes the screen; the given context must be
     * an AddMarksActivity.
     */
    public void sweetAlert(final Context context, String title, String content) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        ((AddMarksActivity) context).finish();
                    }
                })
                .show();
    }

}
