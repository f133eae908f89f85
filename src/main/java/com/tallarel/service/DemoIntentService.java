/*
 * Receives callbacks from the Getui push SDK; the pid, client id and online-state callbacks only
 * log. For a pass-through message, the payload is decoded to text and parsed with fastjson into a
 * Push. The service then broadcasts update_view, stores a push flag in preferences and shows a
 * notification that opens MyMessageActivity. Each notification also raises the app icon badge
 * through the shared MyCount counter, by reflection on Xiaomi devices and through ShortcutBadger
 * elsewhere. Command results are dispatched by action code, and tag-setting results are turned
 * into a logged message.
 */
package com.tallarel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tallarel.bean.Push;
import com.tallarel.fit.R;
import com.tallarel.me.MyMessageActivity;
import com.tallarel.utils.MyCount;
import com.tallarel.utils.PreferencesUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {

    private static int cnt;

    private static final String TAG = "333";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        // A message without payload is only logged, and no broadcast, flag or notification
        // follows.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            String data = new String(payload);
            Log.i("111", data.toString() + "ssssssssssssssss");
            Log.d(TAG, "receiver payload = " + data);
            // Keys that match Push fields are filled in. If the text is not valid JSON, the
            // exception leaves this callback and every step below is skipped.
            Push push = JSON.parseObject(data.toString(), Push.class);
            //发出广播
            Intent it = new Intent("update_view");
            context.sendBroadcast(it);
            // Stores "1" under the key push, a flag that outlasts this service call, unlike the
            // broadcast, which carries no extras.
            PreferencesUtil.putString(this, "push", "1");
            showNotifycation(context, push);
        }


    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // 10009: 设置标签结果, 10006: 第三方回执结果
        if (action == 10009) {
            // The cast relies on the SDK sending a SetTagCmdMessage for this action; other actions
            // are only logged above.
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }


    /**
     * Turns the SDK's string code into text that is only logged. The code must be a decimal
     * integer, since Integer.valueOf throws NumberFormatException otherwise. Codes without a case,
     * such as 20007, keep the default unknown-error text; for example, "20003" yields the
     * duplicate-tag text.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

    }


    private void showNotifycation(Context context, Push push) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setTicker("您有新短消息，请注意查收！");
        mBuilder.setContentTitle(push.getEventtitle());
        mBuilder.setSmallIcon(R.mipmap.myicon);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentText(push.getEventcontent());
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        Intent intent = new Intent(context.getApplicationContext(), MyMessageActivity.class);
        // Request code 0 with an unchanging Intent means every push reuses one PendingIntent, so
        // tapping any notification opens MyMessageActivity with no per-message extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        mBuilder.setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();
        //点击后消息直接清除掉
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The priority field exists only from API 16 (Jelly Bean), hence the guard.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_HIGH;
            notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        }


        // 小米通过反射设置角标数, 其他机型交给 ShortcutBadger
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            Field field = null;
            try {
                // Reads the Xiaomi extraNotification field and calls its setMessageCount. If the
                // field or method is missing, the exception is caught before myAdd runs, so the
                // counter does not grow.
                field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE);
                method.invoke(extraNotification, MyCount.getInstance().myAdd());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Each push raises the shared counter by one and shows it as the badge, so after three
            // pushes in one process the badge reads 3. The count starts from 0 again when the
            // process restarts.
            ShortcutBadger.applyCount(context, MyCount.getInstance().myAdd());
        }
        // The id is fixed at 0, so each new push replaces the previous notification in the tray
        // while the badge count keeps growing.
        mNotificationManager.notify(0, notification);
    }

}
