/*
 * Immutable entry that pairs a period's timing with its subject and teacher names; the constructor
 * fixes all three values, and the getters only read them back.
 */
package com.renralor.uniqueschool.model;

public class TimeTables {
    private String timing;
    private String subject_name;
    private String teacher_name;

    public TimeTables(String timing, String subject_name, String teacher_name) {
        this.timing = timing;
        this.subject_name = subject_name;
        this.teacher_name = teacher_name;
    }

    public String getTiming() {
        return timing;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }
}
