/*
 * One holiday's title and date as text, set only by the constructor and read through getters.
 */
package com.renralor.uniqueschool.model;

public class Holiday {
    private String title;
    private String holiday_date;

    public Holiday(String title, String holiday_date) {
        this.title = title;
        this.holiday_date = holiday_date;
    }

    public String getTitle() {
        return title;
    }

    public String getHoliday_date() {
        return holiday_date;
    }
}
