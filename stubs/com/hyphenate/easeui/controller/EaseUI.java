// Stand-in for EaseUI (com.hyphenate.easeui), which no registry serves: the UI kit's set-up.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private Context context;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, EMOptions options) {
        this.context = context;
        return true;
    }
}
