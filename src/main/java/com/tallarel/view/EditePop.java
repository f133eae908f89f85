/*
 * Shows a bottom popup whose edit field starts with msg. The ok button passes the field's current
 * text, untrimmed and possibly empty, to SetMsg and then closes the popup.
 */
package com.tallarel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tallarel.fit.R;

/**
 * 编辑简介的底部弹窗，确定后把输入的文字交给SetMsg
 */
public class EditePop {

    public void sharePop(Context context, String msg, final SetMsg setMsg) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focus lets the EditText take keyboard input. With outside touch on and a background
        // drawable set, a touch outside the popup closes it without calling SetMsg.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.bottom);
        // The popup is shown before the field is filled; it holds this same view, so the text set
        // below still appears.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final EditText edt = view.findViewById(R.id.pop_edt);
        edt.setText(msg);
        view.findViewById(R.id.pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, with whatever text the field holds at that
                // moment.
                setMsg.getMyMsg(edt.getText().toString());
                popupWindow.dismiss();
            }
        });
    }

    public interface SetMsg {
        void getMyMsg(String msg);
    }
}
