/*
 * Shows a "Student Details" screen with an up arrow that acts as back. onCreate sets the layout
 * and toolbar, finds the list view and reads the student id from the extras. Of the fields
 * declared here, only context, mExpandableListView and studentId are assigned in this class.
 */
package com.renralor.uniqueschool.activity.stats;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.ClassStudentListAdapter;
import com.renralor.uniqueschool.helper.NonScrollListView;
import com.renralor.uniqueschool.model.Child;
import com.renralor.uniqueschool.model.ChildDataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class StudentDetailsActivity extends AppCompatActivity {
    String className = "";
    ClassStudentListAdapter classStudentListAdapter;
    Context context;
    private ArrayList<Child> listOfChild;
    private HashMap<String, ArrayList<ChildDataModel>> childData;
    private ArrayList<ChildDataModel> childrenData;
    private ArrayList<String> headerData;
    private String TAG = "Hello";
    RecyclerView recyclerView;
    EditText profileFor;
    NonScrollListView mExpandableListView;
    /**
     * Stays "" when the activity starts without extras; becomes null if extras exist but lack the
     * student_id key, since Bundle.getString returns null for a missing key.
     */
    String studentId = "";
    String firstName;
    String lastName;
    String name;
    String std;
    String rollNo;
    String fees;
    String email;
    String address;
    String fatherName;
    String motherName;
    String mobNo;
    String phoneNo;
    String gender;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details);
        // Stores the application context rather than this activity.
        context = getApplicationContext();
        initToolBar();
        mExpandableListView = findViewById(R.id.el_view);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the check avoids a
        // NullPointerException.
        if (bundle != null) {
            studentId = bundle.getString("student_id");
        }

    }

    public void initToolBar() {
        Toolbar tb = findViewById(R.id.abMain);
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Student Details");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow is routed through onBackPressed, so it closes this screen
            // like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
