/*
 * Stand-in for MPAndroidChart (no registry here serves it): only the members this app calls.
 * The pie chart keeps the data it is given and draws plain slices.
 */
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
