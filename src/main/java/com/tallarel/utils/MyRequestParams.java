/*
 * Builds the common form fields for okhttpfinal requests. setRequestParam sends the device model,
 * app version, platform, stored latitude and longitude, and the token. setNoToken sends only the
 * first three.
 */
package com.tallarel.utils;

import android.os.Build;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;

public class MyRequestParams {
    public static RequestParams setRequestParam() {
        RequestParams params = new RequestParams();
        //添加更多参数
        params.addFormDataPart("deviceid", Build.MODEL);
        // Values are read from MyApplication statics when the method is called, so the version
        // name and token must be set before a request is built.
        params.addFormDataPart("version", MyApplication.versionName);
        params.addFormDataPart("platform", "android");
        params.addFormDataPart("latitude", PreferencesUtil.getString(MyApplication.myApplicationcontext, "latitude"));
        params.addFormDataPart("longitude", PreferencesUtil.getString(MyApplication.myApplicationcontext, "longitude"));
        params.addFormDataPart("token", MyApplication.token);
        return params;
    }
    public static RequestParams setNoToken() {
        RequestParams params = new RequestParams();
        //添加更多参数
        params.addFormDataPart("deviceid", Build.MODEL);
        params.addFormDataPart("version", MyApplication.versionName);
        params.addFormDataPart("platform", "android");
        return params;
    }

}
