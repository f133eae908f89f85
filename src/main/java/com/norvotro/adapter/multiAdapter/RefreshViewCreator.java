/*
 * Contract for the header view of a pull-down refresh list. It supplies the view, receives drag
 * height, view height and state while pulling, then gets refresh start and stop calls.
 */
package com.norvotro.adapter.multiAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新的抽象类
 */

public abstract class RefreshViewCreator {
    // 获取下拉刷新的View
    public abstract View getRefreshView(Context context, ViewGroup parent);

    public abstract void onPull(int currentDragHeight, int loadViewHeight, int currentState);

    public abstract void onRefreshing();

    public abstract void onStopRefresh();
}
