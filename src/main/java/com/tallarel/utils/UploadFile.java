/*
 * Uploads images to Qiniu storage in two ways. uploadFile runs asynchronously and reports progress
 * and non-200 failures to a UBaseActivity, echoing the style and position it was given.
 * uploadFiles sends several files in turn and returns a single success flag.
 */
package com.tallarel.utils;

import com.tallarel.base.UBaseActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

public class UploadFile {

    /**
     * 图片上传
     *
     * @param url 参数 ： url  图片地址
     */
    public static void uploadFile(String token, final UBaseActivity activity, String url, final int style, final int position) {
        // The key built next is the current time in milliseconds plus .png, so two calls in the
        // same millisecond share one key.
        UploadManager uploadManager = new UploadManager();
        // 设置图片名字
        String key = System.currentTimeMillis() + ".png";
        //上传凭证

        uploadManager.put(url, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {

                        if (info.statusCode != 200) {
                            activity.upLoad_error();
                        }
                    }
                }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        activity.upLoad_progress(percent, key, style, position);
                    }
                }, null));
    }


    /**
     * syncPut blocks the calling thread until each upload ends. Every url is sent in turn, under
     * the key with its index; true only if all were stored.
     */
    public static boolean uploadFiles(String token, String[] urls) {
        // The key is taken once, so urls a and b are stored as 0_<millis>.png and 1_<millis>.png.
        // An empty array uploads nothing and returns true.
        UploadManager uploadManager = new UploadManager();
        // 设置图片名字
        String key = System.currentTimeMillis() + ".png";
        //上传凭证

        boolean allStored = true;
        for (int i = 0; i < urls.length; i++) {
            ResponseInfo info = uploadManager.syncPut(urls[i], i + "_" + key, token, new UploadOptions(null, null, false, null, null));
            // Later urls are still uploaded after a failure, and one failed upload leaves the
            // result false.
            allStored = allStored && info.isOK();
        }
        return allStored;
    }


    /**
     * Callbacks used by UploadFile.uploadFile.
     */
    public interface UpLoadListen {
        /**
         * style and position are the values given to uploadFile, passed back unchanged.
         */
        void upLoad_progress(double percent, String key, int style, int position);

        void upLoad_error();
    }
}
