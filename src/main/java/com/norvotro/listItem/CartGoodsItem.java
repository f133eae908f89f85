/*
 * Compound cart row that inflates a layout with a check box, product image, name, property area,
 * price, edit icon and quantity counter. Its setters write straight into those child views. Two
 * flags carry state: isCheck mirrors the check box, and isCanChange, read from the isCanChange XML
 * attribute, decides how the property area looks and whether tapping it reaches the registered
 * OnGoodsPropertyClickListener. Callers needing other events use the getters to attach listeners
 * to the check box, counter or edit icon.
 */
package com.norvotro.listItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.http.imageload.ImageLoadUtils;
import com.norvotro.utils.TxtUtils;
import com.norvotro.view.CounterView;
import com.norvotro.widget.imageview.CustomImageView;

/**
 * 购物车商品Item
 */

public class CartGoodsItem extends LinearLayout {
    private CheckBox cbCheck;
    private CustomImageView civGoodsIcon;
    private TextView tvGoodsName;
    private RelativeLayout rlPropertyLayout;
    private TextView tvGoodsProperty;
    private ImageView ivArrow;
    private TextView tvGoodsPrice;
    private ImageView edit;
    private CounterView cvNum;

    private boolean isCheck;//当前是否选中
    private boolean isCanChange;//当前是否可以编辑
    /**
     * Optional; while it is null, taps on the property area are ignored.
     */
    private OnGoodsPropertyClickListener onGoodsPropertyClickListener;

    public CartGoodsItem(Context context) {
        this(context,null);
    }

    public CartGoodsItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CartGoodsItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CartGoodsItem);
        // Read before init() because init() calls showCanChange(), which styles the view from this
        // flag; a missing attribute means not editable.
        isCanChange = ta.getBoolean(R.styleable.CartGoodsItem_isCanChange, false);
        // The TypedArray must be recycled once its values are read.
        ta.recycle();
        init();
    }
    public void setOnGoodsPropertyClickListener(OnGoodsPropertyClickListener onGoodsPropertyClickListener) {
        this.onGoodsPropertyClickListener = onGoodsPropertyClickListener;
    }

    private void init(){
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Inflated with a null parent, so the root's XML layout params are dropped; explicit
        // MATCH_PARENT params are set before addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cart_item,null);
        cbCheck = view.findViewById(R.id.cb_check);
        civGoodsIcon = view.findViewById(R.id.iv_goods_icon);
        tvGoodsName = view.findViewById(R.id.tv_goods_name);
        rlPropertyLayout = view.findViewById(R.id.rl_property);
        tvGoodsProperty = view.findViewById(R.id.tv_goods_property);
        ivArrow = view.findViewById(R.id.iv_arrow);
        tvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        edit =view.findViewById(R.id.edit);
        cvNum = view.findViewById(R.id.counter);

        // Keeps isCheck in step with taps on the box, not only with setCheck.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
            }
        });

        rlPropertyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are checked on each tap, so a later setCanChange takes effect
                // immediately.
                if (isCanChange && onGoodsPropertyClickListener != null) {
                    onGoodsPropertyClickListener.goodsPropertyClick();
                }
            }
        });

        showCanChange();

        view.setLayoutParams(params);
        addView(view);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        // The field is set first; setChecked then fires the listener, which writes the same value
        // again.
        isCheck = check;
        cbCheck.setChecked(isCheck);
    }

    public void setCanChange(boolean canChange) {
        isCanChange = canChange;
        showCanChange();
    }

    private void showCanChange(){
        // Editable means a grey background and a visible arrow; otherwise the background is white
        // and the arrow is GONE, taking no space.
        if (isCanChange) {
            rlPropertyLayout.setBackgroundColor(getResources().getColor(R.color._E6E6E6));
            ivArrow.setVisibility(VISIBLE);
        } else {
            rlPropertyLayout.setBackgroundColor(getResources().getColor(R.color.white));
            ivArrow.setVisibility(GONE);
        }
    }

    public void setGoodsIcon(int resourcesId){
        civGoodsIcon.setImageResource(resourcesId);
    }

    public void setGoodsIcon(String imgUrl){
        ImageLoadUtils.displayImageByUrl(getContext(), civGoodsIcon, imgUrl);
    }

    public void setGoodsName(String name){
        tvGoodsName.setText(name);
    }

    public void setGoodsProperty(String property){
        tvGoodsProperty.setText(property);
    }

    public void setGoodsPrice(float price){
        tvGoodsPrice.setText(TxtUtils.setRedMoney(price));
    }

    public void setBuyNum(int num){
        cvNum.setCurrentNum(num);
    }

    /**
     * Reads the counter's current value, so it reflects changes made through the counter itself.
     */
    public int getBuyNum(){
        return cvNum.getCurrentNum();
    }

    public void setBuyMaxNum(int maxNum){
        cvNum.setMaxNum(maxNum);
    }

    public CheckBox getCbCheck() {
        return cbCheck;
    }

    public CounterView getCvNum() {
        return cvNum;
    }

    public ImageView getEdit() {
        return edit;
    }

    public interface OnGoodsPropertyClickListener {
        void goodsPropertyClick();
    }
}
