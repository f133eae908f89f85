/*
 * A LinearLayout row for one ordered product. It inflates view_order_item once and exposes setters
 * for icon, name, property, quantity and price. tvState and tvService share a slot: setState shows
 * the state text and hides the service view, while showServiceView does the reverse. A "no goods"
 * label can also be shown or hidden.
 */
package com.norvotro.listItem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.http.imageload.ImageLoadUtils;
import com.norvotro.utils.TxtUtils;
import com.norvotro.widget.imageview.CustomImageView;

/**
 * 订单商品条目视图
 */

public class OrderGoodsItem extends LinearLayout {

    private CustomImageView civGoodsIcon;
    private TextView tvGoodsName;
    private TextView tvGoodsProperty;
    private TextView tvGoodsNum;
    private TextView tvGoodsPrice;
    private TextView tvNoGoods;
    private TextView tvState;
    private TextView tvService;

    public OrderGoodsItem(Context context) {
        this(context, null);
    }

    public OrderGoodsItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderGoodsItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated with a null parent, so its XML root params are not applied; these
        // MATCH_PARENT params are set on it explicitly before adding.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_order_item, null);
        civGoodsIcon = view.findViewById(R.id.iv_goods_icon);
        tvGoodsName = view.findViewById(R.id.tv_goods_name);
        tvGoodsProperty = view.findViewById(R.id.tv_goods_property);
        tvGoodsNum = view.findViewById(R.id.tv_goods_num);
        tvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        tvNoGoods = view.findViewById(R.id.tv_no_goods);
        tvState = view.findViewById(R.id.tv_state);
        tvService = view.findViewById(R.id.tv_service);
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    /**
     * 设置商品图标,可以是资源文件和网址
     */
    public void setGoodsIcon(int resourcesId) {
        civGoodsIcon.setImageResource(resourcesId);
    }

    /**
     * 设置icon 图片获取网址
     *
     * @param imgUrl 链接
     */
    public void setGoodsIcon(String imgUrl) {
        ImageLoadUtils.displayImageByUrl(getContext(), civGoodsIcon, imgUrl);
    }

    public void setGoodsName(String name) {
        tvGoodsName.setText(name);
    }

    public void setGoodsProperty(String property) {
        tvGoodsProperty.setText(property);
    }

    /**
     * 设置商品数量
     *
     * @param num 数量最好是有多少件商品,如3件
     */
    public void setGoodsNum(String num) {
        // A null quantity leaves the previous text in place. Otherwise the text becomes the
        // goods_num string, a colon and the given value.
        if (num != null) {
            tvGoodsNum.setText(getContext().getText(R.string.goods_num) + ":" + num);
        }
    }

    public void setGoodsPrice(float price) {
        // The float price is not shown raw; TxtUtils.setGrayMoney formats it before it is
        // displayed.
        tvGoodsPrice.setText(TxtUtils.setGrayMoney(price));
    }

    public void setNoGoods(boolean bool) {
        if (bool) {
            tvNoGoods.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the label keeps its space and the row layout does not
            // shift.
            tvNoGoods.setVisibility(INVISIBLE);
        }
    }

    public void setState(String state) {
        // Showing the state hides the service view, and showServiceView undoes that. Both use
        // INVISIBLE so the shared slot keeps its size.
        tvState.setVisibility(VISIBLE);
        tvService.setVisibility(INVISIBLE);
        tvState.setText(state);
    }

    public void showServiceView(){
        tvState.setVisibility(INVISIBLE);
        tvService.setVisibility(VISIBLE);
    }

    /**
     * Gives callers the service text view itself, so they can act on it directly, for example to
     * attach a click listener.
     */
    public View getServiceView(){
        return tvService;
    }
}
