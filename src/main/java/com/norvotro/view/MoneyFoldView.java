/*
 * Lets the user spend points for a cash deduction: a switch shows an amount field, and each edit
 * is checked against maxCash and turned into cash by dividing by proportion. The text watcher does
 * most of the work. It rejects input when there are no points and restores the previous text when
 * the amount is over maxCash. Otherwise it updates the deduction label and notifies the optional
 * listener. The watcher reads maxCash and proportion on each change, so setMaxCash and
 * setProportion belong before typing. getCashMoney uses the same conversion as the label.
 */
package com.norvotro.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotro.R;
import com.norvotro.utils.KeyBoardUtils;
import com.norvotro.utils.TxtUtils;
import com.norvotro.widget.switchbutton.SwitchButton;

/**
 * 分数消耗，换算抵现
 */

public class MoneyFoldView extends FrameLayout {


    private TextView tvMessage;
    private RelativeLayout rlFoldLayout;
    private EditText etMoney;
    private SwitchButton switchBtn;
    /**
     * Upper bound on the typed amount. A value of 0 means there are no points, so any input is
     * cleared with a toast.
     */
    private int maxCash;
    /**
     * Divisor that turns typed points into cash. The default of 1 keeps the two equal.
     */
    private int proportion = 1;
    private TextView tvCash;

    public MoneyFoldView(@NonNull Context context) {
        this(context, null);

    }

    public MoneyFoldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MoneyFoldView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_money_fold, null);
        tvMessage = view.findViewById(R.id.tv_message);
        switchBtn = view.findViewById(R.id.switch_btn);
        rlFoldLayout = view.findViewById(R.id.rl_fold_layout);
        etMoney = view.findViewById(R.id.et_use_money);
        tvCash = view.findViewById(R.id.tv_cash);

        // Starts with a zero deduction before any input.
        tvCash.setText(TextUtils.concat("抵现", TxtUtils.setRedSmallMoney(0)));

        switchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // Turning the switch on shows the field, focuses it and raises the keyboard so
                    // the user can type at once.
                    rlFoldLayout.setVisibility(VISIBLE);
                    etMoney.requestFocus();
                    KeyBoardUtils.openKeybord(etMoney, getContext());
                } else {
                    rlFoldLayout.setVisibility(GONE);
                    // Clearing the text runs the watcher with empty text, which resets the
                    // deduction to 0 and notifies the listener.
                    etMoney.setText("");
                    KeyBoardUtils.closeKeybord(etMoney, getContext());
                }
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text from before each change so an over-limit edit can be rolled back.
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && maxCash == 0) {
                    Toast.makeText(getContext(), "无可用积分", Toast.LENGTH_SHORT).show();
                    // Setting the text re-enters this callback with empty text, and that call
                    // resets the label.
                    etMoney.setText("");
                } else if (!TextUtils.isEmpty(s)) {
                    // With maxCash 500 and text "500", typing one more 0 gives 5000, which is over
                    // the limit. So "500" is restored and the cursor is put at its end.
                    if (Integer.valueOf(s.toString()) > maxCash) {
                        String restored = lastText;
                        etMoney.setText(restored);
                        etMoney.setSelection(restored.length());
                        // the restored text has already been handled by the nested change callback
                        return;
                    }
                    // With proportion 100, an amount of 250 shows a deduction of 2.5.
                    tvCash.setText(TextUtils.concat("抵现", TxtUtils.setRedSmallMoney(Float.valueOf(etMoney.getText().toString()) / proportion)));
                    if (onEditTextChangeListener != null)
                        onEditTextChangeListener.editTextChange(s);
                } else {
                    tvCash.setText(TextUtils.concat("抵现", TxtUtils.setRedSmallMoney(0)));
                    // Empty text means nothing is used, so the label goes back to 0 and the
                    // listener still hears of the change.
                    if (onEditTextChangeListener != null) onEditTextChangeListener.editTextChange(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(view);
    }


    /**
     * Written in beforeTextChanged and read in the next onTextChanged.
     */
    private String lastText;

    private OnEditTextChangeListener onEditTextChangeListener;

    public void setOnEditTextChangeListener(OnEditTextChangeListener onEditTextChangeListener) {
        this.onEditTextChangeListener = onEditTextChangeListener;
    }

    public interface OnEditTextChangeListener {
        /**
         * Receives the text after each accepted change, empty text included.
         */
        void editTextChange(CharSequence s);
    }


    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public void setMaxCash(int money) {
        maxCash = money;
    }

    /**
     * 获取当前使用的钱
     */
    public float getCashMoney() {
        // An empty field counts as 0. Otherwise the amount is divided by proportion, the same as
        // the label.
        return TextUtils.isEmpty(etMoney.getText().toString()) ? 0 : Float.valueOf(etMoney.getText().toString()) / proportion;
    }


}
