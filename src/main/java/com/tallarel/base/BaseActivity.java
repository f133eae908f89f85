package com.tallarel.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.Unbinder;

import com.google.gson.JsonElement;
import com.tallarel.net.RequestResult;

/**
 * Base of every screen: the request callbacks, the view bindings that onDestroy releases, and
 * back(View), the handler of each screen's back arrow (android:onClick="back").
 */
public class BaseActivity extends AppCompatActivity implements RequestResult {
    protected Unbinder unbinder;

    @Override
    public void rr_Success(JsonElement result, int tag) {
    }

    @Override
    public void rr_Error(int tag) {
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
