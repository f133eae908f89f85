/*
 * Draws an image into an ImageView by passing the context, the view and the given URL to
 * ImageLoadUtils.displayImageByUrl. The URL held by the base class is not read here.
 */
package com.norvotro.adapter.multiAdapter;

import android.content.Context;
import android.widget.ImageView;

import com.norvotro.http.imageload.ImageLoadUtils;

/**
 * 图片初始化抽象出的 GlideImageLoader 实现
 */
public class GlideImageLoader extends HolderImageLoader {

    public GlideImageLoader(String imgUrl) {
        super(imgUrl);
    }

    @Override
    public void displayImage(Context context, ImageView imageView, String imgUrl) {
        ImageLoadUtils.displayImageByUrl(context, imageView, imgUrl);
    }
}
