/*
 * One notification log entry with teacher name, title, message and date, all text set by the
 * constructor and read through getters, with no setters.
 */
package com.renralor.uniqueschool.model;

public class NotificationLogs {
    private String teacherName;
    private String title;
    private String message;
    private String date;

    /**
     * The teacher name comes first in the arguments.
     */
    public NotificationLogs(String teacherName, String title, String message, String date) {
        this.teacherName = teacherName;
        this.title = title;
        this.message = message;
        this.date = date;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
