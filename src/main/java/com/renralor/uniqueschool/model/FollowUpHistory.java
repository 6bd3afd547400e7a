/*
 * Plain holder of five public strings for one follow-up entry (staff name, admin name, message,
 * status and date), all set once by the constructor.
 */
package com.renralor.uniqueschool.model;

public class FollowUpHistory {
    public String staffName,adminName,message,status,date;

    /**
     * The date stays an unparsed string.
     */
    public FollowUpHistory(String staffName, String adminName, String message, String status, String date) {
        this.staffName = staffName;
        this.adminName = adminName;
        this.message = message;
        this.status = status;
        this.date = date;
    }
}
