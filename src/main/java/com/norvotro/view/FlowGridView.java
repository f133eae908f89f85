/*
 * Shows a list of Skus as wrapping text chips in a FlexboxLayout above a buy button, and tracks
 * one selected entry. setFlexboxLayoutData rebuilds the chips and takes the first selection from
 * each entry's check flag. Chip taps move the selection, write the check flags back into the
 * caller's list, and restyle the old and new chips. currentSelected is an index into both the list
 * and txtView, which stay aligned because chips are added in list order. The buy button passes the
 * selected Skus to its listener, or shows a toast when nothing is selected.
 */
package com.norvotro.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotro.R;
import com.norvotro.entity.circle.Skus;
import com.norvotro.utils.PixelUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class FlowGridView extends FrameLayout implements View.OnClickListener{

    private FlexboxLayout flexboxLayout;
    private TextView tvBuy;
    private OnBuyClickListener onBuyClickListener;
    private OnFlexboxClickListener onFlexboxClickListener;

    private List<TextView> txtView = new ArrayList<>();

    /**
     * -1 means no chip is selected. Any other value is an index into both the list and txtView.
     */
    private int currentSelected = -1;
    private Skus sku;

    public FlowGridView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FlowGridView(@NonNull Context context) {
        this(context, null);
    }

    public FlowGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_flow_grid, null);
        flexboxLayout = view.findViewById(R.id.flexbox_layout);
        tvBuy = view.findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(this);
        addView(view);
    }

    public void setFlexboxLayoutData(final List<Skus> list, final int tag) {
        // Clearing the views, the chip list and the selection first makes each call start from
        // scratch instead of appending.
        flexboxLayout.removeAllViews();
        txtView.clear();
        currentSelected = -1;
        sku = null;
        // One LayoutParams instance is shared by every chip: 10dp left margin and 8dp top margin,
        // with no right or bottom margin.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(PixelUtil.dp2px(getContext(), 10), PixelUtil.dp2px(getContext(), 8), 0, 0);
        for (Skus data : list) {
            final TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setPadding(PixelUtil.dp2px(getContext(), 8), PixelUtil.dp2px(getContext(), 5), PixelUtil.dp2px(getContext(), 8), PixelUtil.dp2px(getContext(), 5));
            textView.setGravity(Gravity.CENTER);
            textView.setText(data.getPropertiesName());
            textView.setLayoutParams(params);
            if (data.isCheck()) {
                // indexOf finds the first equal element, so the index matches this chip only while
                // no two entries are equal. If several entries are checked, the last one becomes
                // the selection, but the earlier ones keep the red style.
                currentSelected = list.indexOf(data);
                sku = data;
                textView.setBackgroundResource(R.drawable.shape_c53f46);
                textView.setTextColor(getResources().getColor(R.color.red));
            } else {
                textView.setBackgroundResource(R.drawable.shape_white_979797);
                textView.setTextColor(Color.parseColor("#4a4a4a"));
            }
            // Out-of-stock styling is applied after the checked styling, so it wins even on a
            // checked entry, which still stays selected.
            if (data.getQuantity() <= 0) {
                textView.setBackgroundResource(R.drawable.shape_cccccc_979797);
                textView.setTextColor(getResources().getColor(R.color._959595));
            }
            textView.setTag(data);
            txtView.add(textView);
            // This is set inside the loop, so an empty list leaves the buy button's visibility
            // unchanged. Tag values other than 0 and 1 also leave it unchanged.
            if (tag == 0) {
                tvBuy.setVisibility(GONE);
            } else if (tag == 1) {
                tvBuy.setVisibility(VISIBLE);
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chips react only when tag is 1. Taps on an out-of-stock chip or an already
                    // checked chip do nothing.
                    if (tag == 1) {
                        Skus boxData = (Skus) textView.getTag();
                        if (boxData.getQuantity() > 0 && !boxData.isCheck()) {
                            textView.setBackgroundResource(R.drawable.shape_c53f46);
                            textView.setTextColor(getResources().getColor(R.color.red));
                            list.get(list.indexOf(boxData)).setCheck(true);
                            // The previously selected chip gets the plain white style back and its
                            // entry is unchecked in the list, whatever its stock.
                            if (currentSelected != -1) {
                                TextView lastText = txtView.get(currentSelected);
                                lastText.setBackgroundResource(R.drawable.shape_white_979797);
                                lastText.setTextColor(Color.parseColor("#4a4a4a"));
                                list.get(currentSelected).setCheck(false);
                            }
                            currentSelected = list.indexOf(boxData);
                            sku = boxData;
                            if (onFlexboxClickListener != null) {
                                onFlexboxClickListener.flexboxClick(boxData);
                            }
                        }
                    }
                }
            });
            flexboxLayout.addView(textView);
        }
    }

    public TextView getTvBuy() {
        return tvBuy;
    }

    public Skus getSku() {
        return sku;
    }

    /**
     * With no buy listener set, the button does nothing, not even the toast.
     */
    @Override
    public void onClick(View v) {
        if(onBuyClickListener != null) {
            if (sku == null) {
                Toast.makeText(getContext(), "请选择商品规格", Toast.LENGTH_SHORT).show();
            } else {
                onBuyClickListener.buyClick(sku);
            }
        }
    }

    public void setOnBuyClickListener(OnBuyClickListener onBuyClickListener) {
        this.onBuyClickListener = onBuyClickListener;
    }

    public void setOnFlexboxClickListener(OnFlexboxClickListener onFlexboxClickListener) {
        this.onFlexboxClickListener = onFlexboxClickListener;
    }

    public interface OnBuyClickListener {
        void buyClick(Skus sku);
    }

    public interface OnFlexboxClickListener {
        void flexboxClick(Skus sku);
    }
}
