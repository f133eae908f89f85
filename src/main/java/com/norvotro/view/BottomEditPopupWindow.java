/*
 * Full-screen popup that holds a comment EditText, reports its text when Enter is pressed, and
 * closes the soft keyboard when it is dismissed. The constructor must inflate the views before it
 * configures the window, because both the content view and the dismiss listener use fields that
 * initView fills. Tapping the root layout dismisses the popup. The caller reads or clears the text
 * through getEditText.
 */
package com.norvotro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norvotro.R;
import com.norvotro.utils.KeyBoardUtils;

public class BottomEditPopupWindow extends PopupWindow {

    private View popupView;
    private EditText editText;
    private OnSendClickListener onSendClickListener;
    private RelativeLayout rootLayout;

    public BottomEditPopupWindow(Context context) {
        super(context);
        initView(context);
        setPopupWindow(context);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the window width and height set in setPopupWindow decide
        // the size.
        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_bottom_edit, null);
        rootLayout = popupView.findViewById(R.id.root_layout);
        editText = popupView.findViewById(R.id.et_comment);

        // Clicks that the EditText consumes itself never reach this listener, so only taps
        // elsewhere on the root layout close the popup.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomEditPopupWindow.this.dismiss();
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press sends once. Returning
                // false lets the EditText still handle the key normally. The popup neither clears
                // the text nor dismisses itself here.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(onSendClickListener != null) {
                        onSendClickListener.sendClick(editText.getText().toString());
                    }
                }
                return false;
            }
        });
    }

    private void setPopupWindow(final Context context) {
        setContentView(popupView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Being focusable lets the EditText take the soft keyboard. The transparent background
        // keeps the full-screen window see-through.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // context is captured as final so this listener can still pass it along when the
                // window closes.
                KeyBoardUtils.closeKeybord(editText, context);
            }
        });

    }

    public EditText getEditText() {
        return editText;
    }

    public interface OnSendClickListener {
        void sendClick(String text);
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

}
