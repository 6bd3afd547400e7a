/*
 * Serializable wrapper around one header string, set in the constructor and readable or
 * replaceable through a getter and setter.
 */
package com.renralor.uniqueschool.model;

import java.io.Serializable;

public class Header implements Serializable {

    private String headerTextView;

    public Header(String s) {
        this.headerTextView = s;
    }

    public String getHeaderTextView() {
        return headerTextView;
    }

    public void setHeaderTextView(String headerTextView) {
        this.headerTextView = headerTextView;
    }


}
