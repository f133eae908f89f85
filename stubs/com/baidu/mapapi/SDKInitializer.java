// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the map engine is a
// device-side service that isn't rebuilt here; initialize only records the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }
}
