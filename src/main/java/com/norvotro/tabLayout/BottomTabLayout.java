/*
 * Builds a horizontal bottom tab bar in code, with one equal-width tab per drawable id, each
 * holding an icon above a fixed title and an optional count badge. The caller sets image size,
 * isDot and the listener, then calls setDataSource, which rebuilds the tabs and selects the first.
 * setCheck keeps exactly one tab marked by coloring its title and setting its icon's selected
 * state, and reports each change through setCheckedId. setDotsCount and setCheck act on the lists
 * that setDataSource filled, indexed by tab position.
 */
package com.norvotro.tabLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotro.R;

import java.util.ArrayList;
import java.util.List;

public class BottomTabLayout extends LinearLayout {

    /**
     * Parallel lists indexed by tab position; dots stays empty unless isDot was true when the tabs
     * were built.
     */
    private List<ImageView> imageViews;
    private List<TextView> textViews;
    private List<TextView> dots;
    private OnItemOnclickListener onItemOnclickListener = null;
    private int[] images;
    /**
     * -1 means no tab is selected.
     */
    private int currentIndex = -1;
    private Context context;
    /**
     * Pixel sizes already converted from dp; with the default 0, icons are laid out at zero size.
     */
    private int image_width = 0;
    private int image_hight = 0;
    public boolean isDot = false;
    /**
     * Titles are taken by tab position, so the images array may not be longer than this one, or
     * building fails with ArrayIndexOutOfBoundsException.
     */
    private String titles[] = {"首页","分享","购物车","我的"};
    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomTabLayout);
        isDot = ta.getBoolean(R.styleable.BottomTabLayout_isDot,false);
        // The attributes are integers in dp and are converted to pixels here.
        image_width = dip2px(context,ta.getInt(R.styleable.BottomTabLayout_imageWidth,0));
        image_hight = dip2px(context,ta.getInt(R.styleable.BottomTabLayout_imageHidth,0));
        ta.recycle();
        this.context = context;
    }
    /**
     * 设置下标的监听
     */
    public void setOnItemOnclickListener(
            OnItemOnclickListener onItemOnclickListener) {
        this.onItemOnclickListener = onItemOnclickListener;
    }

    /**
     * Builds the tabs, in place of any built before, and selects the first. Image sizes and isDot
     * are read at this moment, so set them first. images must not be empty.
     */
    public void setDataSource(int[] images) {
        this.images = images;
        initView();
    }
    /**
     * Takes dp values; only tabs built by a later setDataSource use them.
     */
    public void setImageStyle(int image_width,int image_hight) {
        this.image_width = dip2px(context,image_width);
        this.image_hight = dip2px(context,image_hight);
    }
    public void setDotsCount(int index,int count) {
        // Does nothing before the tabs exist or for an index past the last badge; a count above 0
        // shows it as text, and 0 or less hides the badge.
        if (dots != null && index <= dots.size()-1) {
            if (count>0) {
                dots.get(index).setVisibility(VISIBLE);
                dots.get(index).setText(count+"");
            }else{
                dots.get(index).setVisibility(GONE);
            }
        }
    }
    /**
     * 得到相应的选项，默认显示第一个选择
     */
    public void setCheck(int index) {
        // -1 always passes and clears the selection; choosing the tab that is already current does
        // nothing, so the listener is not called again.
        if (index == -1 || index != currentIndex) {
            if (currentIndex != -1) {
                textViews.get(currentIndex).setTextColor(Color.parseColor("#FF787671"));
                imageViews.get(currentIndex).setSelected(false);
            }
            if (index != -1) {
                textViews.get(index).setTextColor(Color.parseColor("#000000"));
                imageViews.get(index).setSelected(true);
            }
            setCheckedId(index);
        }
    }
    private void setCheckedId(int index){
        // The listener hears every change, including -1 and the initial 0 chosen when tabs are
        // built.
        currentIndex = index;
        if (onItemOnclickListener != null){
            onItemOnclickListener.onItemClick(currentIndex);
        }
    }

    public int getCheckId() {
        return currentIndex;
    }

    private void initView(){
        imageViews = new ArrayList<>();
        textViews = new ArrayList<>();
        dots = new ArrayList<>();
        // The selection is reset before rebuilding so setCheck(0) below cannot treat tab 0 as
        // already selected.
        removeAllViews();
        currentIndex = -1;
        this.setOrientation(HORIZONTAL);
        // Width 0 with weight 1 gives each tab an equal share of the bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
        lp.weight = 1f;
        lp.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams imglp = new LinearLayout.LayoutParams(image_width,image_hight);
        imglp.topMargin = 10;
        imglp.gravity = Gravity.CENTER;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        LinearLayout.LayoutParams txtlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        txtlp.topMargin = 10;
        txtlp.gravity = Gravity.CENTER;

        /**
         * 开始动态生成布局
         */
        int size = images.length;
        for (int i = 0 ;i<size ;i++){
            final int index = i;
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(imglp);
            imageView.setImageResource(images[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            TextView textView = new TextView(context);
            textView.setText(titles[i]);
            textView.setLayoutParams(txtlp);
            textView.setTextSize(10);
            LinearLayout cly = new LinearLayout(context);
            // Ids start at 1: RelativeLayout reads an anchor id of 0 as no anchor.
            cly.setId(i + 1);
            cly.setGravity(Gravity.CENTER);
            cly.setOrientation(LinearLayout.VERTICAL);
            cly.setLayoutParams(imglp);
            cly.addView(imageView);
            RelativeLayout prl = new RelativeLayout(context);
            // Each tab captures its own index, so a tap selects it through the same path as
            // setCheck.
            prl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCheck(index);
                    }
                });

            if (isDot) {
                RelativeLayout.LayoutParams rlDot = new RelativeLayout.LayoutParams(dip2px(context,15),dip2px(context,15));
                rlDot.addRule(RelativeLayout.RIGHT_OF,cly.getId());
                rlDot.addRule(RelativeLayout.ABOVE,cly.getId());
                // The badge sits right of and above the column; the -8dp left margin pulls it back
                // over the column, and the -15dp bottom margin, equal to its height, drops it onto
                // the column's top-right corner.
                rlDot.setMargins(-dip2px(context,8),0,0,-dip2px(context,15));
                TextView tvDot = new TextView(context);
                tvDot.setTextSize(10);
                tvDot.setGravity(Gravity.CENTER);
                tvDot.setVisibility(GONE);
                tvDot.setTextColor(context.getResources().getColor(R.color.white));
                tvDot.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_circle_dot));
                prl.addView(tvDot,rlDot);
                dots.add(tvDot);
            }

            cly.addView(textView);
            prl.addView(cly,rlp);
            addView(prl,lp);
            imageViews.add(imageView);
            textViews.add(textView);
        }
        // This runs after every rebuild, and images must hold at least one id, since an empty
        // array leaves textViews empty and get(0) fails.
        setCheck(0);
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel, for example 15dp at density 2.0 gives 15 * 2.0 + 0.5 =
        // 30.5, which is cast to 30.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * item 点击事件的接口
     */
    public interface OnItemOnclickListener {
        void onItemClick(int index);

    }
}
