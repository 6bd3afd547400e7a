package com.renralor.uniqueschool.calendar;

import java.util.ArrayList;

/**
 * One day's homework status for the calendar: date "yyyy-MM-dd", status D, ND, I or A.
 */
public class HomeWorkCollection {
    public static ArrayList<HomeWorkCollection> date_collection_arr;
    public final String date;
    public final String status;

    public HomeWorkCollection(String date, String status) {
        this.date = date;
        this.status = status;
    }

    @Override
    public String toString() {
        return date + "=" + status;
    }
}
