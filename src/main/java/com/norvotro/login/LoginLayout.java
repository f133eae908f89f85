/*
 * Builds a login form from an inflated layout holding an account field, a password field, a
 * show/hide icon and a login button, and adds that form as this view's only child. Both fields
 * report edits to this view, which marks the button selected only while both hold text. Tapping
 * the icon flips the password between masked and visible. Tapping the button checks the trimmed
 * fields and shows a toast for the first empty one; otherwise it passes both trimmed values to the
 * listener set through setOnLoginClickListener, if one is set.
 */
package com.norvotro.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotro.R;
import com.norvotro.widget.editText.ClearEditText;

/**
 * Function:登录界面自定义View
 */

public class LoginLayout extends RelativeLayout implements TextWatcher {

    private Context context;
    private ClearEditText account;
    private ClearEditText pwd;
    private ImageView show;
    /**
     * False means the password is masked; each tap on the icon flips this flag and swaps the icon
     * image to match.
     */
    private boolean isShow = false;
    private TextView login;
    private LoginClickListener loginClickListener;

    public LoginLayout(Context context) {
        this(context, null);
    }

    public LoginLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // btnName comes from the view's XML attributes; when it is not set, getString returns null
        // and the button ends up with empty text. The TypedArray is recycled right after this
        // single read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginLayout);
        String btnName = ta.getString(R.styleable.LoginLayout_btnName);
        ta.recycle();
        this.context = context;
        initView(btnName);
    }

    private void initView(String btnName) {
        // Inflated without a parent, so its layout params are supplied at the addView call at the
        // end of this method.
        View view = LayoutInflater.from(context).inflate(R.layout.view_login, null);
        account = view.findViewById(R.id.account);
        pwd = view.findViewById(R.id.pwd);
        // Both fields share this view as their watcher, so afterTextChanged runs after an edit in
        // either one.
        account.addTextChangedListener(this);
        pwd.addTextChangedListener(this);

        show = view.findViewById(R.id.show);
        show.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    isShow = false;
                    // Both ways set the text class together with the password variation.
                    pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    show.setImageResource(R.mipmap.psd_unshow);
                } else {
                    isShow = true;
                    pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    show.setImageResource(R.mipmap.psd_show);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                pwd.setSelection(pwd.length());
            }
        });

        login = view.findViewById(R.id.login);
        login.setText(btnName);
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks use the same trimmed text the listener gets, so an entry of only
                // spaces counts as empty.
                if (TextUtils.isEmpty(account.getText().toString().trim())) {
                    Toast.makeText(context, R.string.toast_accout, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd.getText().toString().trim())) {
                    Toast.makeText(context, R.string.toast_pwd, Toast.LENGTH_SHORT).show();
                } else {
                    // With no listener set, a tap that passes both checks does nothing.
                    if (loginClickListener != null) {
                        loginClickListener.loginClick(account.getText().toString().trim(), pwd.getText().toString().trim());
                    }
                }
            }
        });

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, lp);
    }

    public void setOnLoginClickListener(LoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses raw lengths, not trimmed text, so a field holding only spaces still marks the
        // button selected while the click check rejects it. Example: account "  " and password "a"
        // select the button, and a tap then shows the account toast.
        if (pwd.length() == 0 || account.length() == 0) {
            login.setSelected(false);
        } else {
            login.setSelected(true);
        }
    }

    /**
     * Returns the untrimmed text, unlike the values handed to loginClick; getPwd below does the
     * same.
     */
    public String getAccount() {
        return account.getText().toString();
    }

    public String getPwd() {
        return pwd.getText().toString();
    }

    public interface LoginClickListener {
        void loginClick(String account, String pwd);
    }
}
