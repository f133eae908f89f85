// Stand-in for the Getui push SDK (com.igexin), which no registry serves: the client side the app
// calls. It keeps the registered services, the bound alias and the feedback receipts; a pushed
// message reaches the registered intent service through deliver (the push channel's side).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;
    private String alias;
    private final List<String> feedbacks = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        pushService = userServiceClass;
        context.startService(new Intent(context, userServiceClass));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
        intentService = userIntentServiceClass;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        feedbacks.add(taskid + ":" + messageid + ":" + actionid);
        return true;
    }

    /** Hands a message from the push channel to the registered intent service. */
    public void deliver(Context context, Serializable message) {
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_MESSAGE, message));
    }

    public Class<? extends Service> getPushService() {
        return pushService;
    }

    public String getAlias() {
        return alias;
    }

    public List<String> getFeedbacks() {
        return feedbacks;
    }
}
