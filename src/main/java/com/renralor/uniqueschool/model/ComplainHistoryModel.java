package com.renralor.uniqueschool.model;

public class ComplainHistoryModel {
    public String staffName,adminName,message,status,date;

    /**
     * Fields are public and set only here. The date is kept as a plain string.
     */
    public ComplainHistoryModel(String staffName, String adminName, String message, String status, String date) {
        this.staffName = staffName;
        this.adminName = adminName;
        this.message = message;
        this.status = status;
        this.date = date;
    }
}
