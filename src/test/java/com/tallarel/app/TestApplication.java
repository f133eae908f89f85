package com.tallarel.app;

import com.facebook.soloader.SoLoader;

/** MyApplication under Robolectric (robolectric.properties): Fresco's SoLoader has no native libraries here. */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
