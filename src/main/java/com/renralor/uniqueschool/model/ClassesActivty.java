/*
 * Exposes a class activity post's title, description, image, teacher and class name through
 * getters only; no method in the class assigns these fields.
 */
package com.renralor.uniqueschool.model;

public class ClassesActivty {
    private String title;
    private String description;
    private String image;
    private String teacher_name;
    private String class_name;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getClass_name() {
        return class_name;
    }
}
