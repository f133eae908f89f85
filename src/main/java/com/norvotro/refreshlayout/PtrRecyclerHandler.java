package com.norvotro.refreshlayout;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Abstract, so subclasses supply the remaining PtrHandler callbacks. Refreshing is off by default.
 */
public abstract class PtrRecyclerHandler implements PtrHandler {
    /**
     * Pull to refresh is never allowed unless a subclass overrides this.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
    }


}
