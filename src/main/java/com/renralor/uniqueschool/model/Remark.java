/*
 * Mutable remark holder; the three-argument constructor sets id, remark and date, leaving
 * class_name and both name fields null.
 */
package com.renralor.uniqueschool.model;

public class Remark {
    public String id;
    public String remark;
    public String date,class_name;
    public String firstname;
    public String lastname;

    public Remark(){


    }
    public Remark(String id, String remark, String date) {
        this.id = id;
        this.remark = remark;
        this.date = date;
    }
}
