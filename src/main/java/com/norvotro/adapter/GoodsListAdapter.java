/*
 * Shows products in a RecyclerView either as a grid or as a list. The current mode doubles as the
 * view type of every row, so getItemViewType and onCreateViewHolder pick one of two layouts from
 * it. Both holder types hold the same views and are filled the same way: thumbnail through
 * ImageLoadUtils, name, red-styled price, a row of colored label badges built by buildTicket, and
 * sales and comment counts. Clicks and long clicks on a whole row go to optional listeners with
 * the row's position.
 */
package com.norvotro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.entity.ProductData;
import com.norvotro.http.imageload.ImageLoadUtils;
import com.norvotro.utils.PixelUtil;
import com.norvotro.utils.TxtUtils;
import com.norvotro.widget.imageview.CustomImageView;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values of layoutManagerType, which are also the view type codes from getItemViewType.
     * onCreateViewHolder recognises only these two.
     */
    public static final int LAYOUT_MANAGER_GRID = 1;
    public static final int LAYOUT_MANAGER_LIST = 0;

    /**
     * Grid is the starting mode. setLayoutManagerType does not notify the adapter, so rows already
     * on screen keep their old holder type until the adapter is refreshed.
     */
    private int layoutManagerType = LAYOUT_MANAGER_GRID;

    private List<ProductData> productDatas;
    /**
     * Used for image loading, creating badge TextViews, dp conversion and color resources.
     */
    private Context mContext;

    public GoodsListAdapter(Context context, List<ProductData> productDatas) {
        this.mContext = context;
        this.productDatas = productDatas;
    }

    public int getLayoutManagerType() {
        return layoutManagerType;
    }

    public void setLayoutManagerType(int layoutManagerType) {
        this.layoutManagerType = layoutManagerType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Grid rows inflate adapter_goods_grid and list rows inflate adapter_goods_list. The
        // holder class chosen here is what onBindViewHolder tests with instanceof.
        if (viewType == GoodsListAdapter.LAYOUT_MANAGER_GRID) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_grid, parent, false);
            holder = new GoodsGridHolder(view);
        } else if (viewType == GoodsListAdapter.LAYOUT_MANAGER_LIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_list, parent, false);
            holder = new GoodsListHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The same product fields fill whichever holder type this row has.
        ProductData productData = productDatas.get(position);
        if (holder instanceof GoodsGridHolder) {
            ImageLoadUtils.displayImageByUrl(mContext, ((GoodsGridHolder) holder).civGoodsIcon, productData.getProductThumb());
            ((GoodsGridHolder) holder).tvGoodsName.setText(productData.getProductName());
            ((GoodsGridHolder) holder).tvGoodsPrice.setText(TxtUtils.setRedMoney(productData.getProductPrice()));

            ((GoodsGridHolder) holder).llTicket.removeAllViews();                           // 先移除所有的child
            // Adds one badge per label, in list order. The label's index decides whether
            // buildTicket adds a left gap, so the first badge sits flush and each later one is
            // offset.
            for (ProductData.ProductLabelsBean productLabelsBean : productData.getProductLabels()) {
                TextView textView = buildTicket(productData.getProductLabels().indexOf(productLabelsBean), productLabelsBean.getLabelBgColor());
                textView.setText(productLabelsBean.getLabelName());
                ((GoodsGridHolder) holder).llTicket.addView(textView);
            }
            ((GoodsGridHolder) holder).tvGoodsSellNum.setText(productData.getProductSalesCount());
            ((GoodsGridHolder) holder).tvGoodsAssess.setText(productData.getProductCommentCount());

        } else if (holder instanceof GoodsListHolder) {
            ImageLoadUtils.displayImageByUrl(mContext, ((GoodsListHolder) holder).civGoodsIcon, productData.getProductThumb());
            ((GoodsListHolder) holder).tvGoodsName.setText(productData.getProductName());
            ((GoodsListHolder) holder).tvGoodsPrice.setText(TxtUtils.setRedMoney(productData.getProductPrice()));

            ((GoodsListHolder) holder).llTicket.removeAllViews();                           // 先移除所有的child
            for (ProductData.ProductLabelsBean productLabelsBean : productData.getProductLabels()) {
                TextView textView = buildTicket(productData.getProductLabels().indexOf(productLabelsBean), productLabelsBean.getLabelBgColor());
                textView.setText(productLabelsBean.getLabelName());
                ((GoodsListHolder) holder).llTicket.addView(textView);
            }

            ((GoodsListHolder) holder).tvGoodsSellNum.setText(productData.getProductSalesCount());
            ((GoodsListHolder) holder).tvGoodsAssess.setText(productData.getProductCommentCount());
        }

        // view clickListener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.itemLongClick(position);
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // fire for it as well. This happens even when no long-click listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return productDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, so the whole list is shown as grid or as list at once.
        return layoutManagerType;
    }

    /**
     * Grid and list holders find the same view ids in different layouts. They are separate classes
     * so that instanceof tells which layout a holder came from.
     */
    static class GoodsGridHolder extends RecyclerView.ViewHolder {
        private CustomImageView civGoodsIcon;   // 商品图标
        private TextView tvGoodsName;           // 商品名称
        private TextView tvGoodsPrice;          // 商品价格
        private LinearLayout llTicket;          // 勋章
        private TextView tvGoodsSellNum;        // 商品销量
        private TextView tvGoodsAssess;         // 商品评论

        public GoodsGridHolder(View itemView) {
            super(itemView);
            civGoodsIcon = itemView.findViewById(R.id.civ_goods_icon);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            llTicket = itemView.findViewById(R.id.ll_ticket);
            tvGoodsSellNum = itemView.findViewById(R.id.tv_goods_sell_num);
            tvGoodsAssess = itemView.findViewById(R.id.tv_goods_assess);
        }
    }

    static class GoodsListHolder extends RecyclerView.ViewHolder {
        private CustomImageView civGoodsIcon;   // 商品图标
        private TextView tvGoodsName;           // 商品名称
        private TextView tvGoodsPrice;          // 商品价格
        private LinearLayout llTicket;          // 勋章
        private TextView tvGoodsSellNum;        // 商品销量
        private TextView tvGoodsAssess;         // 商品评论

        public GoodsListHolder(View itemView) {
            super(itemView);
            civGoodsIcon = itemView.findViewById(R.id.civ_goods_icon);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            llTicket = itemView.findViewById(R.id.ll_ticket);
            tvGoodsSellNum = itemView.findViewById(R.id.tv_goods_sell_num);
            tvGoodsAssess = itemView.findViewById(R.id.tv_goods_assess);
        }
    }

    // Item Click
    public interface OnItemClickListener {
        void itemClick(int position);
    }

    /**
     * Optional; while null, row taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // Item LongClick
    public interface OnItemLongClickListener {
        void itemLongClick(int position);
    }

    /**
     * Optional; while null, long presses are still consumed but reported to no one.
     */
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * build ticket
     *
     * @param index    the index of the label
     * @param color    the color of background
     * @return TextView
     */
    private TextView buildTicket(int index, String color) {
        // Each badge is a 22dp square; PixelUtil converts dp to pixels for the layout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelUtil.dp2px(mContext, 22), PixelUtil.dp2px(mContext, 22));
        // Only badges after the first get a left margin, and setMargins takes pixels, so it is 12
        // px regardless of density: index 0 gets none, index 1 and 2 get 12 px each.
        if (index > 0) {
            params.setMargins(12, 0, 0, 0);
        }

        TextView tvTicket = new TextView(mContext);
        tvTicket.setGravity(Gravity.CENTER);
        tvTicket.setBackgroundResource(R.drawable.shape_ticket);
        // The text size is given in dp units, so it does not follow the user's font scale as sp
        // would.
        tvTicket.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTicket.setTextColor(mContext.getResources().getColor(R.color.white));

        // set the ticket color background
        GradientDrawable gd = (GradientDrawable) tvTicket.getBackground().mutate();
        // mutate() gives this badge its own drawable state, so setting its color does not tint
        // other badges that share the shape_ticket background. The cast requires that background
        // to be a GradientDrawable. The color string comes without its leading '#', and a value
        // parseColor cannot read throws IllegalArgumentException.
        gd.setColor(Color.parseColor("#" + color));
        tvTicket.setLayoutParams(params);
        return tvTicket;
    }
}
