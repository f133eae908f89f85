/*
 * Shows a bottom popup with a name field and an ok button. The ok button checks the trimmed name
 * before anything else. A blank name leaves the popup open behind a toast; any other name closes
 * the popup and goes to SetMsg.
 */
package com.tallarel.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tallarel.fit.R;

/**
 * Bottom popup that asks for the new group's name and hands it to getMyMsg.
 */
public class GEditPop {
    public interface SetMsg {
        void getMyMsg(String msg);
    }

    public void sharePop(final Context context, final SetMsg setMsg) {
        View view = View.inflate(context, R.layout.pop_gedit, null);
        final EditText edt = view.findViewById(R.id.edt);
        // The focusable flag lets the field take keyboard input and lets back close the popup.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edt.getText().toString().trim();
                // "   " trims to empty and is rejected, so the callback only ever gets non-empty,
                // trimmed names.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed first, so the callback sees the popup already closed.
                pop.dismiss();
                setMsg.getMyMsg(name);
            }
        });
        pop.setAnimationStyle(R.style.bottom);
        pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
