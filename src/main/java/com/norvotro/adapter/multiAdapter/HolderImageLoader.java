/*
 * Base type that pairs an image URL, fixed at construction and read through getImgUrl, with a
 * subclass-defined displayImage that loads a URL into an ImageView.
 */
package com.norvotro.adapter.multiAdapter;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView 需要做显示图片的需求，所以我们抽象出来一个图片初始化的方法
 */

public abstract class HolderImageLoader {


    private String imgUrl;

    public HolderImageLoader(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public abstract void displayImage(Context context, ImageView imageView, String imgUrl);

    public String getImgUrl() {
        return imgUrl;
    }
}
