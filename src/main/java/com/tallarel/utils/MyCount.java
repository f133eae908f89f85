/*
 * Holds one counter for the whole process, created on the first getInstance through the holder
 * class. myAdd raises it by one and returns it, so the first call returns 1.
 */
package com.tallarel.utils;

import android.util.Log;

public class MyCount {
    public int count = 0;

    private MyCount() {
    }

    public static MyCount getInstance() {
        return MyCountHolder.myCount;
    }

    public int myAdd() {
        count++;
        Log.i("222",count+"DDDDDDDDDDDDDDDDDDDDDDD");
        return count;
    }

    private static class MyCountHolder {

        private static MyCount myCount = new MyCount();
    }
}
