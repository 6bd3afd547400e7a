/*
 * Lets the user pick a class, a subject and an exam title from dialogs, then lists the matching
 * exam portions fetched from the server. Each selector field sends its tap to onClick. Class and
 * exam-title choices come from static arrays on DashBoardActivity, while subjects are fetched for
 * the chosen class and shown once the reply arrives. Every completed choice calls
 * hitListExamPortionApi, which sends the three field texts as they stand, shows a loader in place
 * of the list and rebuilds the adapter from the parsed JSON array. The add button opens
 * AddExamPortionActivity.
 */
package com.renralor.uniqueschool.activity.academic_planning;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.attendance.AddExamPortionActivity;
import com.renralor.uniqueschool.adapter.ExamPortionListAdapter;
import com.renralor.uniqueschool.helper.RecyclerTouchListener;
import com.renralor.uniqueschool.model.ExamPortion;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.DialogUtility;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamPortionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * vContext holds the context of the last tapped selector view; onClick sets it, and the
     * subject request callback reads it later to build its dialog.
     */
    Context context, vContext;
    RecyclerView recyclerView;
    SessionManager sessionManager;
    LinearLayoutManager llm;
    DialogUtility dialogUtility;
    EditText etClassSelector, etSubjectSelector, etTermSelector;
    FrameLayout loaderLayout;
    /**
     * Each non-empty response replaces this with a new list, so the adapter built from the old
     * list has to be replaced rather than just refreshed.
     */
    private List<ExamPortion> examPortionList = new ArrayList<>();
    private static String TAG = "ExamPortionActivity";
    /**
     * currentDate and sdf are static, so each call to getCurrentDate overwrites them for every
     * instance of this activity.
     */
    public static String currentDate = "";
    public static SimpleDateFormat sdf;
    String className, subjectName, termName;
    private ArrayList<Student> listOfStudents;
    /**
     * Filled from the subject dropdown response; subjectList holds the same entries as an array,
     * which is the form AlertDialog.Builder.setItems takes.
     */
    public static List<String> listOfSubjects;
    FloatingActionButton fbAdd;
    public static CharSequence[] subjectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_portion);
        initToolBar();
        initializeViews();
        getCurrentDate();
        // No adapter is attached here; the first one is attached only when the first non-empty
        // portion list arrives.
        setUpRecyclerView();

        fbAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), AddExamPortionActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Stored before the switch because the subject case finishes asynchronously and still
        // needs a context for its dialog after this method returns.
        vContext = view.getContext();
        switch (view.getId()) {
            case R.id.etClassSelector:
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("Select Class");
                final CharSequence[] items = DashBoardActivity.substdList;
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        etClassSelector.setText(items[i]);
                        etClassSelector.setError(null);
                        // Sends the subject and term fields as they stand, and the lines below
                        // have already emptied them by the time an item can be tapped.
                        hitListExamPortionApi();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // Picking a class clears the subject and term so the fields do not carry choices
                // made for the previous class; this happens as the dialog opens, before any item
                // is chosen.
                if (etSubjectSelector.getText().toString() != null) {
                    etSubjectSelector.setText("");
                }
                if (etTermSelector.getText().toString() != null) {
                    etTermSelector.setText("");
                }
                break;
            case R.id.etSubjectSelector:
                // The class id is looked up with the class name shown in the field as the key; the
                // subject dialog appears only after the request returns, from
                // getSubjectDropDownVolley.
                getSubjectDropDownVolley(DashBoardActivity.ClassId.get(etClassSelector.getText().toString()));
                if (etTermSelector.getText().toString() != null) {
                    etTermSelector.setText("");
                }
                break;
            case R.id.etTermSelector:
                // The field is passed in so the dialog can write the chosen title back into it.
                showExamTitleDialog(vContext, etTermSelector);
                break;
        }
    }

    /**
     * Offers the titles in DashBoardActivity.examList; tapping one writes it into the given field,
     * clears its error and reloads the portion list with all three current selections.
     */
    public void showExamTitleDialog(Context context, final EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Exam Title");
        final CharSequence[] items = DashBoardActivity.examList;
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                editText.setText(items[i]);
                editText.setError(null);
                hitListExamPortionApi();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads the static subjectList, so it has to run after getSubjectDropDownVolley has filled it;
     * tapping an entry sets the subject field and reloads the list.
     */
    public void showSubjectDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Subject");
        final CharSequence[] items = subjectList;
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                etSubjectSelector.setText(items[i]);
                etSubjectSelector.setError(null);
                hitListExamPortionApi();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, so it is non-null here; taps on
        // the home arrow are handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Exam Portion");
    }

    public void initializeViews() {
        // The application context serves the session, the requests and the toasts, while dialogs
        // use the view context kept in vContext.
        context = getApplicationContext();
        dialogUtility = new DialogUtility();
        sessionManager = new SessionManager(context);
        recyclerView = findViewById(R.id.recycler_view);
        loaderLayout = findViewById(R.id.loader);
        fbAdd = findViewById(R.id.fbAdd);
        etClassSelector = findViewById(R.id.etClassSelector);
        etSubjectSelector = findViewById(R.id.etSubjectSelector);
        etTermSelector = findViewById(R.id.etTermSelector);


        // The activity is the click listener for all three selectors, and onClick tells them apart
        // by view id.
        etClassSelector.setOnClickListener(this);
        etSubjectSelector.setOnClickListener(this);
        etTermSelector.setOnClickListener(this);


    }

    public void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // apply click listener
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void hitListExamPortionApi() {
        // Emptied before each request, and the adapter showing it told so; a non-empty response
        // replaces it with a fresh list and adapter, while an empty response only shows a toast.
        if (examPortionList.size() > 0) {
            // The adapter is non-null here because the list only gains items in the success branch
            // below, which attaches an adapter at the same time.
            examPortionList.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        className = etClassSelector.getText().toString();
        subjectName = etSubjectSelector.getText().toString();
        termName = etTermSelector.getText().toString();
        // The loader hides the list until a response arrives; the callback calls showContentLayout
        // before parsing, so the list reappears even if parsing then fails.
        showLoaderLayout();
        StringRequest stringRequest = VolleyPostRequests.listExamPortion(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                showContentLayout();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        // A new list is built instead of refilling the old one, so the old adapter
                        // keeps the cleared list until the new adapter replaces it.
                        examPortionList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            examPortionList.add(parseObject(jsonArray.getJSONObject(i)));
                        }

                        ExamPortionListAdapter examPortionListAdapter = new ExamPortionListAdapter(context, examPortionList);
                        recyclerView.setAdapter(examPortionListAdapter);
                        examPortionListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty array leaves the current adapter in place, showing the emptied list.
                        Toast.makeText(context, "No portion present", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response leaves the list empty as cleared above, with the loader
                    // already hidden.
                    e.printStackTrace();
                }

            }
        }, className, subjectName, termName);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    // parsing JsonObject
    public ExamPortion parseObject(JSONObject jsonObject) {
        // Reads the subject, portion and term strings in that order. A missing key throws
        // JSONException at that point, and because it is caught, the returned object keeps
        // whichever fields were set before it.
        ExamPortion examPortion = new ExamPortion();
        try {
            examPortion.setSubject_id(jsonObject.getString("subject"));
            examPortion.setPortion(jsonObject.getString("portion"));
            examPortion.setTerm(jsonObject.getString("term"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return examPortion;
    }

    public void showLoaderLayout() {
        loaderLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Formats today as a two-digit day, two-digit month and four-digit year joined by dashes, and
     * stores both the formatter and the text in static fields.
     */
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = sdf.format(c.getTime());
        return currentDate;
    }

    public void showContentLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in initToolBar arrives as android.R.id.home and is handled as a
        // back press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getSubjectDropDownVolley(String classId) {

        // The callback stores the result in the static subject fields and then opens the dialog
        // with vContext, so this method depends on onClick having set vContext first.
        StringRequest stringRequest = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {
                listOfSubjects = result;
                // toArray copies the entries into a CharSequence array, which requires every
                // element of the raw result list to be a CharSequence.
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
                showSubjectDialog(vContext);
            }

        }, classId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

}
