package com.tallarel.me;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.chat.EMConversation;
import com.tallarel.base.BaseActivity;

import java.util.HashMap;

public class MsgNewActivity extends BaseActivity {
    static HashMap<String, EMConversation> conversations;

    /** Opened for request code 100, on whose result MyMessageActivity recounts the unread chats. */
    public static void showNewMessage(Activity activity, HashMap<String, EMConversation> unReadCharIds) {
        conversations = unReadCharIds;
        activity.startActivityForResult(new Intent(activity, MsgNewActivity.class), 100);
    }
}
