/*
 * One notice with end date, title, writer, type and text; only the title and the text have
 * getters, and ViewNoticeListAdapter shows the text.
 */
package com.renralor.uniqueschool.model;

public class Notice {
    private String end_date;
    private String title;
    private String writer_name;
    private String notice_type;
    private String notice;

    /**
     * The parameters come in this order: end date, title, writer, type, then the notice text.
     */
    public Notice(String end_date, String title, String writer_name, String notice_type, String notice) {
        this.end_date = end_date;
        this.title = title;
        this.writer_name = writer_name;
        this.notice_type = notice_type;
        this.notice = notice;
    }

    public String getTitle() {
        return title;
    }

    public String getNotice() {
        return notice;
    }
}
