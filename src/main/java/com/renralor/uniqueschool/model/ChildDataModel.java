/*
 * Serializable pair of display strings with getters and setters. The one-argument constructor sets
 * only the first string.
 */
package com.renralor.uniqueschool.model;

import java.io.Serializable;

public class ChildDataModel implements Serializable {

    private String childTextView1;
    private String childTextView2;

    public ChildDataModel(String s1, String s2) {
        childTextView1 = s1;
        childTextView2 = s2;
    }
    /**
     * Leaves childTextView2 null until setChildTextView2 is called.
     */
    public ChildDataModel(String s1) {
        childTextView1 = s1;

    }

    public String getChildTextView1() {
        return childTextView1;
    }

    public void setChildTextView1(String childTextView1) {
        this.childTextView1 = childTextView1;
    }

    public String getChildTextView2() {
        return childTextView2;
    }

    public void setChildTextView2(String childTextView2) {
        this.childTextView2 = childTextView2;
    }

}
