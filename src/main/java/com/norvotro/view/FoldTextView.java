/*
 * Shows a block of text clipped to a set number of lines, with a toggle label that animates the
 * text's height between the clipped and the full size. setText measures the clipped height at
 * once, then a one-shot pre-draw listener reads the real line count, estimates the full height,
 * and sets the starting height and label from isOpen. A tap on the toggle runs toggle(), which
 * flips isOpen and animates the layout params stored by that pre-draw pass, then reports the new
 * state to the optional listener. So a folding setText must have been drawn once before a toggle
 * tap.
 */
package com.norvotro.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;

/**
 * 文字折叠
 * 使用方式:
 * xml:<com.norvotro.view.FoldTextView
 * android:layout_width="match_parent"
 * android:layout_height="match_parent"
 * />
 * java:
 * setText(string)
 */

public class FoldTextView extends FrameLayout implements View.OnClickListener {

    private TextView tvMessage, tvToggle;
    /**
     * Line limit of the clipped state, from the maxLines attribute with a default of 2. It is also
     * the divisor when the full height is estimated.
     */
    private int mMaxlines; // 最大行数
    /**
     * Pixel height of the text when limited to mMaxlines lines, as measured by getShortHeight.
     */
    private int mShortHeight; // 收起高度

    /**
     * Estimated expanded height: the clipped height per line times the real line count.
     */
    private int mLongHeight; // 展开高度

    private int realLine;  // 真实行数
    /**
     * The pre-draw pass reads this to pick the starting state, and toggle() flips it. setOpen
     * changes it without redrawing.
     */
    private boolean isOpen = false; // 是否展开
    private boolean enableFold;
    private OnToggleCurrentState onToggleCurrentState;

    public FoldTextView(@NonNull Context context) {
        this(context, null);
    }

    public FoldTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView);
        // Folding is on unless the enableFold attribute says false.
        enableFold = ta.getBoolean(R.styleable.FoldTextView_enableFold, true);
        mMaxlines = ta.getInteger(R.styleable.FoldTextView_maxLines, 2);
        ta.recycle();
        init();
    }

    /**
     * Only setText reads this, so it affects text set afterwards.
     */
    public void setEnableFold(boolean enableFold) {
        this.enableFold = enableFold;
    }

    private void init() {

        // Inflated without a parent, so the view takes this FrameLayout's default params when it
        // is added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_fold_text, null);
        tvMessage = view.findViewById(R.id.tv_message);
        tvToggle = view.findViewById(R.id.tv_toggle);
        tvToggle.setOnClickListener(this);
        addView(view);
    }

    /**
     * Shared by the pre-draw pass and the animator. It stays null until the first pre-draw after a
     * folding setText.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    public void setText(String text) {
        tvMessage.setText(text);
        if (enableFold) {
            // Measured before the text view has laid out the new text, using its current measured
            // width.
            mShortHeight = getShortHeight(text);
            tvMessage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the pass runs once per setText and not on every frame.
                    tvMessage.getViewTreeObserver().removeOnPreDrawListener(this);
                    realLine = tvMessage.getLineCount();
                    // Integer arithmetic: a clipped height of 100 px over 2 lines with 5 real
                    // lines gives 100 / 2 * 5 = 250 px.
                    mLongHeight = mShortHeight / mMaxlines * realLine;
                    // The cast requires tv_message's parent in the inflated layout to be a
                    // LinearLayout.
                    mLayoutParams = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
                    // Text that fits within the limit needs no toggle and wraps its content.
                    if (realLine <= mMaxlines) {
                        tvToggle.setVisibility(View.GONE);
                        mLayoutParams.height = LayoutParams.WRAP_CONTENT;
                    } else {
                        tvToggle.setVisibility(View.VISIBLE);
                        if (isOpen) {
                            // A view that is already open shows the full text and offers the
                            // retract label.
                            mLayoutParams.height = LayoutParams.WRAP_CONTENT;
                            tvToggle.setText(getResources().getText(R.string.txt_retract));
                        } else {
                            mLayoutParams.height = mShortHeight;
                            tvToggle.setText(getResources().getText(R.string.txt_open));
                        }
                    }
                    tvMessage.setLayoutParams(mLayoutParams);
                    // Returning true lets this frame draw with the new params.
                    return true;
                }
            });
        } else tvToggle.setVisibility(GONE);
    }

    /**
     * Takes effect at the next setText, when the pre-draw pass reads it.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    private void toggle() {
        ValueAnimator animator;
        // isOpen is flipped now, before the animation runs, so onClick reports the new state at
        // once.
        if (isOpen) {
            animator = ValueAnimator.ofInt(mLongHeight, mShortHeight);
            isOpen = false;
        } else {
            animator = ValueAnimator.ofInt(mShortHeight, mLongHeight);
            isOpen = true;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                // Each frame writes the animated height into the shared params and reapplies them
                // so the text lays out again.
                mLayoutParams.height = value;
                tvMessage.setLayoutParams(mLayoutParams);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The label changes only when the animation ends, and it follows the state at that
                // moment.
                if (isOpen) {
                    tvToggle.setText(getResources().getText(R.string.txt_retract));
                } else tvToggle.setText(getResources().getText(R.string.txt_open));

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        // 500 ms.
        animator.setDuration(500);

        animator.start();


    }

    private int getShortHeight(String message) {
        // A throwaway TextView is measured with tvMessage's width, the same text size and the same
        // line limit, which gives the height of the first mMaxlines lines.
        int measureWidth = tvMessage.getMeasuredWidth();
        TextView textView = new TextView(getContext());
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMessage.getTextSize());
        textView.setMaxLines(mMaxlines);
        int measureSpecWidth = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
        // The measured height may grow up to 1920 px.
        int measureSpecHeight = MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST);
        textView.measure(measureSpecWidth, measureSpecHeight);
        return textView.getMeasuredHeight();
    }

    @Override
    public void onClick(View view) {
        // Toggle taps are the only path that changes the fold after setup.
        if (view.getId() == R.id.tv_toggle) {
            toggle();
            if (onToggleCurrentState != null)
                onToggleCurrentState.toggleState(isOpen);
        }
    }

    public void setOnToggleCurrentState(OnToggleCurrentState onToggleCurrentState) {
        this.onToggleCurrentState = onToggleCurrentState;
    }

    /**
     * Receives true when the toggle has just opened the text and false when it has just closed it.
     */
    public interface OnToggleCurrentState {
        void toggleState(boolean isOpen);
    }
}
