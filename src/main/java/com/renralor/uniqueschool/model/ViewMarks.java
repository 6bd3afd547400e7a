/*
 * Mutable bean for one student's result in one test: title, date, subject, total, teacher id, roll
 * number and marks obtained, each kept as a String with a plain getter and setter.
 */
package com.renralor.uniqueschool.model;

public class ViewMarks {
    private String testTitle;
    private String dateTaken;
    private String subject;
    private String totalMarks;
    private String teacherId;
    private String rollNo;
    /**
     * Marks and total are stored as text, so any sum or comparison needs parsing first; each field
     * stays null until its setter runs.
     */
    private String marks;

    public String getTestTitle() {
        return testTitle;
    }

    public void setTestTitle(String testTitle) {
        this.testTitle = testTitle;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }
}
