/*
 * Holds one pickable friend row: a head image URL, a name, an intro text and a picked flag, with
 * plain getters and setters and no checks.
 */
package com.tallarel.bean;

/**
 * A friend row that can be picked: tag is "checked".
 */
public class MyUser {
    private String image;
    private String info;
    private String name;
    /**
     * AddFriendAdapter reads this to set the row's check box; it defaults to false, so new rows
     * start unpicked.
     */
    private boolean tag;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
