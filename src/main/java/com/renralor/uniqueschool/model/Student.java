/*
 * Mutable student record with id, name, roll number, mobile number, parent id, email and a
 * selection flag.
 */
package com.renralor.uniqueschool.model;

public class Student {
    private String id;
    private String name;
    /**
     * Kept as text like every field here.
     */
    private String roll_no;
    private String mobileNo;
    private String parentId;
    /**
     * Can be set but has no getter in this class.
     */
    private String email;
    /**
     * Starts false; isSelected and setSelected read and change it on this object only.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public void setRoll_no(String roll_no) {
        this.roll_no = roll_no;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
