package com.tallarel.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message while a request runs; close() dismisses it.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }

    public void close() {
        dismiss();
    }
}
