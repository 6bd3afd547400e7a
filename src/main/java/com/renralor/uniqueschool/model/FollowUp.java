/*
 * Mutable follow-up entry with an id, a message text and a dt value, all strings that stay null
 * until their setter is called.
 */
package com.renralor.uniqueschool.model;

public class FollowUp {
    private String id;
    private String message;
    private String dt;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getDt() {
        return dt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }
}
