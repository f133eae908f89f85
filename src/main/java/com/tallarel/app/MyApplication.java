/*
 * Sets up shared services when the app process starts and keeps the signed-in user's data in
 * static fields that other classes read. onCreate stores the context and reads versionName, then
 * initializes the HTTP client, Fresco, EaseUI, the Baidu map SDK and Getui push, and last restores
 * userInfoBean and token from preferences. updateUser and saveUser keep the "json" preference and
 * userInfoBean in step, and bindAlias sends the user's charId to Getui; all three need onCreate to
 * have run first. onTerminate finishes the activities passed to addActivity; it and onTrimMemory
 * both reset MyCount's count and clear the launcher badge.
 */
package com.tallarel.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.baidu.mapapi.SDKInitializer;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.service.DemoIntentService;
import com.tallarel.service.DemoPushService;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyConnectionListener;
import com.tallarel.utils.MyCount;
import com.tallarel.utils.PreferencesUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class MyApplication extends Application {
    public static Context myApplicationcontext;
    public static UserInfoBean userInfoBean; //存储当前用户的信息用
    /**
     * Loaded from the "token" preference in onCreate; nothing in this class writes it.
     */
    public static String token;
    public static ArrayList<UserInfoBean> myFriend = new ArrayList<>();
    /**
     * Filled only by addActivity and read only by onTerminate, which finishes each entry.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    public static String versionName;
    /**
     * Requires a non-null userInfoBean, since its charId is read here and sent to Getui as the
     * push alias.
     */
    public static void bindAlias() {
        PushManager.getInstance().bindAlias(myApplicationcontext, userInfoBean.getCharId());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else, because bindAlias, updateUser and saveUser read this static
        // context.
        myApplicationcontext = this;
        // If the package lookup fails, the stack trace is printed and versionName stays null.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // One logging interceptor goes into the OkHttpFinal configuration, so it applies to the
        // requests made through that client.
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only in a debuggable build.
        logging.setLevel((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        ArrayList<Interceptor> listInterceptors = new ArrayList<>();
        listInterceptors.add(logging);
        builder.setInterceptors(listInterceptors);
        OkHttpFinal.getInstance().init(builder.build());

        // Downsampling lets Fresco decode large images at a reduced size.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
        //环信的支持代码
        EMOptions eMOptions = new EMOptions();

        EaseUI.getInstance().init(this, null);
        // Attaches MyConnectionListener to EMClient after EaseUI has been initialized.
        EMClient.getInstance().addConnectionListener(new MyConnectionListener());

        // The Baidu map SDK is given the application context, not this instance.
        SDKInitializer.initialize(getApplicationContext());
        //个推
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        // Registers DemoIntentService with Getui on the line after initialize.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        // Restores the user that updateUser or saveUser last stored under "json".
        userInfoBean = JsonUtils.fromJson(PreferencesUtil.getString(this, "json"), UserInfoBean.class);
        token = PreferencesUtil.getString(this, "token");
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every registered activity, sets MyCount's count to 0 and removes the launcher badge
     * number.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        for (Activity activity : activities) {
            activity.finish();
        }
        MyCount.getInstance().count = 0;
        ShortcutBadger.removeCount(this);
    }

    /**
     * Runs on every trim level: the count is reset and the badge cleared whatever level is passed.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        MyCount.getInstance().count = 0;
        ShortcutBadger.removeCount(this);
    }

    /**
     * Stores the raw JSON first and then parses that same string, so the preference and
     * userInfoBean match.
     */
    public static void updateUser(String json) {
        PreferencesUtil.putString(myApplicationcontext, "json", json);
        userInfoBean = JsonUtils.fromJson(json, UserInfoBean.class);
    }
    /**
     * Serializes the current userInfoBean back to "json"; call it after changing the bean's fields
     * so a restart restores them.
     */
    public static void saveUser() {
        PreferencesUtil.putString(myApplicationcontext, "json", JsonUtils.toJson(userInfoBean));
    }
}
