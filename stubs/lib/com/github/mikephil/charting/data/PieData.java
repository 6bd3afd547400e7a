/*
 * Stand-in for MPAndroidChart (no registry here serves it): only the members this app calls.
 * The pie chart keeps the data it is given and draws plain slices.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet dataSet;
    private PercentFormatter formatter;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() { return dataSet; }
    public PercentFormatter getValueFormatter() { return formatter; }

    public void setValueFormatter(PercentFormatter formatter) { this.formatter = formatter; }
    public void setValueTextSize(float size) { }
    public void setValueTextColor(int color) { }
}
