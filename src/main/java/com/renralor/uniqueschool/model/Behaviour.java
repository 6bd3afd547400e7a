/*
 * One behaviour record for a student, with all fields as text and set only through the
 * constructor.
 */
package com.renralor.uniqueschool.model;

public class Behaviour {
    /**
     * BehaviourListDiffBack matches old and new rows by this id.
     */
    private String id;
    private String remark;
    /**
     * Not among the fields BehaviourListDiffBack compares for content changes.
     */
    private String teacher_name;
    private String image;
    private String rating;
    private String date;

    public Behaviour(String id, String remark, String teacher_name, String image, String rating, String date) {
        this.id = id;
        this.remark = remark;
        this.teacher_name = teacher_name;
        this.image = image;
        this.rating = rating;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getImage() {
        return image;
    }

    public String getRating() {
        return rating;
    }

    public String getDate() {
        return date;
    }
}
