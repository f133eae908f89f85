/*
 * Shows a bottom popup with two sex choices and a cancel button, all served by one click listener.
 * A choice passes the clicked view's own label text to SetSex; every button then closes the popup.
 */
package com.tallarel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallarel.fit.R;

/**
 * 选择性别的底部弹窗：男 / 女
 */
public class SexPop {

    public void sharePop(Context context, final SetSex setSex) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_sex, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a background drawable together let a touch outside the popup or
        // the back key close it without a choice.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.bottom);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes. The two choice views must be TextViews in pop_sex, since
                // their text is read through a cast.
                if (v.getId() != R.id.sex_cancel) {
                    // The value passed on is whatever text the layout shows, so changing the label
                    // changes what callers receive.
                    setSex.setSex(((TextView) v).getText().toString());
                }
                popupWindow.dismiss();
            }
        };
        view.findViewById(R.id.sex_man).setOnClickListener(listener);
        view.findViewById(R.id.sex_woman).setOnClickListener(listener);
        view.findViewById(R.id.sex_cancel).setOnClickListener(listener);
    }

    public interface SetSex {
        void setSex(String mysex);
    }
}
