/*
 * One leave request with its status, reason and date range, plus the student's name and roll
 * number when built with six arguments.
 */
package com.renralor.uniqueschool.model;

public class Leave {
    private String status;
    private String reason;
    /**
     * to_date comes before from_date in the parameter lists of both constructors.
     */
    private String to_date;
    private String from_date;
    private String student_name;
    private String student_roll_no;

    /**
     * Leaves student_name and student_roll_no null.
     */
    public Leave(String status, String reason, String to_date, String from_date) {
        this.status = status;
        this.reason = reason;
        this.to_date = to_date;
        this.from_date = from_date;
    }

    public Leave(String status, String reason, String to_date, String from_date, String student_name, String student_roll_no) {
        // Chains to the four-argument constructor so the shared fields are set in one place.
        this(status, reason, to_date, from_date);
        this.student_name = student_name;
        this.student_roll_no = student_roll_no;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getStudent_roll_no() {
        return student_roll_no;
    }
}
