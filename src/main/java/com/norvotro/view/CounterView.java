/*
 * Number stepper with minus and plus icons around an editable number. The lower bound is fixed at
 * 1, and the upper bound is maxNum, read from the maxNum XML attribute with a default of 99. The
 * TextWatcher recomputes the boolCut and boolAdd flags from the text on every change. Those flags
 * both gate clicks and choose the enabled or disabled icons. Button clicks rewrite the text, which
 * runs that same recompute before the cut or add listener is called.
 */
package com.norvotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvotro.R;

public class CounterView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private ImageView ivCut;
    private ImageView ivAdd;
    private EditText etNum;

    private int currentNum;
    private int maxNum;
    private boolean boolCut;
    private boolean boolAdd;

    private static final int DEFAULT_MAX_NUM = 99;
    private static final int DEFAULT_MIN_NUM = 1;

    private OnCutClickListener onCutClickListener;
    private OnAddClickListener onAddClickListener;

    public void setOnCutClickListener(OnCutClickListener onCutClickListener) {
        this.onCutClickListener = onCutClickListener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CounterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // maxNum is read only here, at construction. A later setMaxNum call replaces it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CounterView);
        maxNum = typedArray.getInt(R.styleable.CounterView_maxNum, DEFAULT_MAX_NUM);
        typedArray.recycle();
        init();
    }

    private void init() {
        // The view is inflated with a null parent, so its XML layout params are dropped. These
        // MATCH_PARENT params are set by hand before the view is added.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_counter, null);
        ivCut = view.findViewById(R.id.iv_cut);
        ivAdd = view.findViewById(R.id.iv_add);
        etNum = view.findViewById(R.id.et_num);
        ivCut.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        etNum.addTextChangedListener(this);
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    /**
     * setText already fires onTextChanged, which sets the flags, and they are computed again here
     * from the same text. With maxNum 99, setCurrentNum(1) disables minus and enables plus.
     */
    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        etNum.setText(String.valueOf(currentNum));
        boolCut = Integer.valueOf(etNum.getText().toString()) > DEFAULT_MIN_NUM;
        boolAdd = Integer.valueOf(etNum.getText().toString()) < maxNum;
        setImageSrc();
    }

    /**
     * The flags and icons pick up the new limit only at the next text change or setCurrentNum
     * call.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * Parses whatever the field shows, including typed input. Empty text makes Integer.valueOf
     * throw.
     */
    public int getCurrentNum() {
        return Integer.valueOf(etNum.getText().toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An empty field is ignored, since there is no number to step from.
        if (!TextUtils.isEmpty(etNum.getText().toString())) {
            int num = Integer.valueOf(etNum.getText().toString());
            if (id == R.id.iv_cut) {
                if (boolCut) {
                    // setText triggers onTextChanged, so the flags and icons are already updated
                    // when cutClick runs. From 2, a cut gives 1, boolCut turns false, and the next
                    // cut is ignored.
                    etNum.setText(String.valueOf(num - 1));
                    if (onCutClickListener != null) {
                        onCutClickListener.cutClick();
                    }
                }
            } else if (id == R.id.iv_add) {
                if(boolAdd) {
                    etNum.setText(String.valueOf(num + 1));
                    if (onAddClickListener != null) {
                        onAddClickListener.addClick();
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // an emptied field has no number to parse
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Typed values are not clamped. With maxNum 99, typing 150 sets boolAdd false and boolCut
        // true, and a cut then gives 149. An emptied field keeps the previous flags.
        boolCut = Integer.valueOf(s.toString()) > DEFAULT_MIN_NUM;
        boolAdd = Integer.valueOf(s.toString()) < maxNum;
        setImageSrc();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Only the icons change here. The ImageViews stay clickable, and onClick checks the flags
     * itself.
     */
    private void setImageSrc() {
        if (boolCut){
            ivCut.setImageResource(R.mipmap.cut_enable2x);
        } else {
            ivCut.setImageResource(R.mipmap.cut_unenable2x);
        }
        if (boolAdd) {
            ivAdd.setImageResource(R.mipmap.add_enable2x);
        } else {
            ivAdd.setImageResource(R.mipmap.add_unenable2x);
        }
    }

    public interface OnCutClickListener {
        void cutClick();
    }

    public interface OnAddClickListener {
        void addClick();
    }
}
