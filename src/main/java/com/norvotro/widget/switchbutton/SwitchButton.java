/*
 * A two-state switch drawn in code. A tap reaches performClick, which calls toggle and then
 * setChecked; setChecked redraws and notifies the listener only when the state actually changes.
 * onMeasure asks for 48x28 dp, and onDraw paints a pill with a white knob at the end that matches
 * the state.
 */
package com.norvotro.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.norvotro.utils.PixelUtil;

/**
 * An on/off switch: a tap toggles it and tells its OnCheckedChangeListener.
 */
public class SwitchButton extends View implements Checkable {

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without clickable, View's touch handling would not call performClick, and taps would
        // never toggle.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again does nothing, so repeated calls fire no extra callbacks.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 48x28 dp default unless the parent's spec fixes or caps it; for
        // example, an exact 60 dp width wins.
        setMeasuredDimension(resolveSize(PixelUtil.dp2px(getContext(), 48), widthMeasureSpec),
                resolveSize(PixelUtil.dp2px(getContext(), 28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        paint.setColor(checked ? Color.parseColor("#C53F46") : Color.parseColor("#E6E6E6"));
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is r minus 2 px, leaving a 2 px rim; its centre sits r from the left
        // when off and r from the right when on.
        canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
