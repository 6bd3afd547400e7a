package com.renralor.uniqueschool.model;

public class Std {
    private String id;
    private String className;

    public Std(String id, String className) {
        this.id = id;
        this.className = className;
    }
}
