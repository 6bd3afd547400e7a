/*
 * Serializable holder of one text string whose getter swaps dollar signs for bullets.
 */
package com.renralor.uniqueschool.model;

import java.io.Serializable;

public class PortionChildDataModel implements Serializable {

    private String childTextView1;

    public PortionChildDataModel(String s1) {
        childTextView1 = s1;
    }

    public String getChildTextView1() {
        // Each $ becomes U+2022 on read, so stored "$Ch1" returns "•Ch1"; the stored value is not
        // changed.
        return childTextView1.replace("$","\u2022");
    }

    public void setChildTextView1(String childTextView1) {
        this.childTextView1 = childTextView1;
    }


}
