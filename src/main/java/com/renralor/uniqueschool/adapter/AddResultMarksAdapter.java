/*
 * Shows one mark-entry row per student between a header row and a submit footer, collects the
 * typed marks and posts them with the exam details. Each row's TextWatcher checks its input and
 * writes into the shared map, keyed by roll number, and onBindViewHolder reads that map back to
 * refill the row. A footer tap is accepted only when the map holds as many marks as there are
 * students. sortInAsc then copies the entries into listOfentrySet in comparator order, and
 * hitVolleyApi posts that list's text. A success reply finishes the hosting
 * AddResultMarksActivity, so the adapter must be built with that activity as its context.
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
import com.renralor.uniqueschool.activity.result.AddResultMarksActivity;
import com.renralor.uniqueschool.helper.SortByKeyAscending;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddResultMarksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;    // IF the view under inflation and population is header or Item
    private static final int TYPE_FOOTER = 2;
    /**
     * Maps roll number to mark text and is shared by every row's watcher and the footer; a value
     * is either digits no larger than outOfMarks or A for absent. Rows with equal roll numbers
     * share one entry, so the footer size check can only pass when the roll numbers are distinct.
     */
    HashMap<String, String> map = new HashMap<>();
    /**
     * Null until sortInAsc runs; hitVolleyApi sends its toString, a bracketed list of key=value
     * pairs.
     */
    List<Map.Entry<String, String>> listOfentrySet;
    List<Student> studentArrayList;
    String subjectName, examTitle, outOfMarks, teacherId;
    Context context;
    private String TAG = "AddResultMarksAdapter";

    public AddResultMarksAdapter(Context context, List<Student> studentArrayList, String teacherId, String subjectName, String examTitle, String outOfMarks) {
        this.context = context;
        this.teacherId = teacherId;
        this.studentArrayList = studentArrayList;
        this.subjectName = subjectName;
        this.examTitle = examTitle;
        this.outOfMarks = outOfMarks;
        // getItemId returns the position, so ids follow positions rather than students.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_item, parent, false);
            return new FooterViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_row, parent, false);
            GenericViewHolder vh = new GenericViewHolder(v);
            // Item rows stay out of the recycling pool, so each row keeps the one TextWatcher its
            // holder added and reads its roll number from its own tvRollNo.
            vh.setIsRecyclable(false);
            return vh;
        }
        return null;
    }

    private Student getItem(int position) {
        // Takes a list index, not an adapter position; the caller subtracts one for the header.
        return studentArrayList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            vh.txtTitleHeader.setText("Roll No");
            vh.txtTitleHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "Clicked Header", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder vh = (FooterViewHolder) holder;
            vh.txtTitleFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The isEmpty test stops an empty class from passing with zero of zero marks.
                    // Since only valid marks stay in the map, equal sizes mean every student has
                    // one.
                    if (studentArrayList.size() == map.size() && !map.isEmpty()) {
                        sortInAsc(map);
                        hitVolleyApi(view.getContext());
                    } else {
                        Toast.makeText(context, "You need to fill all the values", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if (holder instanceof GenericViewHolder) {
            // Position 1 is the first student, at index 0.
            final Student item = getItem(position - 1);
            GenericViewHolder vh = (GenericViewHolder) holder;
            final String roll_no = item.getRoll_no();
            vh.tvRollNo.setText(item.getRoll_no());
            // Refill from the map because the view holds no state of its own. setText fires this
            // row's TextWatcher; writing the same mark back leaves the map unchanged, and empty
            // text removes only a mark that the map does not hold.
            if (map.containsKey(roll_no)) {
                String mark = map.get(roll_no);
                vh.etInput.setText(mark);
            } else {
                vh.etInput.setText("");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isPositionFooter(int position) {
        // With 3 students the count is 5 and the footer is position 4; an empty list gives header
        // 0 and footer 1.
        return position == studentArrayList.size() + 1;
    }

    @Override
    public int getItemCount() {
        return studentArrayList.size() + 2; //1 for header and 1 for footer
    }

    /**
     * put replaces any mark already under the roll number, so retyping keeps only the latest
     * value; any exception is caught and dropped.
     */
    public void putInMap(String roll_num, String marks) {
        try {
            if (map.containsKey(roll_num)) {
                map.remove(roll_num);
            }
            map.put(roll_num, marks);
            Log.e("map pretty-print: ", Arrays.toString(map.entrySet().toArray()));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Sorts a copy of the entries, not the map, which keeps its hash order; listOfentrySet is
     * rebuilt on each call, so it holds the marks present at that moment.
     */
    public void sortInAsc(HashMap<String, String> map) {
        Set<Map.Entry<String, String>> set = map.entrySet();
        listOfentrySet = new ArrayList<Map.Entry<String, String>>(set);
        // using for-each loop for iteration over Map.entrySet()
        System.out.print("Before sorting by key : ");
        for (Map.Entry<String, String> entry : listOfentrySet) {
            System.out.print(entry.getKey() + "=" + entry.getValue() + "  ");
        }
        // The order posted to the server is whatever SortByKeyAscending defines.
        Collections.sort(listOfentrySet, new SortByKeyAscending());
        Log.e("aayela hai", listOfentrySet.toString());
    }


    public void hitVolleyApi(Context cxt) {
        // Rebuilt here, so the posted list matches the current map even when the caller did not
        // sort first.
        sortInAsc(map);
        // The dialog is built on cxt, the tapped view's context, while the request, the queue and
        // finish use the context field.
        final SweetAlertDialog pDialog = new SweetAlertDialog(cxt, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Loading").show();
        // Sends the teacher, subject, exam title, out-of marks and the entry list text; only the
        // success callback is handled here.
        StringRequest request = VolleyPostRequests.addExamMarks(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(final String result) {
                // Any reply text that contains success counts as success. The progress dialog
                // changes in place to the success or error type instead of a new one opening.
                if (result.contains("success")) {
                    pDialog.setTitleText("Added!")
                            .setContentText("Marks added successsfully!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    ((AddResultMarksActivity) context).finish();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    pDialog.setTitleText("Oops...")
                            .setConfirmText("Something went wrong!")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }

        }, teacherId, subjectName, examTitle, outOfMarks, listOfentrySet.toString());
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    /**
     * Confirm closes the screen, so context must be an AddResultMarksActivity or the cast throws.
     */
    public void sweetAlert(final Context context, String title, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        ((AddResultMarksActivity) context).finish();
                    }
                })
                .show();
    }

    //extending viewHolder for header and setting references of all xml references
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            txtTitleHeader = itemView.findViewById(R.id.txtHeader);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            txtTitleFooter = itemView.findViewById(R.id.txtFooter);
        }
    }

    public class GenericViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRollNo;
        public EditText etInput;

        public GenericViewHolder(View itemView) {
            super(itemView);
            tvRollNo = itemView.findViewById(R.id.tv_roll_no);
            etInput = itemView.findViewById(R.id.et_input);
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    // This row's own label, set in onBindViewHolder, supplies the key.
                    final String roll_no = tvRollNo.getText().toString();
                    // if text on EditText is 00 then it is assumed to be Absent (A)
                    if (editable.toString().equals("00")) {
                        // setText re-enters this watcher with A. Text containing A skips both
                        // branches below, so that nested call leaves the map alone.
                        etInput.setText("A");
                        putInMap(roll_no, etInput.getText().toString());

                    }
                    // Both the text and outOfMarks are parsed as int. A mark above outOfMarks,
                    // such as 105 with outOfMarks 100, or text that is no number, clears the
                    // field, and a cleared or empty field removes the mark from the map.
                    if (editable.length() != 0 && !editable.toString().contains("A")) {
                        //check if entered marks is greater than outofmarks
                        if (!editable.toString().matches("\\d{1,9}") || Integer.valueOf(editable.toString()) > Integer.valueOf(outOfMarks)) {
                            // Clearing re-enters the watcher with empty text, which removes this
                            // roll number from the map.
                            etInput.setText("");
                        } else {
                            //put into hashmap (rollno, marksObtained)
                            putInMap(roll_no, etInput.getText().toString());
                        }
                    } else if (editable.length() == 0) {
                        // A row the user empties loses its mark, so the footer check fails until
                        // the row is filled again.
                        map.remove(roll_no);
                    }

                }
            });

        }
    }

}
