/*
 * Shows a message dialog with a close icon and one or two buttons. With no OnMessageListener, only
 * the confirm button is shown and it just cancels the dialog. With a listener, confirm dismisses
 * and then calls onConfirmed, while the cancel button either cancels or, when changeCancelText
 * supplied an OtherActionListener, dismisses and then calls onActionPressed. onCreate reads the
 * fields when the dialog is first created, so changeCancelText must be called before the first
 * show.
 */
package com.tallarel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallarel.fit.R;

public class MessageDialog extends AlertDialog {
    private OnMessageListener listener;
    private OtherActionListener otherActionListener;
    private String message;
    private String cancelStr;

    public MessageDialog(Context context, String message) {
        this(context, message, null);
    }

    public MessageDialog(Context context, String message, OnMessageListener listener) {
        super(context, R.style.dialog);
        this.message = message;
        this.listener = listener;
    }

    /**
     * Returns this for chaining, as in new MessageDialog(ctx, msg, l).changeCancelText(text,
     * other).show(). The call is ignored without a listener, because the cancel button is hidden
     * then.
     */
    public MessageDialog changeCancelText(String cancelStr, OtherActionListener otherActionListener) {
        if (listener != null) {
            this.cancelStr = cancelStr;
            this.otherActionListener = otherActionListener;
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and listeners are set up once, when the dialog is first created.
        setContentView(R.layout.dialog_message);
        TextView txtMessage = findViewById(R.id.txt_msg);
        txtMessage.setText(message);
        Button btnOk = findViewById(R.id.btn_confirm);
        Button btnCancel = findViewById(R.id.btn_cancel);
        // The close icon always cancels and never calls either listener.
        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        if (listener == null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
            btnCancel.setVisibility(View.GONE);
        } else {
            // A null or empty cancelStr keeps the button's text from the layout.
            if (!TextUtils.isEmpty(cancelStr)) {
                btnCancel.setText(cancelStr);
            }
            if (otherActionListener == null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
            } else {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This path uses dismiss rather than cancel, so any OnCancelListener is
                        // not notified. The dialog closes before the callback runs.
                        dismiss();
                        otherActionListener.onActionPressed();
                    }
                });
            }
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before onConfirmed runs, so the callback may open other
                    // UI.
                    dismiss();
                    listener.onConfirmed();
                }
            });
        }
    }

    public interface OnMessageListener {
        void onConfirmed();
    }

    public interface OtherActionListener {
        void onActionPressed();
    }
}
