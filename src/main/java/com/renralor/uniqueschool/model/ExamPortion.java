/*
 * Mutable holder for one exam portion: a subject id, the portion text and the term, each with a
 * getter and a setter, and each null until set.
 */
package com.renralor.uniqueschool.model;

public class ExamPortion {
    private String subject_id;
    private String portion;
    private String term;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getPortion() {
        return portion;
    }

    public void setPortion(String portion) {
        this.portion = portion;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
