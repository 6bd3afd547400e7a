/*
 * One child record with id, class id, roll number and names, fixed by the constructor since the
 * class has no setters.
 */
package com.renralor.uniqueschool.model;

public class Child {
    private String id;
    private String class_id;
    /**
     * Held as text like every field here, so any numeric ordering must parse it.
     */
    private String roll_no;
    private String firstname;
    private String lastname;

    public Child(String id, String class_id, String roll_no, String firstname, String lastname) {
        this.id = id;
        this.class_id = class_id;
        this.roll_no = roll_no;
        this.firstname = firstname;
        this.lastname = lastname;
    }

    public String getId() {
        return id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
