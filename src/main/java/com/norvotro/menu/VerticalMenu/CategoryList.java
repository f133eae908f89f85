/*
 * Shows a vertical, tappable list of items of type T as a RecyclerView, where each row comes from
 * one adapter layout and displays text, an image, or both in one of six arrangements picked by
 * showType. For each row, the adapter's convert chooses the visible container and picks its text
 * and image views, then hands them to the caller's BindViewData to fill from the item. A tap
 * stores the row index in selectedItem, redraws every row so only that one is highlighted, and
 * then notifies the OnItemClickListener. Every setter that changes what rows show ends by calling
 * notifyDataSetChanged on the adapter.
 */
package com.norvotro.menu.VerticalMenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.menu.Base.BaseViewHolder;
import com.norvotro.menu.Base.RecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表
 */

public class CategoryList<T> extends RecyclerView{
   /**
    * Scratch references for the row being bound, overwritten on every convert call; they point at
    * the current row's views only while that call runs.
    */
   private TextView mTextView;
   private ImageView mImageView;
    /**
     * The six values accepted for showType; each matches one case in convert and makes exactly one
     * of the six row containers visible.
     */
    public static final int ONLY_TXT = 101;
    public static final int ONLY_IMG = 102;
    public static final int LEFTTXT_RIGHTIMG = 103;
    public static final int LEFTIMG_RIGHTTXT = 104;
    public static final int TOPIMG_BOOTOMTXT = 105;
    public static final int TOPTXT_BOOTOMIMG = 106;
    private int layoutId;
    private RecycleViewAdapter<T> categoryAdapter;
    private OnItemClickListener onItemClickListener;
    private Context context;
    private BindViewData bindViewData;
    private boolean isHasSelected;
    /**
     * Never replaced, only appended to, and passed to the adapter in initView; setDataList adds to
     * what is already here, so passing the same items twice lists them twice.
     */
    private final List<T> dataList = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted before any tap; it is a plain position and is
     * not shifted when items are added.
     */
    private int selectedItem = 0;//当前选中item
    private boolean isShowBubble;
    /**
     * -1 means not set; initView turns it into ONLY_TXT, and the XML constructor already defaults
     * to ONLY_TXT when the attribute is absent.
     */
    private int showType = -1;
    /**
     * Filled in by the caller to put an item's content into the row's views; each method is called
     * only when convert picked a view of that kind.
     */
    public interface BindViewData<T>{
        public  void bindTextView( TextView textView, T data);
        public  void bindImageView( ImageView imageView, T data);
    }

    public interface OnItemClickListener {
        void onItemClick(RecycleViewAdapter adapter, View view, int position);
    }

    /**
     * Reads the arrangement from the CategoryList_showType XML attribute; no items are shown until
     * setDataList is called.
     */
    public CategoryList(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CategoryList);
        showType = typedArray.getInt(R.styleable.CategoryList_showType,ONLY_TXT);
        typedArray.recycle();
        initView();
    }

    /**
     * Items are added before initView runs, so setDataList sees no adapter yet and skips the
     * refresh; the adapter then starts with these items.
     */
    public CategoryList(Context context, List<T> dataList) {
        super(context);
        this.context = context;
        this.setDataList(dataList);
        initView();
    }
    /**
     * Appends rather than replaces; a null list fails in addAll with a NullPointerException.
     */
    public void setDataList(List<T> dataList){
        this.dataList.addAll(dataList);
        // the adapter does not exist yet while the constructor fills in the data
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
    }
    private void initView(){
        if (showType == -1){
            showType = ONLY_TXT;
        }
        // One adapter for the view's lifetime, built over dataList; convert runs for each row as
        // it is bound.
        categoryAdapter = new RecycleViewAdapter<T>(R.layout.adapter_category, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, T data, int position) {

                // Each row is forced to full width and a fixed 300 px height, whatever the row
                // layout says.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,300);
                holder.getConvertView().setLayoutParams(layoutParams);
                // Rows are recycled, so both branches must set a color; otherwise a reused row
                // would keep the highlight of its previous position.
                if (selectedItem == position) {
                    holder.getConvertView().setBackgroundColor(Color.parseColor("#EFEFEF"));
                } else {
                    holder.getConvertView().setBackgroundColor(Color.WHITE);
                }
                // The bubble is shown or hidden on every row alike; it carries no per-item value
                // here.
                if (isShowBubble) {
                    holder.getView(R.id.tv_bubble).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.tv_bubble).setVisibility(View.GONE);
                }
               holder.getView(R.id.tv_bubble);
                switch (showType){
                    case ONLY_TXT:
                        holder.getView(R.id.tv_txt).setVisibility(VISIBLE);
                        holder.getView(R.id.iv_img).setVisibility(GONE);
                        holder.getView(R.id.ll_it_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_ti_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_tbit_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_tbti_layout).setVisibility(GONE);
                        // In this mode only the text view is picked up, and no image view is
                        // handed to the callback.
                        mTextView = (TextView) holder.getView(R.id.tv_txt);
                        mImageView = null;

                        break;
                    case ONLY_IMG:
                        holder.getView(R.id.tv_txt).setVisibility(GONE);
                        holder.getView(R.id.iv_img).setVisibility(VISIBLE);
                        holder.getView(R.id.ll_it_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_ti_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_tbit_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_tbti_layout).setVisibility(GONE);
                        mImageView = (ImageView) holder.getView(R.id.iv_img);
                        mTextView = null;
                        break;
                    // For example, LEFTIMG_RIGHTTXT shows only ll_it_layout and binds tv_r_txt as
                    // text and iv_l_img as image.
                    case LEFTIMG_RIGHTTXT:
                        holder.getView(R.id.tv_txt).setVisibility(GONE);
                        holder.getView(R.id.iv_img).setVisibility(GONE);
                        holder.getView(R.id.ll_it_layout).setVisibility(VISIBLE);
                        holder.getView(R.id.ll_ti_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_tbit_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_tbti_layout).setVisibility(GONE);
                        mTextView = (TextView) holder.getView(R.id.tv_r_txt);
                        mImageView = (ImageView) holder.getView(R.id.iv_l_img);
                        break;
                    case LEFTTXT_RIGHTIMG:
                        holder.getView(R.id.tv_txt).setVisibility(GONE);
                        holder.getView(R.id.iv_img).setVisibility(GONE);
                        holder.getView(R.id.ll_it_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_ti_layout).setVisibility(VISIBLE);
                        holder.getView(R.id.ll_tbit_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_tbti_layout).setVisibility(GONE);
                        mTextView = (TextView) holder.getView(R.id.tv_l_txt);
                        mImageView = (ImageView) holder.getView(R.id.iv_r_img);

                        break;
                    case TOPIMG_BOOTOMTXT:
                        holder.getView(R.id.tv_txt).setVisibility(GONE);
                        holder.getView(R.id.iv_img).setVisibility(GONE);
                        holder.getView(R.id.ll_it_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_ti_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_tbit_layout).setVisibility(VISIBLE);
                        holder.getView(R.id.ll_tbti_layout).setVisibility(GONE);
                        mTextView = (TextView) holder.getView(R.id.tv_b_txt);
                        mImageView = (ImageView) holder.getView(R.id.iv_t_img);
                        break;
                    case TOPTXT_BOOTOMIMG:
                        holder.getView(R.id.tv_txt).setVisibility(GONE);
                        holder.getView(R.id.iv_img).setVisibility(GONE);
                        holder.getView(R.id.ll_it_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_ti_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_tbit_layout).setVisibility(GONE);
                        holder.getView(R.id.ll_tbti_layout).setVisibility(VISIBLE);
                        mTextView = (TextView) holder.getView(R.id.tv_t_txt);
                        mImageView = (ImageView) holder.getView(R.id.iv_b_img);
                        break;
                }
                // With no BindViewData set, rows keep whatever the layout shows by default.
                if (bindViewData != null && mTextView != null){
                    bindViewData.bindTextView(mTextView,data);
                }
                if (bindViewData != null && mImageView != null){
                    bindViewData.bindImageView(mImageView,data);
                }


            }
        };

        // The list fixes its own width at 300 px and lets its height follow the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                300, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(Color.WHITE);
        this.setLayoutManager(new LinearLayoutManager(context));
        this.setAdapter(categoryAdapter);
        // The highlight is moved and redrawn before the listener runs, so the listener already
        // sees the new selectedItem.
        categoryAdapter.setOnRecyclerViewItemChildClickListener(new RecycleViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(RecycleViewAdapter adapter, View view, int position) {
                selectedItem = position;
                categoryAdapter.notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }

            }
        });

    }

    public void setBindViewData(BindViewData bindViewData){
        this.bindViewData = bindViewData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * For callers that change items inside the list in place; rebinds every row.
     */
    public void refreshData() {

        categoryAdapter.notifyDataSetChanged();

    }

    /**
     * Rebinds all rows in the new arrangement; the value should be one of the six constants above.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        categoryAdapter.notifyDataSetChanged();
    }

    public boolean isShowBubble() {
        return isShowBubble;
    }

    /**
     * Applies to all rows at once and redraws them.
     */
    public void setShowBubble(boolean showBubble) {
        isShowBubble = showBubble;
        categoryAdapter.notifyDataSetChanged();
    }
}
