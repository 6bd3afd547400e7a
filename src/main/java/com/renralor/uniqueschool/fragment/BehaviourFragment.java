/*
 * Shows one student's behaviour records for a category the user picks, and lets the list be
 * narrowed by month. Tapping the behaviour field opens a list dialog. The pick sets tableName and
 * calls hitVolleyApi, which sends the student id (read from StudentStatsActivity) and tableName
 * through VolleyPostRequests. The response handler parses the JSON array into Behaviour items,
 * binds them to a new BehaviourAdapter, and switches between the list and the no-data text. The
 * month dialog hands the chosen month to that adapter's filter, and the add button opens
 * UploadBehaviourActivity.
 */
package com.renralor.uniqueschool.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.UploadBehaviourActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.adapter.BehaviourAdapter;
import com.renralor.uniqueschool.helper.RecyclerTouchListener;
import com.renralor.uniqueschool.model.Behaviour;
import com.renralor.uniqueschool.utils.DateFormatUtils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BehaviourFragment extends Fragment implements View.OnClickListener{
    View view;

    /**
     * Set from getActivity() in onCreateView and reused for building requests, toasts and the
     * adapter.
     */
    Context context;

    ArrayList<Behaviour> behaviourList;
    /**
     * Copied once from the static StudentStatsActivity.studentId in initView, so later changes to
     * that static are not seen by this fragment.
     */
    String studentId;
    private static String TAG = "BehaviourFragment";

    EditText etBehaviour;
    FloatingActionButton fbAdd;
    /**
     * Stays null until a behaviour is picked in the dialog, which is the only caller of
     * hitVolleyApi.
     */
    String tableName;
    RecyclerView recyclerView;
    /**
     * Null until the first non-empty response, then replaced by a fresh adapter on each later
     * non-empty response.
     */
    BehaviourAdapter adapter;

    TextView tvNoData;
    ImageView ivFilter;
    /**
     * Stored when a month is picked but only passed to the filter at that moment; a later response
     * builds a new adapter without reapplying it.
     */
    String selectedFilterMonth="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view=inflater.inflate(R.layout.fragment_behaviour,container,false);
        context = getActivity();

        initView(view);
        // Must run after the view field is assigned above, since setUpRecyclerView looks up the
        // RecyclerView through that field, not a parameter.
        setUpRecyclerView();
        return view;
    }

    public void initView(View view) {
        studentId= StudentStatsActivity.studentId;

        etBehaviour=view.findViewById(R.id.etBehaviour);
        fbAdd=view.findViewById(R.id.fbAdd);
        tvNoData=view.findViewById(R.id.tv_no_data);
        ivFilter=view.findViewById(R.id.ivFilter);

        // The EditText works as a picker: a click opens the behaviour dialog instead of relying on
        // typing.
        etBehaviour.setOnClickListener(this);
        fbAdd.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
    }


    public void setUpRecyclerView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Fixed size tells RecyclerView that adapter changes do not resize the RecyclerView
        // itself, so it can skip a full layout pass.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
     @Override
    public void onClick(View view) {

        // Dispatches on the id of the three views registered in initView; any other id is ignored.
        switch (view.getId()){

            case R.id.etBehaviour:
                showBehaviourAlertDialog(view,"Select Behaviour:",getResources().getStringArray(R.array.behaviour_list),etBehaviour);
                break;

            case R.id.fbAdd:
                Intent intent=new Intent(view.getContext(),UploadBehaviourActivity.class);
                startActivity(intent);
                break;

            case R.id.ivFilter:

                String[] month = getResources().getStringArray(R.array.month_list);
                showMonthDialog(view.getContext(),"Filter By Month", month);
                break;
        }
    }

    /**
     * Each pick writes the label into the field, clears any error shown on it, derives tableName
     * and fires a fresh request, so picking again reloads the list.
     */
    public void showBehaviourAlertDialog(View view,String title,final String[] items, final EditText editText){

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(title);

        builder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {

                editText.setText(items[item]);
                editText.setError(null);
                // Selected behaviour name becomes the table name, e.g. "Learning Power" -> "learning_power"
                tableName=items[item].toLowerCase().replace(" ","_");
                Log.e("tableName",tableName);
                hitVolleyApi();

            }

        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    public void hitVolleyApi() {

        Log.e("studentId", studentId);
        Log.e("tableName ", tableName);

        StringRequest request=VolleyPostRequests.getBehaviourList(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    // A new list is built for every response, so rows from an earlier category
                    // never carry over.
                    behaviourList=null;
                    JSONArray jsonArray=new JSONArray(response);
                    behaviourList=new ArrayList<>();
                    // An empty array shows the no-data text and leaves the old adapter in place
                    // behind the hidden list.
                    if(jsonArray.length()>0){
                        showRecyclerLayout();
                        for (int i=0;i<jsonArray.length();i++){
                            String id=jsonArray.getJSONObject(i).getString("id");
                            String remark=jsonArray.getJSONObject(i).getString("remark");
                            String rating=jsonArray.getJSONObject(i).getString("rating");
                            // Converts day-month-year with dashes into an abbreviated month name
                            // followed by day and year.
                            String date=DateFormatUtils.formateDate(jsonArray.getJSONObject(i).getString("date"),"dd-MM-yyyy","MMM dd, yyyy");
                            String image=jsonArray.getJSONObject(i).getString("image");
                            String teacherName=jsonArray.getJSONObject(i).getString("teacher_name");

                            // The constructor order (id, remark, teacher name, image, rating,
                            // date) differs from the order the keys are read, so keep it when
                            // editing.
                            Behaviour mBehaviour=new Behaviour(id,remark,teacherName,image,rating,date);
                            behaviourList.add(mBehaviour);
                        }

                        adapter = new BehaviourAdapter(context, behaviourList);
                        recyclerView.setAdapter(adapter);
                        System.out.println("behaviourList ; "+behaviourList.size());

                    }else
                        showNoDataLayout();

                } catch (JSONException e) {
                    // A missing key or malformed JSON stops parsing and shows its message.
                    // showRecyclerLayout may already have run, so the list keeps whatever adapter
                    // was set before.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        },studentId,tableName);
        // Queued on the shared VolleySingleton queue, tagged with TAG.
        VolleySingleton.getInstance(context).addRequestToQueue(request,TAG);
    }

    /**
     * showRecyclerLayout and showNoDataLayout are exact opposites, so exactly one of the two views
     * is visible after either call.
     */
    public void showRecyclerLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
    }
    public void showNoDataLayout() {
        recyclerView.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    public void showMonthDialog(Context context, String title, final CharSequence[] items) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                selectedFilterMonth=items[item].toString();
                // Before any data has loaded there is no adapter, so the choice is only stored.
                if(adapter!=null)
                    adapter.getFilter().filter(selectedFilterMonth);
            }
        });
        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

}
