/*
 * Plain holder of five public string fields for one complaint history entry, all set by the
 * constructor.
 */
package com.renralor.uniqueschool.model;

public class ComplainHistoryModel {
    public String type,image,message,topic,date;

    public ComplainHistoryModel(String type, String image, String message, String topic, String date) {
        this.type = type;
        this.image = image;
        this.message = message;
        this.topic = topic;
        this.date = date;
    }
}
