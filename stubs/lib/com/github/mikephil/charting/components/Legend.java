/*
 * Stand-in for MPAndroidChart (no registry here serves it): only the members this app calls.
 * The pie chart keeps the data it is given and draws its slices with their labels and values.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public void setVerticalAlignment(LegendVerticalAlignment a) { }
    public void setHorizontalAlignment(LegendHorizontalAlignment a) { }
    public void setOrientation(LegendOrientation o) { }
    public void setDrawInside(boolean inside) { }
    public void setXEntrySpace(float space) { }
    public void setYEntrySpace(float space) { }
    public void setYOffset(float offset) { }
}
