/*
 * Name, title, description and image of one plan, exposed through getters only; the class never
 * assigns them.
 */
package com.renralor.uniqueschool.model;

public class Planning {
    private String name;
    private String title;
    private String desc;
    private String image;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
