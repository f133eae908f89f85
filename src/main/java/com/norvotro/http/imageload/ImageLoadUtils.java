/*
 * Wraps Glide to load an image from a URL or a local file into an ImageView, optionally with
 * rounded corners, a circle crop, placeholder and error images, and a MyImageLoaderListener. The
 * shorter URL overloads fill in defaults and funnel into one of two full overloads. The overload
 * taking Drawable placeholders also caches on disk with DiskCacheStrategy.ALL, while the one
 * taking resource ids leaves disk caching at Glide's default. The URL overloads swallow any
 * exception, but the path and circle methods let exceptions reach the caller.
 */
package com.norvotro.http.imageload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

/**
 * Glide 图片加载框架
 */
public class ImageLoadUtils {

    /**
     * 显示url图片
     */
    public static void displayImageByUrl(Context context, ImageView iv, String url) {
        // A roundSize of 0 means no rounding transform is applied.
        displayImageByUrl(context, iv, url, 0);
    }

    /**
     * 显示url图片 带圆度
     */
    public static void displayImageByUrl(Context context, ImageView iv, String url, int roundSize) {
        // The null arguments cannot match int parameters, so this call resolves to the Drawable
        // overload, which also sets full disk caching.
        displayImageByUrl(context, iv, url, roundSize, null, null, null);
    }

    /**
     * 显示url图片 带结果
     */
    public static void displayImageByUrl(Context context, ImageView iv, String url, int roundSize, MyImageLoaderListener listener) {
        // Also resolves to the Drawable overload, with no placeholder or error image.
        displayImageByUrl(context, iv, url, roundSize, null, null, listener);
    }


    /**
     * 显示url图片
     */
    public static void displayImageByUrl(Context context, ImageView iv, String url, int roundSize, int empty, int error) {
        // Resource-id placeholders go to the int overload, where 0 means no placeholder or no
        // error image.
        displayImageByUrl(context, iv, url, roundSize, empty, error, null);
    }


    /**
     * 显示url图片
     */
    public static void displayImageByUrl(Context context, ImageView iv, String url, int roundSize, Drawable empty, Drawable error, MyImageLoaderListener listener) {
        try {
            DrawableTypeRequest drawableTypeRequest = Glide.with(context).load(url);
            //设置圆度
            if (roundSize != 0) {
                // Runs only for a nonzero roundSize, and the size is passed unchanged to
                // GlideRoundTransform.
                drawableTypeRequest.transform(new BitmapTransformation[]{new GlideRoundTransform(context, roundSize)});
            }
            //默认显示图片
            if (empty != null) {
                drawableTypeRequest.placeholder(empty);
            }
            //错误显示图片
            if (error != null) {
                drawableTypeRequest.error(error);
            }
            //监听器
            if (listener != null) {
                drawableTypeRequest.listener(listener);
            }
            //磁盘缓存
            drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Animation is disabled before the request is bound to iv. Any exception thrown while
            // building or starting the request is caught and dropped without logging.
            drawableTypeRequest.dontAnimate().into(iv);
        } catch (Exception e) {

        }
    }


    /**
     * 显示url图片
     */
    public static void displayImageByUrl(Context context, ImageView iv, String url, int roundSize, int empty, int error, MyImageLoaderListener listener) {
        try {
            DrawableTypeRequest drawableTypeRequest = Glide.with(context).load(url);
            //设置圆度
            if (roundSize != 0) {
                drawableTypeRequest.transform(new BitmapTransformation[]{new GlideRoundTransform(context, roundSize)});
            }
            //默认显示图片
            if (empty != 0) {
                drawableTypeRequest.placeholder(empty);
            }
            //错误显示图片
            if (error != 0) {
                drawableTypeRequest.error(error);
            }
            //监听器
            if (listener != null) {
                drawableTypeRequest.listener(listener);
            }
            // Unlike the Drawable overload, no disk cache strategy is set here, so Glide's default
            // applies.
            drawableTypeRequest.dontAnimate().into(iv);
        } catch (Exception e) {

        }
    }

    /**
     * 显示local图片
     */
    public static void displayImageByPath(Context context, ImageView iv, String path, int roundSize, int empty, int error, MyImageLoaderListener listener) {
        // There is no try block here, so a null path makes new File throw NullPointerException to
        // the caller.
        DrawableTypeRequest drawableTypeRequest = Glide.with(context).load(new File(path));
        //设置圆度
        if (roundSize != 0) {
            drawableTypeRequest.transform(new BitmapTransformation[]{new GlideRoundTransform(context, roundSize)});
        }
        //默认显示图片
        if (empty != 0) {
            drawableTypeRequest.placeholder(empty);
        }
        //错误显示图片
        if (error != 0) {
            drawableTypeRequest.error(error);
        }
        //监听器
        if (listener != null) {
            drawableTypeRequest.listener(listener);
        }
        drawableTypeRequest.dontAnimate().into(iv);
    }

    /**
     * 圆形头像
     */
    public static void displayCircleImageByUrl(Context context, ImageView iv, String url){
        // Always applies the circle transform, with no placeholder, error image, listener or cache
        // setting.
        DrawableTypeRequest<String> load = Glide.with(context).load(url);
        load.transform(new BitmapTransformation[]{new GlideCircleTransform(context)});
        load.dontAnimate().into(iv);
    }
}
