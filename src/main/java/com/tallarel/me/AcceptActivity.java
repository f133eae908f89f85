/*
 * Shows one friend request, named by the "charid" intent extra, and lets the user accept or
 * decline it. On creation it fetches the requester's profile under Tag.FINFO and, when the "tag"
 * extra is "1" or "2", shows the request as already accepted or declined. A choice is first sent
 * to the Hyphenate contact manager and then reported to the server with act 1 or 2 under
 * Tag.ACFRIEND. If the Hyphenate call throws, the buttons go back to the undecided state and no
 * server request is sent.
 */
package com.tallarel.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

public class AcceptActivity extends BaseActivity {
    @BindView(R.id.accept)
    TextView accept;
    @BindView(R.id.refuse)
    TextView refuse;
    @BindView(R.id.head)
    SimpleDraweeView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.info)
    TextView info;
    /**
     * Filled from the FINFO reply and used only to fill head, name and info.
     */
    UserInfoBean userInfoBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept);
        unbinder = ButterKnife.bind(this);
        RequestParams params = MyRequestParams.setRequestParam();
        params.addFormDataPart("charId", getIntent().getStringExtra("charid"));
        HttpPost.request(this, HttpUrl.getFinfo(), params, Tag.FINFO);
        // "1" shows the request as accepted and "2" as declined; any other value leaves both
        // buttons as the layout sets them.
        if (getIntent().getStringExtra("tag").equals("1")) {
            refuse.setVisibility(View.VISIBLE);
            accept.setVisibility(View.GONE);
            refuse.setText("已同意");
        } else if (getIntent().getStringExtra("tag").equals("2")) {
            refuse.setVisibility(View.VISIBLE);
            accept.setVisibility(View.GONE);
            refuse.setText("已拒绝");
        }
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.FINFO:
                userInfoBean = JsonUtils.fromJson(result, UserInfoBean.class);
                head.setImageURI(userInfoBean.getUHeadUrl());
                name.setText(userInfoBean.getUNickname());
                info.setText(userInfoBean.getUSummary());
                break;
            case Tag.ACFRIEND:
                Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @OnClick({R.id.accept, R.id.refuse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept:
                // The view switches to "accepted" before the Hyphenate call, so the result shows
                // at once; the catch block below reverts it to undecided.
                refuse.setVisibility(View.VISIBLE);
                accept.setVisibility(View.GONE);
                refuse.setText("已同意");
                //添加进入通讯录
                try {
                    EMClient.getInstance().contactManager().acceptInvitation(getIntent().getStringExtra("charid"));
                    // The server is told only after acceptInvitation returns without throwing.
                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("charId", getIntent().getStringExtra("charid"));
                    params.addFormDataPart("act", 1);
                    HttpPost.request(this, HttpUrl.getAfriend(), params, Tag.ACFRIEND);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    refuse.setText("拒绝");
                    accept.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.refuse:
                // A tap does nothing unless the text is exactly "拒绝", so tapping the status label
                // after a decision sends nothing more.
                if (refuse.getText().equals("拒绝")) {
                    refuse.setVisibility(View.VISIBLE);
                    accept.setVisibility(View.GONE);
                    refuse.setText("已拒绝");
                    try {
                        EMClient.getInstance().contactManager().declineInvitation(getIntent().getStringExtra("charid"));
                        RequestParams params = MyRequestParams.setRequestParam();
                        params.addFormDataPart("charId", getIntent().getStringExtra("charid"));
                        params.addFormDataPart("act", 2);
                        HttpPost.request(this, HttpUrl.getAfriend(), params, Tag.ACFRIEND);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        refuse.setText("拒绝");
                        accept.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
        // Sets result code 0 before finishing; MActivity reloads its messages for request code 0
        // whatever result code comes back.
        setResult(0);
        finish();
    }
}
