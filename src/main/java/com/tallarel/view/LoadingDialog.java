package com.tallarel.view;

import android.content.Context;

/**
 * The library's blocking progress dialog with a message while a request runs; close() dismisses it.
 */
public class LoadingDialog extends com.norvotro.widget.dialog.LoadingDialog {
    private String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public void show() {
        super.show();
        setTipMessage(message);
    }

    public void close() {
        dismiss();
    }
}
