/*
 * Modal loading dialog with the DialogStyle theme whose tip text can be set; back press and
 * outside taps do not dismiss it, so code must call dismiss itself.
 */
package com.norvotro.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvotro.R;

public class LoadingDialog extends Dialog {


    private LayoutInflater inflater;
    private TextView text_tip;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogStyle);
        inflater=LayoutInflater.from(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView=inflater.inflate(R.layout.dialog_loading, null);
        //添加布局(resource)
        setContentView(dialogView);
        text_tip=findViewById(R.id.text_tip);


        setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        setCancelable(false);//返回键不关闭


    }

    /**
     * text_tip is found in onCreate, so both setters work only once the dialog has been created,
     * for example after show(); the int form takes a string resource id.
     */
    public void setTipMessage(int src){
        text_tip.setText(src);
    }
    public void setTipMessage(CharSequence src){
        text_tip.setText(src);
    }
}
