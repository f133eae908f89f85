/*
 * Lets the user answer friend requests. act first accepts or declines the invitation in the
 * Hyphenate contact manager for the sender's charId, then reports the answer to the server, and on
 * success marks the row through done.
 */
package com.tallarel.me;

import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.tallarel.bean.MessageContent;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.net.RequestResult;
import com.tallarel.utils.MyRequestParams;

/**
 * 好友请求: friend requests to me (message type 3), agreed or refused as in AcceptActivity.
 */
public class MsgAgreeFriendActivity extends MsgListActivity {
    @Override
    int type() {
        return 3;
    }

    @Override
    int actions() {
        return 2;
    }

    @Override
    void act(final MessageContent m, final int act) {
        try {
            // act 1 accepts; any other value, which is 2 from the refuse button, declines.
            if (act == 1) {
                EMClient.getInstance().contactManager().acceptInvitation(m.getCharId());
            } else {
                EMClient.getInstance().contactManager().declineInvitation(m.getCharId());
            }
            RequestParams params = MyRequestParams.setRequestParam();
            params.addFormDataPart("charId", m.getCharId());
            params.addFormDataPart("act", act);
            HttpPost.request(new RequestResult() {
                @Override
                public void rr_Success(JsonElement result, int tag) {
                    done(m, act);
                }

                // On a server error nothing changes locally, so the row stays open.
                @Override
                public void rr_Error(int tag) {
                }
            }, HttpUrl.actfriend, params, Tag.ACFRIEND);
        } catch (HyphenateException e) {
            // A HyphenateException skips the server request, so the row stays open for another
            // try.
            e.printStackTrace();
        }
    }
}
