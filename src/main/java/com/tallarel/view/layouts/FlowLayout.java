/*
 * Measures and places visible children in rows: each child goes after the previous one with an 8dp
 * gap, or starts a new row 8dp below when it would cross the right edge. onMeasure and onLayout
 * run the same wrapping rule, so the rows that are laid out match the size that was measured. GONE
 * children take no space.
 */
package com.tallarel.view.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row when the next one does not fit.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Gap between neighbours in a row and between rows, for example 24 px at density 3.
     */
    private final int space;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every child stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps the first child on its row even when it alone is too wide, so no empty
            // row appears. Example: widths of 100 with maxWidth 250 and a gap of 10 give x of 110
            // and then 220; the third child would end at 320, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + space;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + space;
            // The row width drops the trailing gap that was added after the last child.
            width = Math.max(width, x - space);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the last row's top plus its tallest child, plus padding. resolveSize lets
        // an EXACTLY or AT_MOST spec limit both sizes.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the inner right edge in this view's coordinates. It matches onMeasure's limit
        // when the final width equals the measured one.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The same wrap test as onMeasure, shifted by the left padding because x starts at
            // that padding.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + space;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
