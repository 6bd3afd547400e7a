/*
 * Mutable homework record made of string fields with getters and setters, plus a toString that
 * lists them for logging. No field is set at construction, so every getter returns null until its
 * setter has been called.
 */
package com.renralor.uniqueschool.model;

public class ViewHomeWork {
    private String subject;
    /**
     * completionStatus shares this declaration but is the one field that toString leaves out.
     */
    private String student_id,completionStatus;
    private String remark;
    private String given_date;
    private String submission_date;

    public String getD() {
        return D;
    }

    public void setD(String d) {
        D = d;
    }

    /**
     * These private fields sit among the accessors; where a field is declared has no effect on
     * behaviour.
     */
    private String D;
    private String A;
    private String chapter_name;

    public String getA() {
        return A;
    }

    public void setA(String a) {
        A = a;
    }

    private String I;


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getSubmission_date() {
        return submission_date;
    }

    public void setSubmission_date(String submission_date) {
        this.submission_date = submission_date;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getGiven_date() {
        return given_date;
    }

    public void setGiven_date(String given_date) {
        this.given_date = given_date;
    }

    public String getI() {
        return I;
    }

    public void setI(String i) {
        I = i;
    }

    public String getND() {
        return ND;
    }

    public void setND(String ND) {
        this.ND = ND;
    }

    /**
     * ND is declared after its accessors, which Java allows for fields.
     */
    private String ND;

    @Override
    public String toString() {
        // Builds one line with each field as "name = value"; unset fields print as null, and
        // completionStatus is not included, so read it through its own getter.
        return "ClassPojo [D = " + D + ", A = " + A + ", remark = " + remark + ", subject = " + subject + ", student_id = " + student_id + ", submission_date = " + submission_date + ", chapter_name = " + chapter_name + ", given_date = " + given_date + ", I = " + I + ", ND = " + ND + "]";
    }

    /**
     * Accessors for completionStatus, the only field missing from the toString output.
     */
    public String getCompletionStatus() {
        return completionStatus;
    }

    public void setCompletionStatus(String completionStatus) {
        this.completionStatus = completionStatus;
    }
}
