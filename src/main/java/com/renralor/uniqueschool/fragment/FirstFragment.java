/*
 * Loads one student's details and shows them as a single expandable group in a list. onCreateView
 * takes the class id and roll number from StudentStatsActivity's static fields, queues a Volley
 * request and returns the view at once. The response callback later fills the string fields, picks
 * a profile image by gender and calls prepareListData, which builds the rows and attaches the
 * adapter. Until that reply is parsed, this code sets no adapter on the list.
 */
package com.renralor.uniqueschool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.adapter.ClassStudentListAdapter;
import com.renralor.uniqueschool.adapter.MenuExpandableListAdapter;
import com.renralor.uniqueschool.helper.NonScrollListView;
import com.renralor.uniqueschool.model.Child;
import com.renralor.uniqueschool.model.ChildDataModel;
import com.renralor.uniqueschool.utils.DateFormatUtils;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends Fragment {

    View view;
    Context context;
    NonScrollListView mExpandableListView;
    private String TAG = "Hello";
    private HashMap<String, ArrayList<ChildDataModel>> childData;
    private ArrayList<String> headerData;
    private ArrayList<ChildDataModel> childrenData;
    RecyclerView recyclerView;
    private ArrayList<Child> listOfChild;
    ClassStudentListAdapter classStudentListAdapter;


    /**
     * Filled from the response in onSuccessResponse and read by prepareListData; only the last two
     * start as empty strings.
     */
    String caste,nationality, pastSchool, dateOfAdmission, dateOfLeaving,motherTongue,placeOfBirth, firstName,lastName,name,email,phoneNo,mobNo,fatherName,motherName,std,gender,rollNo,fees,address,dateOfBirth,grNo,fetchRollNo = "",fetchClassId = "";

    EditText  profileFor;
    String className ="";
    ImageView visitor_pic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_student_details, container, false);
        context = getActivity();
        mExpandableListView = view.findViewById(R.id.el_view);
        visitor_pic = view.findViewById(R.id.visitor_pic);

        // Both values must be set on StudentStatsActivity before this view is created, because
        // they are read only once, here.
        fetchRollNo = StudentStatsActivity.rollNo;
        fetchClassId = StudentStatsActivity.classId;

        StringRequest singleStudentDetails = VolleyPostRequests.getSingleStudentDetailsApi
                (context, new VolleyBack() {
                    @Override
                    public void onSuccessResponse(String response) {
                        try{
                            // getString throws JSONException for a missing key, which skips every
                            // later step, including the image and the list; the error is only
                            // logged.
                            JSONObject jsonObject = new JSONObject(response);
                            firstName = jsonObject.getString("firstname");
                            lastName = jsonObject.getString("lastname");
                            // The displayed name is the first and last name joined by one space.
                            name = firstName + " " + lastName;
                            email = jsonObject.getString("email");
                            phoneNo = jsonObject.getString("phone_no");
                            mobNo = jsonObject.getString("mobile_no");
                            fatherName = jsonObject.getString("fathername");
                            motherName = jsonObject.getString("mothername");
                            std = jsonObject.getString("class_name");
                            email = jsonObject.getString("email");
                            gender = jsonObject.getString("gender");
                            rollNo = jsonObject.getString("roll_no");
                            fees = jsonObject.getString("fees");
                            address = jsonObject.getString("address");
                            // dob is converted from yyyy-MM-dd to dd-MM-yyyy through Utils, while
                            // the admission and leaving dates use DateFormatUtils' sqlBasicFormat
                            // and normalFormat patterns.
                            dateOfBirth = Utils.formateDate(jsonObject.getString("dob"),"yyyy-MM-dd","dd-MM-yyyy");
                            caste = jsonObject.getString("caste");
                            nationality = jsonObject.getString("nationality");
                            pastSchool = jsonObject.getString("last_school_attended");
                            dateOfAdmission = DateFormatUtils.formateDate(jsonObject.getString("date_of_admission"),DateFormatUtils.sqlBasicFormat,DateFormatUtils.normalFormat);
                            dateOfLeaving = DateFormatUtils.formateDate(jsonObject.getString("date_of_leaving"),DateFormatUtils.sqlBasicFormat,DateFormatUtils.normalFormat);
                            motherTongue = jsonObject.getString("mother_tongue");
                            placeOfBirth = jsonObject.getString("place_of_birth");
                            grNo = jsonObject.getString("gr_no");
                            // Gender "F", in either case, gets the female drawable; every other
                            // value, including an empty one, gets the student icon.
                            if(gender.equalsIgnoreCase("F"))
                                Picasso.with(context).load(R.drawable.female).placeholder(R.drawable.female).into(visitor_pic);
                            else
                                Picasso.with(context).load(R.drawable.icon_student).placeholder(R.drawable.icon_student).into(visitor_pic);
                            // Reached only after every field above has parsed, so the list is
                            // built from this response's values.
                            prepareListData();
                        }catch(JSONException e){
                            e.printStackTrace();
                            Log.e("tag",e.getMessage());
                        }
                    }
                }, fetchClassId, fetchRollNo);
        VolleySingleton.getInstance(context).addRequestToQueue(singleStudentDetails,TAG);
        return view;

    }


    /**
     * Builds one header, "Student Details", mapped to 20 label-value rows in a fixed order, and
     * sets a new MenuExpandableListAdapter on the list; each call replaces the earlier maps and
     * adapter.
     */
    public void prepareListData() {
        childData = new HashMap<String, ArrayList<ChildDataModel>>();

        headerData = new ArrayList<String>();
        headerData.add("Student Details");

        childrenData = new ArrayList<ChildDataModel>();
        // Concatenating with "" turns each value into text, so a field that was never set would
        // show as "null".
        childrenData.add(new ChildDataModel("Gr No: ", ""+grNo));
        childrenData.add(new ChildDataModel("Name: ", ""+name));
        childrenData.add(new ChildDataModel("Father Name: ", ""+fatherName));
        childrenData.add(new ChildDataModel("Mother Name: ",""+ motherName));
        childrenData.add(new ChildDataModel("Date of Birth: ",""+ dateOfBirth));
        childrenData.add(new ChildDataModel("Place of Birth: ",""+ placeOfBirth));
        childrenData.add(new ChildDataModel("Std: ", ""+std));
        childrenData.add(new ChildDataModel("Roll no: ", ""+rollNo));
        childrenData.add(new ChildDataModel("Fees: ",""+ fees));
        childrenData.add(new ChildDataModel("Gender: ",""+ gender));
        childrenData.add(new ChildDataModel("Mother Tongue: ",""+ motherTongue));
        childrenData.add(new ChildDataModel("Address: ", ""+address));
        childrenData.add(new ChildDataModel("Email: ", ""+email));
        childrenData.add(new ChildDataModel("Phone No: ", ""+phoneNo));
        childrenData.add(new ChildDataModel("Mobile No: ",""+ mobNo));
        childrenData.add(new ChildDataModel("Caste: ", ""+caste));
        childrenData.add(new ChildDataModel("Nationality: ",""+ nationality));
        childrenData.add(new ChildDataModel("Last attended school: ", ""+pastSchool));
        childrenData.add(new ChildDataModel("Date Of Admission: ",""+ dateOfAdmission));
        childrenData.add(new ChildDataModel("Date Of leaving : ", ""+dateOfLeaving));

        // The header text is the key that ties the one group to its rows in the map given to the
        // adapter.
        childData.put(headerData.get(0), childrenData);


        MenuExpandableListAdapter mExpandableListAdapter = new MenuExpandableListAdapter(headerData, childData, context);
        mExpandableListView.setAdapter(mExpandableListAdapter);
    }

}
