/*
 * Holds one choice's text and its selected flag; the text is fixed, while setSelected lets a list
 * move the selection between entries.
 */
package com.norvotro.entity;

/**
 * 单选列表的一项
 */
public class SingleMode {

    private String message;
    private boolean selected;

    public SingleMode(String message, boolean selected) {
        this.message = message;
        this.selected = selected;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
