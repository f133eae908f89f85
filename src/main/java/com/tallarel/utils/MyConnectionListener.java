/*
 * Listens for Hyphenate connection changes. onConnected takes no action, and onDisconnected hands
 * its error code to a new background thread. That thread branches on the code and, for other
 * codes, on whether the network is available.
 */
package com.tallarel.utils;

import com.tallarel.app.MyApplication;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.util.NetUtils;

/**
 * 监听链接状态的
 */
public class MyConnectionListener implements EMConnectionListener {
    @Override
    public void onConnected() {


    }

    @Override
    public void onDisconnected(final int error) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (error == 207) {


                } else if (error == 206) {//当前登录账号在其它设备登录


                } else {
                    if (NetUtils.hasNetwork(MyApplication.myApplicationcontext)) {
                    } else {
                    }
                }
            }
        }).start();
    }
}
