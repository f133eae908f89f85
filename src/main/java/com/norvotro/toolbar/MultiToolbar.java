/*
 * Builds a toolbar view with a left and a right slot, each showing either text or an icon, a
 * centre title, and an optional fold arrow that opens a drop-down list. The constructor copies
 * styleable attributes into fields. init inflates the layout, wires the clicks and calls setValue,
 * which turns the fields into content and visibility. Each public content setter stores its field
 * and calls setValue again. A title tap with the fold icon shown turns the arrow, marks the state
 * OPEN and opens a popup of foldList items. An item tap reports its position, and any dismissal
 * turns the arrow back and returns the state to CLOSE.
 */
package com.norvotro.toolbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.widget.listview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class MultiToolbar extends LinearLayout {
    // 左边文字
    private CharSequence leftText = "";

    // 右边文字
    private CharSequence rightText = "";

    // 左边图片
    private int leftImgId;
    // 右边图片
    private int rightImgId;

    // 标题文字
    private CharSequence titleText = "";

    // 折叠items
    private List<String> foldList = new ArrayList<>();

    // 折叠菜单状态
    private int currentState = FoldState.CLOSE;

    // 是否显示折叠图标
    private boolean isShowFoldIcon;


    /**
     * Holds the popup only while it is showing; the dismiss listener sets it back to null.
     */
    private PopupWindow popupWindow;

    /**
     * Found in init from the inflated layout, so setValue and the visibility setters can only work
     * after init has run.
     */
    private TextView tvLeft, tvTitle, tvRight;
    private ImageView ivLeft, ivFold, ivRight;
    private LinearLayout llTitleLayout;

    // 左边按钮点击事件
    private OnLeftButtonClickListener onLeftButtonClickListener;

    /**
     * Listeners may stay null, and every click path checks for null before calling, so an unset
     * listener turns the tap into a no-op.
     */
    public void setOnLeftButtonClickListener(OnLeftButtonClickListener onLeftButtonClickListener) {
        this.onLeftButtonClickListener = onLeftButtonClickListener;
    }

    // 右边按钮点击事件
    private OnRightButtonClickListener onRightButtonClickListener;

    public void setOnRightButtonClickListener(OnRightButtonClickListener onRightButtonClickListener) {
        this.onRightButtonClickListener = onRightButtonClickListener;
    }

    // 折叠菜单的items
    private OnFoldListItemClickListener onFoldListItemClickListener;

    // title点击事件
    private OnTitleLayoutClickListener onTitleLayoutClickListener;

    public void setOnFoldListItemClickListener(OnFoldListItemClickListener onFoldListItemClickListener) {
        this.onFoldListItemClickListener = onFoldListItemClickListener;
    }

    public void setOnTitleLayoutClickListener(OnTitleLayoutClickListener onTitleLayoutClickListener) {
        this.onTitleLayoutClickListener = onTitleLayoutClickListener;
    }

    public MultiToolbar(Context context) {
        this(context, null);
    }

    public MultiToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are read before init, because the setValue call inside init decides content
     * and visibility from these fields; an absent text attribute comes back null, which
     * TextUtils.isEmpty treats as empty.
     */
    public MultiToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultiToolbar);
        leftText = ta.getText(R.styleable.MultiToolbar_leftTxt);
        rightText = ta.getText(R.styleable.MultiToolbar_rightTxt);
        leftImgId = ta.getResourceId(R.styleable.MultiToolbar_leftIcon, 0);
        rightImgId = ta.getResourceId(R.styleable.MultiToolbar_rightIcon, 0);
        titleText = ta.getText(R.styleable.MultiToolbar_titleTxt);
        isShowFoldIcon = ta.getBoolean(R.styleable.MultiToolbar_isShowFoldIcon, false);
        // The TypedArray is recycled once every value has been copied out, since nothing reads it
        // later.
        ta.recycle();
        init();
    }

    private void init() {
        // Inflated without a parent and then added with MATCH_PARENT in both directions, so the
        // inflated layout fills this toolbar.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_multi_toolbar, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tvLeft = view.findViewById(R.id.tv_left_txt);
        tvTitle = view.findViewById(R.id.tv_title);
        tvRight = view.findViewById(R.id.tv_right_txt);
        ivLeft = view.findViewById(R.id.iv_left_icon);
        ivFold = view.findViewById(R.id.iv_fold_icon);
        ivRight = view.findViewById(R.id.iv_right_icon);
        llTitleLayout = view.findViewById(R.id.ll_title_layout);

        // 点击事件
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                performLeftClick();
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                performRightClick();
            }
        });
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                performLeftClick();
            }
        });
        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                performRightClick();
            }
        });
        llTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the fold icon shown, the popup toggle runs first and the title listener
                // runs second, on the same tap.
                if (isShowFoldIcon) {
                    changeFoldState();
                }
                if (onTitleLayoutClickListener != null) {
                    onTitleLayoutClickListener.titleLayoutClick();
                }
            }
        });

        // Must run after the findViewById calls above, since it writes to every one of those
        // views.
        setValue();
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    /**
     * Resets all four side views to VISIBLE and then hides whatever has no content, so clearing a
     * value through a setter hides its view again. For example, leftText "Back" with leftImgId 0
     * shows only the text. leftText "Back" with a nonzero leftImgId shows only the icon. An empty
     * leftText with leftImgId 0 hides both.
     */
    private void setValue() {
        tvLeft.setVisibility(VISIBLE);
        tvRight.setVisibility(VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        // 显示或者隐藏折叠按钮
        if (isShowFoldIcon) {
            ivFold.setVisibility(View.VISIBLE);
        } else {
            ivFold.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(leftText)) {
            tvLeft.setVisibility(GONE);
            tvLeft.setText("");
        } else {
            tvLeft.setText(leftText);
        }
        if (TextUtils.isEmpty(rightText)) {
            tvRight.setVisibility(GONE);
            tvRight.setText("");
        } else {
            tvRight.setText(rightText);
        }
        // The title is set even when it is null or empty, and its visibility is never changed
        // here.
        tvTitle.setText(titleText);
        if (leftImgId != 0) {
            ivLeft.setImageResource(leftImgId);
        } else {
            ivLeft.setVisibility(View.GONE);
        }
        if (rightImgId != 0) {
            ivRight.setImageResource(rightImgId);
        } else {
            ivRight.setVisibility(View.GONE);
        }

        // When a side has both text and an icon, the icon wins and the text is hidden.
        if (!TextUtils.isEmpty(leftText) && leftImgId != 0) {
            tvLeft.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(rightText) && rightImgId != 0) {
            tvRight.setVisibility(GONE);
        }
    }

    public void setLeftText(CharSequence leftText) {
        this.leftText = leftText;
        setValue();
    }

    public void setLeftAppearance(int resId) {
        tvLeft.setTextAppearance(getContext(), resId);
    }

    public void setRightAppearance(int resId) {
        tvRight.setTextAppearance(getContext(), resId);
    }

    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
        setValue();
    }

    /**
     * Reads back from the TextView rather than the field, so an empty or null leftText comes back
     * as "", because setValue cleared the view.
     */
    public String getLeftText() {
        return tvLeft.getText().toString();
    }

    public String getRightText() {
        return tvRight.getText().toString();
    }

    public void setLeftImgId(int leftImgId) {
        this.leftImgId = leftImgId;
        setValue();
    }

    public void setRightImgId(int rightImgId) {
        this.rightImgId = rightImgId;
        setValue();
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        setValue();
    }

    public void setShowFoldIcon(boolean showFoldIcon) {
        isShowFoldIcon = showFoldIcon;
        setValue();
    }

    /**
     * INVISIBLE keeps the view's space in the layout. Any later content setter calls setValue,
     * which sets these views back to VISIBLE or GONE and overrides this choice.
     */
    public void setLeftTxtVisibility(boolean isVisibility) {
        tvLeft.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftImageVisibility(boolean isVisibility) {
        ivLeft.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightTxtVisibility(boolean isVisibility) {
        tvRight.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightImageVisibility(boolean isVisibility) {
        ivRight.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Appends to the items already held instead of replacing them, and ignores null. The list is
     * passed to the adapter each time the popup opens.
     */
    public void setFoldList(List<String> foldList) {
        if (foldList != null) {
            this.foldList.addAll(foldList);
        }
    }

    //外接控件
    public void setTvLeft(TextView textView) {
        // Swaps the reference that setValue and getLeftText use, then writes the current state
        // into the new view.
        tvLeft = textView;
        setValue();
    }

    private void performLeftClick() {
        if (onLeftButtonClickListener != null) {
            onLeftButtonClickListener.leftButtonClick();
        }
    }

    private void performRightClick() {
        if (onRightButtonClickListener != null) {
            onRightButtonClickListener.rightButtonClick();
        }
    }

    /**
     * Creates a new popup on each opening. A tap on the popup background dismisses it, and an item
     * tap reports the row position in datas before dismissing.
     */
    private void showPopupWindow(List<String> datas) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_screen, null);
        popupWindow = new PopupWindow(contentView);
        LinearLayout popupLayout = contentView.findViewById(R.id.popup_layout);
        popupLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        NoScrollListView lvCategory = contentView.findViewById(R.id.category_list);
        lvCategory.setAdapter(new ToolbarMenuAdapter(datas, getContext()));
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (onFoldListItemClickListener != null) {
                    onFoldListItemClickListener.foldListItemClick(i);
                }
                popupWindow.dismiss();
            }
        });
        // Full-screen, focusable and touchable outside, with a tinted background drawable, shown
        // below this toolbar.
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color._22000000)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(this);

        // Runs on every kind of dismissal: background tap, item tap, outside touch or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turning from 180 to 360 ends at the same angle as 0, so the next opening's turn
                // from 0 to 180 starts without a jump.
                rotationAnimation(ivFold, 180, 360);
                currentState = FoldState.CLOSE;
                popupWindow = null;
            }
        });
    }

    /**
     * Animates the view's rotation property from `from` to `to` at a constant rate over 500 ms.
     */
    private void rotationAnimation(View view, float from, float to) {
        ObjectAnimator circleAnim = ObjectAnimator.ofFloat(view, "rotation", new float[]{from, to});
        circleAnim.setDuration(500);
        circleAnim.setInterpolator(new LinearInterpolator());
        circleAnim.start();
    }

    /**
     * Acts only in the CLOSE state, so a title tap while the popup is OPEN does nothing; only the
     * dismiss listener sets the state back to CLOSE.
     */
    private void changeFoldState() {
        switch (currentState) {
            case FoldState.CLOSE:
                // 打开折叠
                rotationAnimation(ivFold, 0, 180);
                currentState = FoldState.OPEN;
                showPopupWindow(foldList);
                break;
        }

    }

    public interface OnLeftButtonClickListener {
        void leftButtonClick();
    }

    public interface OnRightButtonClickListener {
        void rightButtonClick();
    }

    public interface OnFoldListItemClickListener {
        void foldListItemClick(int position);
    }

    public interface OnTitleLayoutClickListener {
        void titleLayoutClick();
    }

    /**
     * Inflates a fresh row on every getView call, with the text centred. Item clicks use only the
     * position, so getItem and getItemId return fixed values.
     */
    static class ToolbarMenuAdapter extends BaseAdapter {
        List<String> datas;
        Context context;

        public ToolbarMenuAdapter(List<String> datas, Context context) {
            this.datas = datas;
            this.context = context;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_screen_item, null);
            TextView tvItem = v.findViewById(R.id.tv_item);
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setText(datas.get(i));
            return v;
        }
    }

    /**
     * Private constants that the outer class can still read, since FoldState is nested inside it.
     */
    static class FoldState {
        private static final int OPEN = 1;
        private static final int CLOSE = 2;
    }
}
