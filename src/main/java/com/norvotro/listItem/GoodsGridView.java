/*
 * Abstract grid card for a product. It inflates a fixed layout, collects its child views, and
 * during construction hands the top and bottom frames to the subclass to fill. Setters write
 * image, name, price, sales and rating text into those views. setTicket rebuilds a row of label
 * badges, one 22dp square TextView per label, with the label's text and background colour.
 */
package com.norvotro.listItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.entity.Product;
import com.norvotro.http.imageload.ImageLoadUtils;
import com.norvotro.utils.PixelUtil;
import com.norvotro.widget.imageview.CustomImageView;

import java.util.List;

/**
 * 商品
 */

public abstract class GoodsGridView extends FrameLayout {
    private FrameLayout topLayout;  //上层布局，可以为空
    private FrameLayout bottomLayout;  //下层布局 商品名称 、标签

    private CustomImageView civIcon;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    private LinearLayout llTicketLayout;
    private TextView tvSellNum;
    private TextView tvGoodsAssess;

    /**
     * 创建子类时调用
     * @param context  上下文
     */
    public GoodsGridView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsGridView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init() calls the abstract setTopLayout and setBottomLayout from here, before any
        // subclass field initializer or constructor body has run, so implementations must not
        // depend on subclass fields.
        init();
    }

    private void init() {
        // Inflated without a parent, so the root's XML size is ignored and addView gives it
        // FrameLayout's default of MATCH_PARENT in both directions.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_goods_grid, null);
        topLayout = view.findViewById(R.id.fl_top_layout);
        bottomLayout = view.findViewById(R.id.fl_bottom_layout);
        civIcon = view.findViewById(R.id.civ_goods_icon);
        tvGoodsName = view.findViewById(R.id.tv_goods_name);
        tvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        llTicketLayout = view.findViewById(R.id.ll_ticket);
        tvSellNum = view.findViewById(R.id.tv_goods_sell_num);
        tvGoodsAssess = view.findViewById(R.id.tv_goods_assess);
        //子类实现顶部布局
        setTopLayout(topLayout);
        //子类实现底部布局
        setBottomLayout(bottomLayout);

        // Added after the subclass hooks, so whatever they put into the frames is already in place
        // when the card is attached.
        addView(view);
    }

    /**
     * 设置顶部布局 可以为空
     */
    public abstract void setTopLayout(FrameLayout topLayout);

    /**
     * 设置底部布局 不能为空
     */
    public abstract void setBottomLayout(FrameLayout bottomLayout);

    /**
     * 设置商品图标
     */
    public void setGoodsIcon(int resourcesId){
        civIcon.setImageResource(resourcesId);
    }

    /**
     * 设置商品图标
     */
    public void setGoodsIcon(String imgUrl){
        ImageLoadUtils.displayImageByUrl(getContext(), civIcon, imgUrl);
    }

    /**
     * 设置商品名称
     */
    public void setGoodsName(String name){
        tvGoodsName.setText(name);
    }
    /**
     * 设置商品售价
     */
    public void setGoodsPrice(String price){
        tvGoodsPrice.setText(price);
    }
    /**
     * 设置商品销量
     */
    public void setGoodsSellNum(String num){
        tvSellNum.setText(num);
    }

    /**
     * 设置商品评价
     */
    public void setGoodsAssess(String assess){
        tvGoodsAssess.setText(assess);
    }

    /**
     * 设置商品角标
     * @param labels 标签接口 请具体对照接口文档标签内容填入
     */
    public void setTicket(List<Product.ProductLabelsBean> labels){
        //清除已存商品角标标签
        llTicketLayout.removeAllViews();
        // A null list throws NullPointerException, and an empty list leaves the row empty after
        // clearing. The index only decides the left margin: three labels get margins of 0, 10dp
        // and 10dp.
        for (Product.ProductLabelsBean t : labels) {
            TextView tv = buildTicket(labels.indexOf(t), t.getLabelBgColor());
            tv.setText(t.getLabelName());
            llTicketLayout.addView(tv);
        }
    }

    private TextView buildTicket(int index,String bgColor){
        // Each badge is a fixed 22dp by 22dp square, whatever the length of its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelUtil.
                dp2px(getContext(), 22),PixelUtil.dp2px(getContext(), 22));

        if (index > 0) {
            //不是第一个角标的时候 左边距为10dp
            params.setMargins(PixelUtil.dp2px(getContext(), 10), 0, 0, 0);
        }
        TextView tvTicket = new TextView(getContext());
        tvTicket.setGravity(Gravity.CENTER);
        tvTicket.setBackgroundResource(R.drawable.shape_ticket);
        tvTicket.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvTicket.setTextColor(getContext().getResources().getColor(R.color.white));
        // mutate() gives this badge its own drawable state, so recolouring it leaves other views
        // using shape_ticket unchanged. The cast requires that resource to inflate to a
        // GradientDrawable.
        GradientDrawable gd = (GradientDrawable) tvTicket.getBackground().mutate();
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for strings it cannot recognise.
        gd.setColor(Color.parseColor(bgColor));
        tvTicket.setLayoutParams(params);
        return tvTicket;
    }
}
