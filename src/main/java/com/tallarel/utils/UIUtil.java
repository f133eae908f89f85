/*
 * Hides the soft keyboard for the window that holds the given view, using the system input method
 * service.
 */
package com.tallarel.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UIUtil {
    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeybord(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
