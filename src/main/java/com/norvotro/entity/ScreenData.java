/*
 * Holds one filter menu entry; type, title and items are set once in the constructor and only read
 * afterwards.
 */
package com.norvotro.entity;

/**
 * 筛选菜单的一项: type 1 或 4 单选, 2 排序, 3 下拉(items 为下拉列表)
 */
public class ScreenData {

    private int type;
    private String title;
    private String[] items;

    public ScreenData(int type, String title, String[] items) {
        this.type = type;
        this.title = title;
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String[] getItems() {
        return items;
    }
}
