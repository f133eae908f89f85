/*
 * A Serializable feed note: id, author as UserInfoBean, text, image list, creation time, like
 * count and own-like flag. Only the author, like count and like flag have setters, so a like
 * toggle can update the shown count and flag in place.
 */
package com.tallarel.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子动态 (one note): author, text, photos, time in seconds, like count and whether I liked it.
 */
public class CircleBean implements Serializable {

    private String id;
    private UserInfoBean user;
    private String content;
    private ArrayList<String> imageList;
    /**
     * Creation time in seconds; multiply by 1000 before passing it to millisecond APIs such as
     * Date.
     */
    private long create_time;
    private int fabulousnum;
    private int isLike;

    public String getId() {
        return id;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getFabulousnum() {
        return fabulousnum;
    }

    public void setFabulousnum(int fabulousnum) {
        this.fabulousnum = fabulousnum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
