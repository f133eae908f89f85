package com.tallarel.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.MessageBean;
import com.tallarel.bean.Stranger;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.utils.PreferencesUtil;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.HashMap;

//我的消息
public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.un_red_1)
    TextView unRed1;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.un_read_2)
    TextView unRead2;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    @BindView(R.id.un_read_3)
    TextView unRead3;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    @BindView(R.id.un_read_4)
    TextView unRead4;
    @BindView(R.id.ll_4)
    LinearLayout ll4;
    @BindView(R.id.txt_content_1)
    TextView txtContent1;
    @BindView(R.id.txt_content_2)
    TextView txtContent2;
    @BindView(R.id.txt_content_3)
    TextView txtContent3;
    @BindView(R.id.txt_content_4)
    TextView txtContent4;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        unbinder = ButterKnife.bind(this);
        // opened: the pushes are read, MainActivity's mark goes
        PreferencesUtil.putString(this, "push", "");
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyMessageActivity.this, MsgAddFriendActivity.class));
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgNewActivity.showNewMessage(MyMessageActivity.this, unReadCharIds);
            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyMessageActivity.this, MsgAgreeFriendActivity.class));
            }
        });
        ll4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyMessageActivity.this, MsgLookInfoActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RequestParams params = MyRequestParams.setRequestParam();
        HttpPost.request(this, HttpUrl.getmessagenum, params, Tag.getmessagenum);

        params = MyRequestParams.setRequestParam();
        HttpPost.request(this, HttpUrl.getstranger, params, Tag.getstranger);
    }


    HashMap<String, EMConversation> unReadCharIds = new HashMap<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            //更新未读消息总数
            int count = 0;
            for (EMConversation conversation : unReadCharIds.values()) {
                count += conversation.getUnreadMsgCount();
            }
            if (count > 0) {
                unRead2.setText("" + count);
                unRead2.setVisibility(View.VISIBLE);
            } else {
                unRead2.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.getmessagenum:
                ArrayList<MessageBean> messageBeanArrayList = (ArrayList<MessageBean>) JsonUtils.fromJsonArray(result, MessageBean.class);
                MessageBean messageBean;
                for (int i = 0; i < messageBeanArrayList.size(); i++) {
                    messageBean = messageBeanArrayList.get(i);
                    if (messageBean.getType() == 1) {
                        if (messageBean.getNum() > 0) {
                            unRed1.setText("" + messageBean.getNum());
                            unRed1.setVisibility(View.VISIBLE);
                        } else {
                            unRed1.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(messageBean.getMiniTitle())) {
                            txtContent1.setVisibility(View.GONE);
                        } else {
                            txtContent1.setVisibility(View.VISIBLE);
                            txtContent1.setText(messageBean.getMiniTitle());
                        }
                    } else if (messageBean.getType() == 2) { //聊天信息
                        if (TextUtils.isEmpty(messageBean.getMiniTitle())) {
                            txtContent2.setVisibility(View.GONE);
                        } else {
                            txtContent2.setVisibility(View.VISIBLE);
                            txtContent2.setText(messageBean.getMiniTitle());
                        }
                    } else if (messageBean.getType() == 3) { //好友请求
                        if (messageBean.getNum() > 0) {
                            unRead3.setText("" + messageBean.getNum());
                            unRead3.setVisibility(View.VISIBLE);
                        } else {
                            unRead3.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(messageBean.getMiniTitle())) {
                            txtContent3.setVisibility(View.GONE);
                        } else {
                            txtContent3.setVisibility(View.VISIBLE);
                            txtContent3.setText(messageBean.getMiniTitle());
                        }
                    } else if (messageBean.getType() == 4) { //查看其他人的权限
                        if (messageBean.getNum() > 0) {
                            unRead4.setText("" + messageBean.getNum());
                            unRead4.setVisibility(View.VISIBLE);
                        } else {
                            unRead4.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(messageBean.getMiniTitle())) {
                            txtContent4.setVisibility(View.GONE);
                        } else {
                            txtContent4.setVisibility(View.VISIBLE);
                            txtContent4.setText(messageBean.getMiniTitle());
                        }
                    }
                }
                break;
            case Tag.getstranger:
                //计算未读聊天消息
                String myCharid = MyApplication.userInfoBean.getCharId();
                unReadCharIds.clear();
                ArrayList<Stranger> strangers = (ArrayList<Stranger>) JsonUtils.fromJsonArray(result, Stranger.class);
                Stranger stranger;
                EMConversation emConversation;
                int count = 0;
                for (int i = 0; i < strangers.size(); i++) {
                    stranger = strangers.get(i);
                    if (TextUtils.equals(stranger.getuCharId(), myCharid)) {
                        if (!unReadCharIds.containsKey(stranger.getiCharId())) {
                            emConversation = EMClient.getInstance().chatManager().getConversation(stranger.getiCharId());
                            if (emConversation != null && emConversation.getUnreadMsgCount() > 0) {
                                unReadCharIds.put(stranger.getiCharId(), emConversation);
                                count += emConversation.getUnreadMsgCount();
                            }
                        }
                    } else if (TextUtils.equals(stranger.getiCharId(), myCharid)) {
                        if (!unReadCharIds.containsKey(stranger.getuCharId())) {
                            emConversation = EMClient.getInstance().chatManager().getConversation(stranger.getuCharId());
                            if (emConversation != null) {
                                unReadCharIds.put(stranger.getuCharId(), emConversation);
                                count += emConversation.getUnreadMsgCount();
                            }
                        }
                    }
                }
                if (count > 0) {
                    unRead2.setText("" + count);
                    unRead2.setVisibility(View.VISIBLE);
                } else {
                    unRead2.setVisibility(View.GONE);
                }
                break;
        }
    }
}
