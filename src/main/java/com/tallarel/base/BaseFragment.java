package com.tallarel.base;

import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import com.google.gson.JsonElement;
import com.tallarel.net.RequestResult;

/**
 * Base of the tab fragments: the request callbacks and the view bindings. The bindings are
 * released in onDestroy, not onDestroyView, because a subclass may unbind there itself.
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
                // already unbound by the subclass
            }
        }
    }
}
