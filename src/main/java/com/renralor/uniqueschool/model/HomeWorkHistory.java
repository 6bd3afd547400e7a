/*
 * Mutable record of one homework item: id, subject, chapter name, remark, given and submission
 * dates, and a checked flag. Every field has a getter and a setter and starts unset, so the
 * strings are null and checked is false until assigned.
 */
package com.renralor.uniqueschool.model;

public class HomeWorkHistory {
    private String hwId;
    private String subject;
    private String chapter_name;
    private String remark;
    /**
     * Both dates are plain text; nothing here checks their format or their order.
     */
    private String given_date;
    private String submission_date;
    /**
     * A selection flag for the item, starting false; setChecked changes only this object.
     */
    private boolean checked;

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGiven_date() {
        return given_date;
    }

    public void setGiven_date(String given_date) {
        this.given_date = given_date;
    }

    public String getSubmission_date() {
        return submission_date;
    }

    public void setSubmission_date(String submission_date) {
        this.submission_date = submission_date;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
