/*
 * A RelativeLayout that shows a social feed post: user icon, user name, message text, an image
 * grid and a replaceable bottom area. When the hasEllipsis attribute is set, setMessage measures a
 * folded height and, after the next layout pass, a line count and unfolded height, and shows the
 * toggle only when the text runs past the fold count. toggle then animates the message height
 * between those two heights. It relies on the fields set by setMessage, so setMessage must run and
 * lay out first. setImages rebuilds the grid, sizing a single image from its reported dimensions
 * and several images as fixed small squares.
 */
package com.norvotro.listItem;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.http.imageload.ImageLoadUtils;
import com.norvotro.utils.ImageUtils;
import com.norvotro.utils.PixelUtil;
import com.norvotro.widget.imageview.CustomImageView;

import java.util.List;

/**
 * 带图像的朋友圈消息视图
 */

public class Moments extends RelativeLayout {

    private static final String TAG = Moments.class.getSimpleName();

    /**
     * 默认的消息折叠行数
     */
    private static final int DEFAULT_FOLD_LINE = 6;

    /**
     * 修饰图像的最大点
     */
    private static final float MAX_W = 345f;
    /**
     * These limits are compared with the raw width and height that ImageUtils returns for a single
     * image, and only decide which single-image sizing branch applies.
     */
    private static final float MAX_H = 345f;

    /**
     * 修饰单张图像的,显示最大dp
     */
    private static final float BIG_W = 172.5f;
    private static final float BIG_H = 172.5f;

    /**
     * 多张小图的修饰值dp
     */
    private static final float SMALL_W = 75f;
    private static final float SMALL_H = 75f;

    /**
     * 折叠的消息行数
     */
    private int mMaxlines;

    /**
     * 实际文本输出的行数
     */
    private int realLine;

    private CustomImageView civUserIcon;
    private TextView tvUserName;
    private TextView tvMessage;
    private TextView tvToggle;
    private GridLayout glImageLayout;
    /**
     * The bottom container; setBottomLayoutRes empties it and replaces its contents with a
     * caller's layout.
     */
    private RelativeLayout rlBottom;

    /**
     * 动态设置layoutParams
     */
    private LayoutParams mLayoutParams;

    /**
     * 收纳状态的高度
     */
    private int mShortHeight;
    /**
     * 展开状态的高度
     */
    private int mLongHeight;

    /**
     * 是否展开状态
     */
    private boolean isOpen = false;

    /**
     * All four listeners are optional: each click handler checks for null and does nothing when
     * none is set.
     */
    private OnImageClickListener onImageClickListener;
    private OnUserIconClickListener onUserIconClickListener;
    private OnUserNameClickListener onUserNameClickListener;
    private OnTvToggleClickListener onTvToggleClickListener;

    /**
     * 是否有折叠功能
     */
    private boolean hasEllipsis;

    /**
     * Reads hasEllipsis, default false, and txtFoldLine, default 6, from the Moments styleable
     * before init, so setMessage already knows whether to fold and at how many lines. The
     * TypedArray is recycled right after reading.
     */
    public Moments(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Moments);
        hasEllipsis = ta.getBoolean(R.styleable.Moments_hasEllipsis, false);
        mMaxlines = ta.getInteger(R.styleable.Moments_txtFoldLine, DEFAULT_FOLD_LINE);
        ta.recycle();
        init();
    }

    public Moments(Context context) {
        this(context, null);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_moments, null);
        civUserIcon = view.findViewById(R.id.civ_user_icon);
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvMessage = view.findViewById(R.id.tv_message);
        tvToggle = view.findViewById(R.id.tv_toggle);
        glImageLayout = view.findViewById(R.id.gl_image);
        rlBottom = view.findViewById(R.id.rl_bottom);
        civUserIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserIconClickListener != null) {
                    onUserIconClickListener.userIconClick();
                }
            }
        });
        tvUserName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserNameClickListener != null) {
                    onUserNameClickListener.userNameClick();
                }
            }
        });
        // A toggle click only reports the current isOpen value to the listener. The view itself
        // changes no height or state here; that happens only when toggle is called.
        tvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTvToggleClickListener != null) {
                    onTvToggleClickListener.tvToggleClick(isOpen);
                }
            }
        });
        addView(view);
    }

    /**
     * 自定义布局样式
     */
    public void setBottomLayoutRes(int resId, CustomBottomLayoutListener layoutListener) {
        // Clearing first means repeated calls swap the bottom layout instead of stacking several.
        rlBottom.removeAllViews();
        View bottomView = LayoutInflater.from(getContext()).inflate(resId, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomView.setLayoutParams(lp);
        rlBottom.addView(bottomView);
        // The listener is called directly with the inflated view, so it must not be null; it is
        // where the caller looks up child views and wires their clicks.
        layoutListener.customLayout(bottomView);
    }

    public void setUserIcon(int id) {
        civUserIcon.setImageResource(id);
    }

    public void setUserIcon(String url) {
        ImageLoadUtils.displayImageByUrl(getContext(), civUserIcon, url);
    }

    public void setUserName(String name) {
        tvUserName.setText(name);
    }

    public void setMessage(final String message) {
        tvMessage.setText(message);
        if (hasEllipsis) {
            //计算缩放最小行的高
            mShortHeight = getShortHeight(message);
            // The line count is only correct after the new text has been laid out, so the rest of
            // the work waits until just before the next draw.
            tvMessage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes it run once for each setMessage call,
                    // instead of on every later frame.
                    tvMessage.getViewTreeObserver().removeOnPreDrawListener(this);
                    realLine = tvMessage.getLineCount();
                    mLongHeight = getLongHeight();
                    Log.d(TAG, "长的" + mLongHeight + ",短的=" + mShortHeight);
                    // The toggle shows only when the text runs past the fold count; exactly
                    // mMaxlines lines are all visible folded, so they show none.
                    if (realLine <= mMaxlines) {
                        tvToggle.setVisibility(View.GONE);
                    } else {
                        tvToggle.setVisibility(View.VISIBLE);
                    }
                    Log.i(TAG, "Count:" + tvMessage.getLineCount());
                    mLayoutParams = (LayoutParams) tvMessage.getLayoutParams();
                    // isOpen is kept across calls, so a view that is already unfolded stays
                    // unfolded when new text is set.
                    if (isOpen) {
                        mLayoutParams.height = LayoutParams.WRAP_CONTENT;
                        tvToggle.setText(getResources().getText(R.string.txt_retract));
                    } else {
                        mLayoutParams.height = mShortHeight;
                        tvToggle.setText(getResources().getText(R.string.txt_open));
                    }
                    //若不需要显示更多按钮 则设置wc
                    if (tvToggle.getVisibility() == GONE) {
                        mLayoutParams.height = LayoutParams.WRAP_CONTENT;
                    }
                    tvMessage.setLayoutParams(mLayoutParams);
                    // Returning true lets the current frame draw; the new layout params take
                    // effect on a later pass.
                    return true;
                }
            });
        } else {
            // Without ellipsis the text keeps its normal layout height and never shows a toggle.
            tvToggle.setVisibility(GONE);
        }
    }

    /**
     * 设置动态图振视图
     *
     * @param imageUrls 要显示的动态图群url
     */
    public void setImages(final List<String> imageUrls) {
        // Each call rebuilds the grid from scratch. Cell position is row i / column and column i %
        // column; for example, with 3 columns index 4 goes to row 1, column 1.
        glImageLayout.removeAllViews();
        final int column = glImageLayout.getColumnCount();
        int margin = PixelUtil.dp2px(getContext(), 2.5f);
        for (int i = 0; i < imageUrls.size(); i++) {
            GridLayout.Spec rowSpec = GridLayout.spec(i / column);
            GridLayout.Spec columnSpec = GridLayout.spec(i % column);
            CustomImageView iv = new CustomImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //对于4张图的修饰处理,宫格规定最大3个
            if (imageUrls.size() == 4) {
                if (i >= 2) {
                    lp.rowSpec = GridLayout.spec(1);
                    lp.columnSpec = GridLayout.spec(i - 2);
                }
                // Even indexes are the left column of the 2x2 block, so they get no left margin.
                if (i % 2 == 0) {
                    lp.setMargins(0, margin, margin, margin);
                } else {
                    lp.setMargins(margin, margin, margin, margin);
                }
            } else {
                lp.rowSpec = rowSpec;
                lp.columnSpec = columnSpec;
                // Indexes 0, 3, 6 get a zero left margin, which matches the first column when the
                // grid has three columns.
                if (i % 3 == 0) {
                    //对于第一列的控件要设置0 否则不能做到居左
                    lp.setMargins(0, margin, margin, margin);
                } else {
                    lp.setMargins(margin, margin, margin, margin);
                }
            }
            // Only a lone image is sized from its own dimensions; when they cannot be read, it
            // falls back to a 172.5dp square.
            if (imageUrls.size() == 1) {
                String url = imageUrls.get(0);
                int[] wh = ImageUtils.getImageWH_ByUrl(url);
                if (wh == null) {
                    lp.width = PixelUtil.dp2px(getContext(), BIG_W);
                    lp.height = PixelUtil.dp2px(getContext(), BIG_H);
                } else {
                    //规定最大宽高
                    Log.i(TAG, "宽:"+wh[0]+"高:"+wh[1]);
                    // For example, 400x200 takes the wide branch: width 172.5dp and height
                    // wrap_content. 200x100 falls to the last branch and is laid out at exactly
                    // 200x100 pixels.
                    int imgWidth = wh[0];
                    int imgHeight = wh[1];
                    //设置图片大小超过最大点
                    if (imgWidth >= MAX_W && imgHeight >= MAX_H) {
                        //超高宽 设置成长正方形
                        lp.width = PixelUtil.dp2px(getContext(), BIG_W);
                        lp.height = PixelUtil.dp2px(getContext(), BIG_H);
                    } else if (imgWidth >= MAX_W && imgHeight < MAX_H) {
                        //超宽
                        lp.width = PixelUtil.dp2px(getContext(), BIG_W);
                        lp.height = LayoutParams.WRAP_CONTENT;
                    } else if (imgWidth < MAX_W && imgHeight >= MAX_H){
                        //超高
                        lp.width = LayoutParams.WRAP_CONTENT;
                        lp.height = PixelUtil.dp2px(getContext(), BIG_H);
                    } else {
                        lp.width = imgWidth;
                        lp.height = imgHeight;
                    }
                }
            } else {
                // With two or more images, every cell is a fixed 75dp square.
                lp.width = PixelUtil.dp2px(getContext(), SMALL_W);
                lp.height = PixelUtil.dp2px(getContext(), SMALL_H);
            }

            ImageLoadUtils.displayImageByUrl(getContext(), iv, imageUrls.get(i));
            // A final copy of i is needed for the anonymous listener. The listener also reads the
            // original list, so it reports the URL that is at that index when the click happens.
            final int index = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.itemImageClick(index, imageUrls.get(index), imageUrls);
                    }
                }
            });
            glImageLayout.addView(iv, lp);
            glImageLayout.requestLayout();
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * This only changes the flag; the matching height and toggle text are applied by the next
     * setMessage pre-draw pass.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * 折叠开关
     *
     * @param open 是否打开
     */
    public void toggle(boolean open) {
        // The argument is the state being left: true animates from the unfolded height down to the
        // folded one and marks the view closed, false does the reverse. mLayoutParams is assigned
        // only in setMessage's pre-draw pass, so this must run after that pass.
        ValueAnimator animator;
        if (open) {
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
                // Each animation frame writes the height back into the same params object and
                // reassigns it, so the TextView relayouts at the new height.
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
                // isOpen was already flipped before start, so the label at the end matches the
                // state just reached.
                if (isOpen) {
                    tvToggle.setText(getResources().getText(R.string.txt_retract));
                } else {
                    tvToggle.setText(getResources().getText(R.string.txt_open));
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 测量收纳状态下文本的高度
     *
     * @return 实际大小
     */
    private int getShortHeight(String message) {
        // The folded height comes from a throwaway TextView fixed at 14sp and capped at mMaxlines
        // lines. It is measured at tvMessage's width, with its height bounded by 1920 pixels.
        int width = tvMessage.getMeasuredWidth();
        TextView tv = new TextView(getContext());
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setMaxLines(mMaxlines);
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST);
        tv.measure(widthMeasureSpec, heightMeasureSpec);
        return tv.getMeasuredHeight();
    }

    /**
     * 直接对低行数的结果进行缩放
     *
     * @return 展开的高度
     */
    private int getLongHeight() {
        // Derives the unfolded height from the average folded line height instead of measuring
        // again. For example, mShortHeight 125, mMaxlines 6 and realLine 9 give 125 / 6 = 20
        // (integer division), then 20 * 9 = 180.
        return mShortHeight / mMaxlines * realLine;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setOnUserIconClickListener(OnUserIconClickListener onUserIconClickListener) {
        this.onUserIconClickListener = onUserIconClickListener;
    }

    public void setOnUserNameClickListener(OnUserNameClickListener onUserNameClickListener) {
        this.onUserNameClickListener = onUserNameClickListener;
    }

    public void setOnTvToggleClickListener(OnTvToggleClickListener onTvToggleClickListener) {
        this.onTvToggleClickListener = onTvToggleClickListener;
    }

    /**
     * 小图标点击监听
     */
    public interface OnImageClickListener {
        /**
         * 动态图点击回调
         *
         * @param position        图片位置
         * @param imageUrl        当前转化的小图路径
         * @param fromImageUrls   图片结合项
         */
        void itemImageClick(int position,String imageUrl, List<String> fromImageUrls);
    }

    /**
     * 点击用户图标监听
     */
    public interface OnUserIconClickListener {
        void userIconClick();
    }

    /**
     * 获取用户名字控件监听
     */
    public interface OnUserNameClickListener {
        void userNameClick();
    }

    /**
     * 收纳监听
     */
    public interface OnTvToggleClickListener {
        /**
         * 收纳开关
         *
         * @param ifOpen 是否打开状态
         */
        void tvToggleClick(boolean ifOpen);
    }

    /**
     * 底部自定义布局监听
     */
    public interface CustomBottomLayoutListener {
        /**
         * 如果有自定义按钮功能的,可通过此函数获取自定义的视图进行findview和赋予点击事件
         *
         * @param view setRes传递的视图布局实例对像
         */
        void customLayout(View view);
    }
}
