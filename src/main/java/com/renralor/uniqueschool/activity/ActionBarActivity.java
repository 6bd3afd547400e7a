/*
 * Shows an "Attendance" screen with a grid-decorated student list and a class picker in the action
 * bar. On creation it requests the class dropdown through the shared Volley queue, before any menu
 * exists. The picker's spinner lives in the options menu, so it is built from whatever `list`
 * holds when the menu is inflated. When the request succeeds, `list` is swapped for the response
 * and the menu is rebuilt, which rebuilds the spinner over the new classes. Picking a spinner
 * entry stores that class name in `std`.
 */
package com.renralor.uniqueschool.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.StudentListAdapter;
import com.renralor.uniqueschool.helper.MarginDecoration;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class ActionBarActivity extends AppCompatActivity {


    private static final String TAG = "StudentListActivity";
    /**
     * Array list of students
     */
    public ArrayList<Student> listOfStudents;
    int selectedItem = -1;
    /**
     * check action mode is start or not.
     */
    boolean clickAction = false;
    Context context;
    /**
     * Spinner entries. Empty until the dropdown request succeeds, so the first menu shows an empty
     * spinner.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Class name last picked in the spinner. Stays empty until a selection event fires.
     */
    String std = "";
    String attendanceID = "";
    /**
     * <b>handler (Handler)</b>: handler object to control thread
     */
    protected Handler handler;
    private RecyclerView recyclerView; // recycler view
    private StudentListAdapter studentListAdapter; // student list adapter
    private GridLayoutManager mLayoutManager;
    private TextView tvEmptyView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students);

        context = getApplicationContext();
        // Must come after `context` is assigned, because the request and the queue lookup both use
        // it.
        getArrayList();

        /**
         * Initializing Recycler view
         */
        recyclerView = findViewById(R.id.productListRecyclerView);
        // Only decoration and fixed size are set here. No adapter or layout manager is attached in
        // this class.
        setRecyclerViewDesign();

        initToolBar();
    }


    private void setRecyclerViewDesign() {
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
    }


    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Attendance");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Utils.showToast(context, list.toString());
        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);
        // The spinner is the menu item's action view, so it exists only after inflation. Each menu
        // rebuild creates a fresh adapter over the current `list`.
        final Spinner spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.spinner));
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String value_item = (String) spinner.getItemAtPosition(i);
                        // `std` is written through the outer instance, so the chosen class stays
                        // available to the activity after the listener returns.
                        ActionBarActivity.this.std = value_item;
                        Utils.showToast(getApplicationContext(), value_item);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_deselect) {
            // Only clears the flag. The item is still passed to the superclass, which decides the
            // return value.
            clickAction = false;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fires an asynchronous request for class names. The result is applied only in the success
     * callback, on the main thread through Volley.
     */
    public void getArrayList() {
        StringRequest request = VolleyGetRequests.getClassDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List listOfClasses) {
                Utils.dismissProgress();
                list = (ArrayList<String>) listOfClasses;
                // The spinner's adapter holds the list it was made with, so the menu is made anew.
                invalidateOptionsMenu();
                Utils.showToast(context, list.toString());
            }
        });
        // Queued on the app-wide singleton queue under `TAG`.
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }


}
