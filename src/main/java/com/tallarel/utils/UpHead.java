/*
 * Uploads an avatar image to Qiniu storage and reports back to SettActivity. Progress goes to
 * upLoad_progress and a non-200 completion goes to upLoad_error, while a successful completion is
 * only logged. UpLoadListen declares these two callbacks.
 */
package com.tallarel.utils;

import android.util.Log;

import com.tallarel.me.SettActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

public class UpHead {

    /**
     * 上传头像
     */
    public static void uploadFile(String token, final SettActivity activity, String url, String id) {
        UploadManager uploadManager = new UploadManager();
        // 设置图片名字
        String key = "avatar/" + SetTimeStyle.formatMillis(String.valueOf(System.currentTimeMillis())) + "/" + id + ".jpg";
        //上传凭证

        Log.i("111", url.toString());
        // url is the local file path given to put. Because formatMillis separates every time field
        // with a slash, the key becomes avatar/yyyy/MM/dd/HH/mm/ss/id.jpg, with one path segment
        // per field. The options pass no extra params, mime type, CRC check or cancel signal, only
        // the progress handler.
        uploadManager.put(url, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {

                        Log.i("111", key + "key");
                        Log.i("111", info + "info");
                        Log.i("111", response + "response");
                        Log.i("111", info.statusCode + "response");
                        if (info.statusCode != 200) {
                            activity.upLoad_error();
                        }
                    }
                }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.i("111", percent + "percent");
                        // Forwards each progress report together with the upload key.
                        activity.upLoad_progress(percent, key);
                    }
                }, null));
    }


    public interface UpLoadListen {
        void upLoad_progress(double percent, String key);

        void upLoad_error();
    }
}
