/*
 * Shows a full-width bottom popup whose WebView loads a bundled HTML page. The popup offers no
 * close button of its own. Because it is focusable and outside-touchable with a background
 * drawable set, a touch outside it or the back key dismisses it.
 */
package com.tallarel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tallarel.fit.R;

public class ProtocolPop {
    public void sharePop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_protocol, null);
        WebView web = view.findViewById(R.id.web);
        web.loadUrl("file:///android_asset/xx.html");
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置可以获得焦点
        popupWindow.setFocusable(true);
        // 设置弹窗外可触摸
        popupWindow.setOutsideTouchable(true);
        // 设置弹窗背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹窗样式
        popupWindow.setAnimationStyle(R.style.bottom);
        // 设置弹窗位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
