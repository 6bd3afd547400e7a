/*
 * Serializable holder for two display strings and a boolean state flag, all set in the only
 * constructor. The strings can be changed later through setters, but the state has only a getter,
 * so it keeps its constructed value.
 */
package com.renralor.uniqueschool.model;

import java.io.Serializable;

public class ChapterDataModel implements Serializable {

    private String childTextView1;
    private String childTextView2;
    /**
     * The false initializer never survives, because the constructor always assigns state.
     */
    private boolean state=false;


    public ChapterDataModel(String s1, String s2, boolean state) {
        this.childTextView1 = s1;
        this.childTextView2 = s2;
        this.state=state;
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
    public boolean getState()
    {
        return this.state;
    }

    @Override
    public String toString() {
        return "ChapterDataModel POJO [tv1 = "+childTextView1+" tv2 = "+childTextView2+"state="+state+"]";
    }
}
