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
}
