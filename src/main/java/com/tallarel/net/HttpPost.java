/*
 * Posts form requests and routes each reply to a RequestResult under an int tag the caller picks,
 * so one screen can tell its replies apart. Code 1 passes the data payload to rr_Success. Codes
 * -200 and -3 only show a toast. Any other code calls rr_Error and shows the server message, and a
 * transport failure calls rr_Error without a toast.
 */
package com.tallarel.net;

import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.bean.Data;
import com.tallarel.utils.JsonUtils;

public class HttpPost {

    public static void request(final RequestResult result, String url, RequestParams params, final int tag) {
        HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                Data data = JsonUtils.fromJson(response, Data.class);
                // For codes -200 and -3 neither callback fires, so a caller waiting on rr_Error
                // hears nothing.
                if (data.getCode() == 1) {
                    result.rr_Success(data.getData(), tag);
                } else if (data.getCode() == -200) {
                    Toast.makeText(MyApplication.myApplicationcontext.getApplicationContext(), "当前用户不存在,请退出登录", Toast.LENGTH_SHORT).show();
                } else if (data.getCode() == -3) {
                    Toast.makeText(MyApplication.myApplicationcontext.getApplicationContext(), "用户已被禁用", Toast.LENGTH_SHORT).show();
                } else {
                    result.rr_Error(tag);
                    Toast.makeText(MyApplication.myApplicationcontext.getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                result.rr_Error(tag);
            }
        });
    }
}
