/*
 * Handles applications to view certificates. With actions() 1 only the agree button is offered,
 * and act posts the message's mId with the answer as status to setapplystatus, calling done once
 * the server accepts it.
 */
package com.tallarel.me;

import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.JsonElement;
import com.tallarel.bean.MessageContent;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.RequestResult;
import com.tallarel.utils.MyRequestParams;

/**
 * 查看权限申请: applications to view my certificates (message type 4); 同意 grants one
 * (user/setapplystatus).
 */
public class MsgLookInfoActivity extends MsgListActivity {
    @Override
    int type() {
        return 4;
    }

    @Override
    int actions() {
        return 1;
    }

    @Override
    void act(final MessageContent m, final int act) {
        RequestParams params = MyRequestParams.setRequestParam();
        params.addFormDataPart("mId", m.getmId());
        // status carries the act value, which is always 1 here, because the refuse view only
        // becomes visible after the message is answered and then ignores taps.
        params.addFormDataPart("status", act);
        HttpPost.request(new RequestResult() {
            @Override
            public void rr_Success(JsonElement result, int tag) {
                done(m, act);
            }

            @Override
            public void rr_Error(int tag) {
            }
        }, HttpUrl.setapplystatus, params, -1);
    }
}
