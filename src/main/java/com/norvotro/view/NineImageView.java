/*
 * Lays out up to nine images from URLs as child views of a grid. setImages clears the existing
 * children. For each URL it then creates a center-cropped image view, picks its cell, margins and
 * size from how many images there are, starts the image load and attaches a click handler. Clicks
 * go to the listener set through setOnImageClickListener. That field is read at click time, so the
 * listener can be set before or after setImages.
 */
package com.norvotro.view;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvotro.http.imageload.ImageLoadUtils;
import com.norvotro.utils.ImageUtils;
import com.norvotro.utils.PixelUtil;
import com.norvotro.widget.imageview.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片
 */
public class NineImageView extends GridLayout {

    /**
     * Sizes in dp, converted with PixelUtil.dp2px: SMALL is the cell size when there are two or
     * more images, and BIG is the capped size for a single image.
     */
    private static final float SMALL_W = 75;
    private static final float SMALL_H = 75;
    private static final float BIG_W = 172.5f;
    private static final float BIG_H = 172.5f;
    /**
     * Thresholds for a single image, compared directly against the width and height returned by
     * ImageUtils.getImageWH_ByUrl, with no dp conversion.
     */
    private static final float MAX_W = 345;
    private static final float MAX_H = 345;

    private OnImageClickListener onImageClickListener;

    public NineImageView(Context context) {
        super(context);
    }

    public NineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * imgUrls must not be null, since size() is called on it directly; an empty list just leaves
     * the grid cleared. Only the first nine URLs are used, and that capped copy is the list that
     * click callbacks receive.
     */
    public void setImages(List<String> imgUrls) {
        removeAllViews();
        final List<String> imageUrls = new ArrayList<>();
        final int columnCount = getColumnCount();
        int marginSize = PixelUtil.dp2px(getContext(), 2.5f);
        if (imgUrls.size() > 9) {
            imageUrls.addAll(imgUrls.subList(0, 9));
        } else {
            imageUrls.addAll(imgUrls);
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            // Default placement fills rows left to right: with three columns, index 4 goes to row
            // 1, column 1.
            final GridLayout.Spec rowSpec = GridLayout.spec(i / columnCount);
            final GridLayout.Spec columnSpec = GridLayout.spec(i % columnCount);
            ImageView imageView = new CustomImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams layoutParams =
                    new GridLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Four images form a two-by-two block. Indices 0 and 1 keep unset specs so the grid
            // places them automatically, and indices 2 and 3 are pinned to row 1, columns 0 and 1.
            if (imageUrls.size() == 4) {
                if (i >= 2) {
                    layoutParams.rowSpec = GridLayout.spec(1);
                    layoutParams.columnSpec = GridLayout.spec(i - 2);
                }
                if (i % 2 == 0) {
                    layoutParams.setMargins(0, marginSize, marginSize, marginSize);
                } else {
                    layoutParams.setMargins(marginSize, marginSize, marginSize, marginSize);
                }
            } else {
                layoutParams.rowSpec = rowSpec;
                layoutParams.columnSpec = columnSpec;
                // Images at index 0, 3 and 6 get no left margin, so that column lines up with the
                // view's left edge; the check counts in threes rather than using columnCount.
                if (i % 3 == 0) {
                    layoutParams.setMargins(0, marginSize, marginSize, marginSize);
                } else {
                    layoutParams.setMargins(marginSize, marginSize, marginSize, marginSize);
                }
            }
            // A lone image is sized from its own dimensions, falling back to the BIG square when
            // they cannot be read.
            if (imageUrls.size() == 1) {
                int[] wh = ImageUtils.getImageWH_ByUrl(imageUrls.get(0));
                if (wh == null) {
                    layoutParams.width = PixelUtil.dp2px(getContext(), BIG_W);
                    layoutParams.height = PixelUtil.dp2px(getContext(), BIG_H);
                } else {
                    int imgWidth = wh[0];
                    int imgHeight = wh[1];
                    // If both sides reach 345, the view is a 172.5dp square. If only one does,
                    // that side becomes 172.5dp and the other wraps; for example, 400 by 200 gives
                    // width dp2px(172.5) and WRAP_CONTENT height.
                    if (imgWidth >= MAX_W && imgHeight >= MAX_H) {
                        layoutParams.width = PixelUtil.dp2px(getContext(), BIG_W);
                        layoutParams.height = PixelUtil.dp2px(getContext(), BIG_H);
                    } else if (imgWidth >= MAX_W && imgHeight < MAX_H) {
                        layoutParams.width = PixelUtil.dp2px(getContext(), BIG_W);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else if (imgWidth < MAX_W && imgHeight >= MAX_H) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = PixelUtil.dp2px(getContext(), BIG_H);
                    } else {
                        // Below the threshold on both sides, the returned numbers are used
                        // unchanged as pixel sizes.
                        layoutParams.width = imgWidth;
                        layoutParams.height = imgHeight;
                    }
                }
            } else {
                layoutParams.width = PixelUtil.dp2px(getContext(), SMALL_W);
                layoutParams.height = PixelUtil.dp2px(getContext(), SMALL_H);
            }

            ImageLoadUtils.displayImageByUrl(getContext(), imageView, imageUrls.get(i));
            // Final copy of the loop index, so each click handler reports its own position and
            // URL.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.itemImageClick(index, imageUrls.get(index), imageUrls);
                    }
                }
            });
            addView(imageView, layoutParams);
            requestLayout();
        }
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public interface OnImageClickListener {
        void itemImageClick(int position, String image, List<String> list);
    }
}
