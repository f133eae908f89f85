/*
 * Renders a horizontal bar of equal-width cells, one per ScreenData entry, and reports taps
 * through four optional listeners. Types 1 and 4 become radio buttons, type 2 becomes a sort cell
 * cycling through SortType values, and type 3 becomes a drop-down cell cycling through FoldState
 * values that opens a popup list of its items. Each cell keeps its current state as an int in its
 * view tag, and viewList maps screenList positions to cells, so setScreenList must run before
 * setCheckedFalse or any tap. A popup item click and any popup dismissal both move every open
 * drop-down back to Selected.
 */
package com.norvotro.menu.HorizontalMenu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.entity.ScreenData;
import com.norvotro.widget.listview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:带子菜单的横向菜单栏
 */
public class ScreenLayout extends LinearLayout {
    private View topLine;
    /**
     * Row that receives the cells; setScreenList empties it and refills it.
     */
    private LinearLayout parentLayout;
    private View bottomLine;
    /**
     * Kept from setScreenList. Click handlers find their position with indexOf, which returns the
     * first equal entry, so two equal entries report the same position.
     */
    private List<ScreenData> screenList;
    /**
     * Holds one view per screenList entry, in the same order. setCheckedFalse and the fold lookups
     * rely on that. An entry whose type is not 1 to 4 adds no view and shifts every later index.
     * setScreenList clears it, with the cells, before building the new ones.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * One instance shared by every cell: zero width with weight 1 splits the bar's width evenly,
     * so four cells each get a quarter.
     */
    private LinearLayout.LayoutParams layoutParams;


    public ScreenLayout(Context context) {
        this(context, null);
    }

    public ScreenLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent, so its params are set by hand before it is added as this
        // view's child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_screen_layout, null);
        topLine = view.findViewById(R.id.top_line);
        parentLayout = view.findViewById(R.id.parent_layout);
        bottomLine = view.findViewById(R.id.bottom_line);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        addView(view);

        layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
    }

    /**
     * 设置数据源
     * 根据不同类型的菜单添加单选框、排序或下拉框
     *
     * @param screenList
     */
    public void setScreenList(final List<ScreenData> screenList) {
        this.screenList = screenList;
        // Clearing both lists before the rebuild keeps viewList indexes aligned with the new
        // screenList, so a second call replaces every cell.
        viewList.clear();
        parentLayout.removeAllViews();

        for (final ScreenData screen : screenList) {
            if (screen.getType() == 1) {//单选框
                final View childView = LayoutInflater.from(getContext()).inflate(R.layout.view_screen_one, null);
                addRadioButton(childView, screen);
            } else if (screen.getType() == 2) {//排序
                final View childView = LayoutInflater.from(getContext()).inflate(R.layout.view_screen_three, null);
                // The tag holds the cell's SortType, read back as an int by the click handler and
                // by changeSortType.
                childView.setTag(SortType.Default);
                final TextView tvTitle = childView.findViewById(R.id.tv_title);
                final ImageView ivIcon = childView.findViewById(R.id.iv_icon);
                tvTitle.setText(screen.getTitle());
                ivIcon.setImageResource(R.mipmap.icon_order2x);
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSortType(childView, tvTitle, ivIcon);
                        if (onScreenSortItemClickListener != null) {
                            // The tag is read after changeSortType, so the listener gets the new
                            // state: 2 on the first tap, then 3, 2, 3 on later taps.
                            onScreenSortItemClickListener.screenSortItemClick(screenList.indexOf(screen), (int) childView.getTag());
                        }
                    }
                });
                viewList.add(childView);

                childView.setLayoutParams(layoutParams);
                parentLayout.addView(childView);
            } else if (screen.getType() == 3) {//下拉框
                final View childView = LayoutInflater.from(getContext()).inflate(R.layout.view_screen_three, null);
                childView.setTag(FoldState.Default);
                final TextView tvTitle = childView.findViewById(R.id.tv_title);
                final ImageView ivIcon = childView.findViewById(R.id.iv_icon);
                tvTitle.setText(screen.getTitle());
                ivIcon.setImageResource(R.mipmap.icon_arraw_down2x);
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onScreenFoldItemClickListener != null) {
                            // Called before changeFoldState, so foldState is the state before the
                            // tap: 1 on the first tap, 2 on the second.
                            onScreenFoldItemClickListener.screenFoldItemClick(screenList.indexOf(screen), screen.getTitle(), (int) childView.getTag());
                        }
                        changeFoldState(childView, tvTitle, ivIcon);
                        // Only the tap that moves Selected to Open shows the popup. A cell whose
                        // items are null still turns to Open, just without a popup.
                        if ((int) childView.getTag() == FoldState.Open) {
                            if (screen.getItems() != null) {
                                showPopupWindow(screen.getItems(), screenList.indexOf(screen));
                            }
                        }
                    }
                });
                viewList.add(childView);

                childView.setLayoutParams(layoutParams);
                parentLayout.addView(childView);
            } else if (screen.getType() == 4) {//单选框
                final View childView = LayoutInflater.from(getContext()).inflate(R.layout.view_screen_four, null);
                addRadioButton(childView, screen);
            }
        }
        parentLayout.requestLayout();
    }

    private void addRadioButton(View childView, final ScreenData screen) {
        RadioButton radio = childView.findViewById(R.id.radio);
        radio.setText(screen.getTitle());
        radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked(false) from setCheckedFalse also fires this listener, but only a
                // change to checked reports, so clearing a radio sends no callback. Tapping an
                // already checked RadioButton does not uncheck it.
                if (isChecked) {
                    if (onScreenItemClickListener != null) {
                        onScreenItemClickListener.screenItemClick(screenList.indexOf(screen), screen.getTitle());
                    }
                }
            }
        });
        viewList.add(childView);

        childView.setLayoutParams(layoutParams);
        parentLayout.addView(childView);
    }

    /***
     * 重置指定菜单的选中状态
     *
     * @param index
     */
    public void setCheckedFalse(int index) {
        // index is a screenList position used unchanged on viewList, which only lines up while
        // every entry has a type from 1 to 4. An index out of range throws from List.get.
        switch (screenList.get(index).getType()) {
            case 1://取消单选框的选中状态
            case 4:
                RadioButton radio = (RadioButton) viewList.get(index).findViewById(R.id.radio);
                radio.setChecked(false);
                break;
            case 2://重置排序状态
                final View view_two = viewList.get(index);
                // Forcing Reset makes changeSortType return the cell to Default with the grey
                // title and the neutral icon; no listener is called.
                view_two.setTag(SortType.Reset);
                final TextView textView_two = view_two.findViewById(R.id.tv_title);
                final ImageView imageView_two = view_two.findViewById(R.id.iv_icon);
                changeSortType(view_two, textView_two, imageView_two);
                break;
            case 3://重置下拉框选中状态
                final View view = viewList.get(index);
                // Setting Reset first lets changeFoldState snap the arrow back to 0 degrees, grey
                // the title and restore the plain icon, ending in Default. The title keeps
                // whatever item text the popup last set.
                view.setTag(FoldState.Reset);
                final TextView textView = view.findViewById(R.id.tv_title);
                final ImageView imageView = view.findViewById(R.id.iv_icon);
                changeFoldState(view, textView, imageView);
                break;
        }
    }

    /**
     * 下拉框点击事件接口
     */
    public interface OnScreenFoldItemClickListener {
        /**
         * 子项点击
         *
         * @param parentPosition //父栏目位置
         * @param parentTitle    //父栏目名称
         * @param foldState      //点击前的状态值
         */
        void screenFoldItemClick(int parentPosition, String parentTitle, int foldState);
    }

    private OnScreenFoldItemClickListener onScreenFoldItemClickListener;

    public void setOnScreenFoldItemClickListener(OnScreenFoldItemClickListener onScreenFoldItemClickListener) {
        this.onScreenFoldItemClickListener = onScreenFoldItemClickListener;
    }

    /**
     * 单选框点击事件接口
     */
    public interface OnScreenItemClickListener {
        /**
         * 子项点击
         *
         * @param parentPosition //父栏目位置
         * @param parentTitle    //父栏目名称
         */
        void screenItemClick(int parentPosition, final String parentTitle);
    }

    private OnScreenItemClickListener onScreenItemClickListener;

    public void setOnScreenItemClickListener(OnScreenItemClickListener onScreenItemClickListener) {
        this.onScreenItemClickListener = onScreenItemClickListener;
    }

    /**
     * 下拉框子项点击事件接口
     */
    public interface OnScreenListItemClickListener {
        /**
         * 子项点击
         *
         * @param parentPosition //父栏目位置
         * @param itemPostion    //子项位置
         * @param itemData       //子项数据
         */
        void screenListItemClick(int parentPosition, int itemPostion, String itemData);
    }

    private OnScreenListItemClickListener onScreenListItemClickListener;

    public void setOnScreenListItemClickListener(OnScreenListItemClickListener onScreenListItemClickListener) {
        this.onScreenListItemClickListener = onScreenListItemClickListener;
    }

    /**
     * 排序点击事件接口
     */
    public interface OnScreenSortItemClickListener {
        /**
         * 子项点击
         *
         * @param parentPosition //父栏目位置
         * @param sortType       //点击后排序的状态值
         */
        void screenSortItemClick(int parentPosition, int sortType);
    }

    private OnScreenSortItemClickListener onScreenSortItemClickListener;

    public void setOnScreenSortItemClickListener(OnScreenSortItemClickListener onScreenSortItemClickListener) {
        this.onScreenSortItemClickListener = onScreenSortItemClickListener;
    }

    /**
     * 改变排序状态
     *
     * @param parent
     * @param tvTitle
     * @param ivIcon
     */
    private void changeSortType(View parent, TextView tvTitle, ImageView ivIcon) {
        // Runs a state machine over the tag. Default goes to Ascending and turns the title red,
        // then taps alternate between Ascending and Descending; only Reset, set by
        // setCheckedFalse, leads back to Default. While the tag is Ascending the desc icon shows,
        // and while it is Descending the asc icon shows.
        final int sortType = (int) parent.getTag();
        switch (sortType) {
            case SortType.Default:
                tvTitle.setTextColor(getResources().getColor(R.color._C53F46));
                ivIcon.setImageResource(R.mipmap.icon_order_desc2x);
                parent.setTag(SortType.Ascending);
                break;
            case SortType.Ascending:
                ivIcon.setImageResource(R.mipmap.icon_order_asc2x);
                parent.setTag(SortType.Descending);
                break;
            case SortType.Descending:
                ivIcon.setImageResource(R.mipmap.icon_order_desc2x);
                parent.setTag(SortType.Ascending);
                break;
            case SortType.Reset:
                tvTitle.setTextColor(getResources().getColor(R.color._959595));
                ivIcon.setImageResource(R.mipmap.icon_order2x);
                parent.setTag(SortType.Default);
                break;
        }
    }

    /**
     * 改变折叠状态
     *
     * @param parent
     * @param tvTitle
     * @param ivIcon
     */
    private void changeFoldState(View parent, TextView tvTitle, ImageView ivIcon) {
        // Default goes to Selected with a red title and the highlighted arrow. After that, taps
        // alternate between Selected and Open, turning the arrow half a turn each time. Reset, set
        // only by setCheckedFalse, returns the cell to Default.
        final int foldState = (int) parent.getTag();
        switch (foldState) {
            case FoldState.Default:
                tvTitle.setTextColor(getResources().getColor(R.color._C53F46));
                ivIcon.setImageResource(R.mipmap.icon_arraw_down_selected2x);
                parent.setTag(FoldState.Selected);
                break;
            case FoldState.Selected:
                rotationAnimation(ivIcon, 0, 180);
                parent.setTag(FoldState.Open);
                break;
            case FoldState.Open:
                // Rotating from 180 to 360 leaves the arrow pointing the same way as at 0, so the
                // next 0 to 180 turn starts without a visible jump.
                rotationAnimation(ivIcon, 180, 360);
                parent.setTag(FoldState.Selected);
                break;
            case FoldState.Reset:
                // A 0 to 0 call snaps the arrow straight back to its unrotated position, whatever
                // angle it was left at.
                rotationAnimation(ivIcon, 0, 0);
                tvTitle.setTextColor(getResources().getColor(R.color._959595));
                ivIcon.setImageResource(R.mipmap.icon_arraw_down2x);
                parent.setTag(FoldState.Default);
                break;
        }
    }

    /**
     * 改变下拉框状态为选中
     */
    private void changeFoldToSelected() {
        // Runs on every popup dismissal. Any type 3 cell still Open, such as after a tap outside
        // the list, snaps its arrow to 0 and goes back to Selected without a callback. Each lookup
        // goes through indexOf on screenList and then viewList, so it relies on the two lists
        // staying aligned.
        for (ScreenData screen : screenList) {
            if (screen.getType() == 3 && (int) viewList.get(screenList.indexOf(screen)).getTag() == FoldState.Open) {
                View view = viewList.get(screenList.indexOf(screen));
                ImageView ivIcon = view.findViewById(R.id.iv_icon);
                rotationAnimation(ivIcon, 0, 0);
                view.setTag(FoldState.Selected);
            }
        }
    }

    /**
     * 旋转动画方法
     *
     * @param view
     * @param start
     * @param end
     */
    private void rotationAnimation(View view, float start, float end) {
        //先定义一个旋转的属性动画
        ObjectAnimator mCircleAnim = ObjectAnimator.ofFloat(view, "rotation", start, end);
        // Calling end() on an animator that never started jumps it to its end value, so a 0 to 0
        // call sets the rotation to 0 at once.
        if (start == 0 && end == 0) {//重置时不需要动画，直接结束
            mCircleAnim.end();
        } else {
            // Other calls turn the view over 500 ms at constant speed.
            mCircleAnim.setDuration(500);//动画的duration属性设置动画时长
            mCircleAnim.setInterpolator(new LinearInterpolator());//为动画设置LinearInterpolator
            mCircleAnim.start();
        }
    }


    /**
     * 显示下拉框
     *
     * @param data
     * @param parentIndex
     */
    private void showPopupWindow(final String[] data, final int parentIndex) {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_screen, null);
        // Each call builds a new popup that fills the space below this bar; a tap on popup_layout
        // dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popupView);
        final LinearLayout popupLayout = popupView.findViewById(R.id.popup_layout);
        popupLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        NoScrollListView listView = popupView.findViewById(R.id.category_list);

        final CategoryAdapter adapter = new CategoryAdapter(data, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (ScreenData screen : screenList) {
                    // parentIndex is not used to find the cell; every type 3 cell still Open gets
                    // the picked item as its title and returns to Selected.
                    if (screen.getType() == 3 && (int) viewList.get(screenList.indexOf(screen)).getTag() == FoldState.Open) {
                        View pview = viewList.get(screenList.indexOf(screen));
                        TextView tvTitle = pview.findViewById(R.id.tv_title);
                        ImageView ivIcon = pview.findViewById(R.id.iv_icon);
                        tvTitle.setText(data[position]);
                        rotationAnimation(ivIcon, 0, 0);
                        pview.setTag(FoldState.Selected);
                    }
                }
                // The listener runs before dismiss(); the entry is already back to Selected here.
                if (onScreenListItemClickListener != null) {
                    onScreenListItemClickListener.screenListItemClick(parentIndex, position, data[position]);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22000000")));
        // Focusable plus outside-touchable lets a touch outside the popup or the back key dismiss
        // it, which then runs the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(this);
        // Every dismissal, including the one after an item click, passes through
        // changeFoldToSelected.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeFoldToSelected();
            }
        });
    }

    /**
     * Adapter over the item strings. getItem and getItemId return null and 0, so the click handler
     * reads data[position] directly.
     */
    static class CategoryAdapter extends BaseAdapter {

        String[] datas;

        Context context;

        public CategoryAdapter(String[] datas, Context context) {

            this.datas = datas;
            this.context = context;

        }

        @Override
        public int getCount() {

            return datas.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so rows are never
            // reused.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_screen_item, null);
            TextView tvItem = view.findViewById(R.id.tv_item);
            tvItem.setText(datas[position]);

            return view;

        }
    }

    /**
     * 排序类型
     */
    public static class SortType {
        /**
         * These values are stored in view tags and passed to OnScreenSortItemClickListener. Reset
         * is only a transient tag that changeSortType turns into Default.
         */
        public static final int Default = 1;
        public static final int Ascending = 2;
        public static final int Descending = 3;
        public static final int Reset = 4;
    }

    /**
     * 折叠状态
     */
    public static class FoldState {
        /**
         * These values are stored in view tags and passed to OnScreenFoldItemClickListener. Open
         * is the state set when a popup is shown, and Reset is transient, turned into Default by
         * changeFoldState.
         */
        public static final int Default = 1;
        public static final int Selected = 2;
        public static final int Open = 3;
        public static final int Reset = 4;
    }
}
