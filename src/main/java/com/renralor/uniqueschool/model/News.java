/*
 * Title, description and image for one news item, readable through getters; the class never
 * assigns them.
 */
package com.renralor.uniqueschool.model;

public class News {
    private String title;
    private String description;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
