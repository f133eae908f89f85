/*
 * Pairs a CircleBean note with a UserInfoBean user. It implements Serializable, so both fields are
 * part of its serialized form.
 */
package com.tallarel.bean;

import java.io.Serializable;

public class UseralllikeBean implements Serializable {

    private CircleBean note;
    private UserInfoBean user;

    public CircleBean getNote() {
        return note;
    }

    public void setNote(CircleBean note) {
        this.note = note;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

}
