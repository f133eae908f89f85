/*
 * Builds a vertical form from a FromBean: initView walks its item list in order and, for each item
 * type, creates one row view. It sets the row's title from the item description, then adds the row
 * both to this layout and to views. It also inserts an inflated divider between consecutive items.
 * Rows of type 0, 3 and 4 forward taps to the FormClick set through setOnFormClick, passing the
 * item's index and the row itself.
 */
package com.norvotro.form;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norvotro.R;

import java.util.ArrayList;
import java.util.List;

public class FromLayout extends LinearLayout {

    /**
     * Kept from the constructor and used in initView to create every row and inflate every
     * divider.
     */
    Context context;
    FormClick formClick;
    /**
     * Holds only row views, not dividers, in creation order. It is null until initView runs and is
     * replaced by a new list on each call.
     */
    public List<View> views;

    /**
     * Set this before a row of type 0, 3 or 4 can be tapped, because those listeners call
     * formClick without a null check.
     */
    public void setOnFormClick(FormClick formClick) {
        this.formClick = formClick;
    }

    public interface FormClick {

        /**
         * position is the item's index in the FromBean list, which is not the child index in this
         * layout.
         */
        void onFormClick(int position, View view);

    }

    public FromLayout(Context context) {
        this(context, null);
    }

    public FromLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FromLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    public void initView(FromBean fromBean) {
        ArrayList<FromBean.ArrayBean> arrayBeens = (ArrayList<FromBean.ArrayBean>) fromBean.getArray();
        this.setOrientation(VERTICAL);
        views = new ArrayList<>();
        for (int i = 0; i < arrayBeens.size(); i++) {
            //N单选布局
            if (arrayBeens.get(i).getLayType() == 0) {
                // Copied into a final local so the anonymous listener captures this item's index
                // rather than the changing loop variable.
                final int position = i;
                final LNLayout lnLayout = new LNLayout(context);
                lnLayout.title.setText(arrayBeens.get(i).getLayDesc());
                lnLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        formClick.onFormClick(position, lnLayout);
                    }
                });
                this.addView(lnLayout);
                views.add(lnLayout);
                //T普通布局
            } else if (arrayBeens.get(i).getLayType() == 1) {
                final LLayout lLayout = new LLayout(context);
                lLayout.title.setText(arrayBeens.get(i).getLayDesc());
                this.addView(lLayout);
                views.add(lLayout);
                //VT头像文字右箭头布局
            } else if (arrayBeens.get(i).getLayType() == 2) {
                final LVLayout lvLayout = new LVLayout(context);
                lvLayout.title.setText(arrayBeens.get(i).getLayDesc());
                this.addView(lvLayout);
                views.add(lvLayout);
                //VN头像右箭头布局
            } else if (arrayBeens.get(i).getLayType() == 3) {
                final int position = i;
                final LVNLayout lvnLayout = new LVNLayout(context);
                lvnLayout.title.setText(arrayBeens.get(i).getLayDesc());
                lvnLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        formClick.onFormClick(position, lvnLayout);
                    }
                });
                this.addView(lvnLayout);
                views.add(lvnLayout);
                //HN照片右箭头布局
            } else if (arrayBeens.get(i).getLayType() == 4) {
                final int position = i;
                final LHNLayout lhnLayout = new LHNLayout(context);
                lhnLayout.title.setText(arrayBeens.get(i).getLayDesc());
                lhnLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        formClick.onFormClick(position, lhnLayout);
                    }
                });
                this.addView(lhnLayout);
                views.add(lhnLayout);
            }
            // Adds a divider after every item except the last. With three items the children are
            // row, line, row, line, row, while views holds three rows. An item whose type is not 0
            // to 4 adds no row but still gets a divider, so views indices then stop matching
            // positions.
            if (i != arrayBeens.size() - 1) {
                // Passing this as parent with attachToRoot false builds the divider's root layout
                // params for this LinearLayout, and the divider is attached only by the addView
                // below.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_from_line, this, false);
                this.addView(view);
            }


        }
    }

}
