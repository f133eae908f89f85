/*
 * Reuses MineCircleAdapter's rows for another user's circle, passing null as its last constructor
 * argument, and hides the head row's small image each time position 0 is bound.
 */
package com.tallarel.circleAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallarel.bean.LinkCircleBean;

import java.util.ArrayList;

/**
 * Another user's circle: MineCircleAdapter's cover and timeline, without the small head.
 */
public class OtherCircleAdapter extends MineCircleAdapter {

    public OtherCircleAdapter(Activity context, ArrayList<LinkCircleBean> list, String backgroundImage) {
        super(context, list, backgroundImage, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the parent's bind, so this hide wins over whatever visibility the parent set.
        if (position == 0) {
            ((HeadViewHolder) holder).headSmall.setVisibility(View.GONE);
        }
    }
}
