/*
 * Shows one row per student with the roll number and an input box, and keeps what was typed in a
 * map keyed by roll number so the text survives view recycling. Binding writes the roll number
 * into the label first and then restores the box from the map. The holder's text watcher reads
 * that label back on every edit to decide which key to update, so the label and the box must stay
 * in step.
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

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.Student;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BharleAdapterTwo extends RecyclerView.Adapter<BharleAdapterTwo.CustomViewHolder> {
    List<Student> studentList;
    Context context;
    private static List<String> mEditTextValues = new ArrayList<String>();
    /**
     * Roll number to the text last entered for it; a key is absent while its box is empty.
     */
    HashMap<String, String> map = new HashMap<>();

    public BharleAdapterTwo(Context context, List<Student> studentList) {
        this.context = context;
        this.studentList = studentList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_row, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final Student student = studentList.get(position);
        holder.tvRollNo.setText(student.getRoll_no());
        String roll_no = student.getRoll_no();

        // The roll number is set above before this setText because setText fires the watcher,
        // which reads the label. Restoring a value stores the same value again, and clearing
        // removes a key that is already absent.
        if (map.containsKey(roll_no)) {
            final String value = map.get(roll_no);
            holder.mEditText.setText(value);
        } else
            holder.mEditText.setText("");
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRollNo;
        private EditText mEditText;

        public CustomViewHolder(View view) {
            super(view);

            tvRollNo = view.findViewById(R.id.tv_roll_no);
            mEditText = view.findViewById(R.id.et_input);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    String rollNo = tvRollNo.getText().toString();
                    // "00" is shorthand for absent
                    if(editable.toString().equals("00")){
                        // Setting "A" fires this watcher again with "A", which stores it through
                        // the length branch; the outer call then stores "A" a second time.
                        mEditText.setText("A");
                        putInMap(rollNo, mEditText.getText().toString());
                    }
                    else if(editable.length() > 0){
                        putInMap(rollNo, mEditText.getText().toString());
                    }
                    else {
                        // a cleared field holds no value
                        map.remove(rollNo);
                    }
                }
            });
        }

    }

    /**
     * Stores the value under the key, replacing any earlier entry, and logs every entry of the
     * map; any exception stops at the catch here rather than reaching the text watcher.
     */
    public void putInMap(String key, String value) {
        try {
            if (map.containsKey(key))
                map.remove(key);

            map.put(key, value);
            Log.e("map pretty-print: ", Arrays.toString(map.entrySet().toArray()));
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
