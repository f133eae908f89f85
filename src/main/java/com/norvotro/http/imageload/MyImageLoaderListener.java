/*
 * Adapts Glide's RequestListener into two overridable hooks, onLoadCompleted and onLoadFailed,
 * which subclasses implement to react to each outcome.
 */
package com.norvotro.http.imageload;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MyImageLoaderListener implements RequestListener {

    String imageUrl = null;

    public MyImageLoaderListener(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        onLoadFailed();
        // Returning false lets Glide still do its own handling, such as showing the error image.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Reports the URL given to the constructor, not the model Glide actually loaded.
        onLoadCompleted(imageUrl);
        return false;
    }

    /**
     * 完成事件
     *
     * @param path
     */
    public void onLoadCompleted(String path) {
    }

    /**
     * 失败事件
     */
    public void onLoadFailed() {
    }
}
