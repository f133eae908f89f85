/*
 * Contract for the footer view of a pull-up load-more list. It supplies the view, receives drag
 * progress and state, and is told when loading starts and stops.
 */
package com.norvotro.adapter.multiAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上啦加载更多的抽象类
 */

public abstract class LoadViewCreator {
    public abstract View getLoadView(Context context, ViewGroup parent);

    public abstract void onPull(int currentDragHeight, int loadViewHeight, int currentState);

    public abstract void onLoading();

    public abstract void onStopLoad();
}
