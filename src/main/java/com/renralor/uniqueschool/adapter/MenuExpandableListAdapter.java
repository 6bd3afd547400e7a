package com.renralor.uniqueschool.adapter;

import android.content.Context;

import com.renralor.uniqueschool.model.ChildDataModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The student's personal details: one group per header, each child a label and its value, as
 * BackupShowResultAdapter lays them out.
 */
public class MenuExpandableListAdapter extends BackupShowResultAdapter {
    public MenuExpandableListAdapter(ArrayList<String> headerData, HashMap<String, ArrayList<ChildDataModel>> childData,
                                     Context context) {
        super(headerData, childData, context);
    }
}
