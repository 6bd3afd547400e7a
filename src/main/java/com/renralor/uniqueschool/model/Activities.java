/*
 * Holds one activity's name and date, set only through the constructor and read through two
 * getters.
 */
package com.renralor.uniqueschool.model;

public class Activities {
    private String activity_name;
    private String date;

    public Activities(String activity_name, String date) {
        this.activity_name = activity_name;
        this.date = date;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getDate() {
        return date;
    }
}
