/*
 * Read-only holder for seven period strings, each returned by its own getter; the class itself
 * never assigns the fields after they are initialized.
 */
package com.renralor.uniqueschool.model;

/**
 * One timetable row of seven periods; an absent period reads as "".
 */
public class TimeTable {
    /**
     * Every field starts as an empty string rather than null, so callers can display or compare a
     * period without a null check.
     */
    private String first = "", second = "", third = "", fourth = "", fifth = "", sixth = "", seventh = "";

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }

    public String getFifth() {
        return fifth;
    }

    public String getSixth() {
        return sixth;
    }

    public String getSeventh() {
        return seventh;
    }
}
