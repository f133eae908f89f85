package com.tallarel.base;

import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import com.google.gson.JsonElement;
import com.tallarel.net.RequestResult;

/**
 * Base of the tab fragments: the request callbacks and the view bindings. A fragment may unbind
 * itself in onDestroyView (CircleFragment does), so onDestroy only releases what is still bound.
 */
public class BaseFragment extends Fragment implements RequestResult {
    protected Unbinder unbinder;

    @Override
    public void rr_Success(JsonElement result, int tag) {
    }

    @Override
    public void rr_Error(int tag) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // already unbound by the fragment
            }
            unbinder = null;
        }
    }
}
