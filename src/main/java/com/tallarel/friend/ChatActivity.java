/*
 * Hosts an EaseChatFragment for one conversation whose id comes from the userId extra, and keeps a
 * static reference to the live instance. When mytag is not "0", it checks whether the peer appears
 * in MyApplication.myFriend and marks the conversation read; otherwise it shows the group details
 * button. Every outgoing message carries the current user's nickname, avatar and charId as
 * attributes, and for a non-friend it also fires a strangernews request. Leaving through
 * back(View) returns to MainActivity with tag set to friend.
 */
package com.tallarel.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.MainActivity;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.RequestResult;
import com.tallarel.utils.MyRequestParams;
import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no chat screen is alive.
     */
    public static ChatActivity activityInstance;
    private EaseChatFragment chatFragment;
    private String toChatUsername;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.see)
    ImageView see;
    /**
     * True when the peer's charId is missing from MyApplication.myFriend. It stays false on the
     * mytag "0" path, which skips the check.
     */
    private boolean unFriend;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        unbinder = ButterKnife.bind(this);
        Glide.get(ChatActivity.this).clearMemory();
        name.setText(getIntent().getStringExtra("name"));

        activityInstance = this;
        //get user id or group id
        toChatUsername = getIntent().getExtras().getString("userId");
        // getStringExtra returns null for a missing key, so every launcher must put mytag.
        if (!getIntent().getStringExtra("mytag").equals("0")){
            ArrayList<UserInfoBean>   myFriend= MyApplication.myFriend;
              unFriend=true;
            // The scan stops at the first friend whose charId equals the chat id. An empty friend
            // list leaves unFriend true.
            for (int i=0;i<myFriend.size();i++){
                if (TextUtils.equals(toChatUsername,myFriend.get(i).getCharId())){
                    unFriend=false;
                    break;
                }
            }
            // The null check covers a chat id for which no conversation object is returned.
            EMConversation c=EMClient.getInstance().chatManager().getConversation(toChatUsername);
            if (c!=null){
                c.markAllMessagesAsRead();
            }
        }else {
            see.setVisibility(View.VISIBLE);
        }
        chatFragment = new EaseChatFragment();
        //set arguments
        chatFragment.setArguments(getIntent().getExtras());
        chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentHelper() {
            @Override
            public void onSetMessageAttributes(EMMessage emMessage) {
                emMessage.setAttribute("uNickname", MyApplication.userInfoBean.getUNickname());
                emMessage.setAttribute("uHeadUrl",MyApplication.userInfoBean.getUHeadUrl());
                emMessage.setAttribute("charId",MyApplication.userInfoBean.getCharId());
                if (unFriend){
                    RequestParams requestParams=MyRequestParams.setRequestParam();
                    requestParams.addFormDataPart("uCharId",MyApplication.userInfoBean.getCharId());
                    requestParams.addFormDataPart("iCharId",toChatUsername);
                    // The inline callback ignores both success and error and uses tag -1, so the
                    // outcome of this post has no visible effect.
                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Success(JsonElement result, int tag) {

                        }

                        @Override
                        public void rr_Error(int tag) {

                        }
                    }, HttpUrl.strangernews, requestParams,-1);

                }
            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(String username) {
            FriendInfoActivity.showFriendInfo(ChatActivity.this,username);
            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                //消息框点击事件，demo这里不做覆盖，如需覆盖，return true
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
                //消息框长按

            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(ChatActivity.this).clearDiskCache();
                getSupportFragmentManager().beginTransaction().add(R.id.container,chatFragment ).commitAllowingStateLoss();
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // make sure only one chat activity is opened
        String username = intent.getStringExtra("userId");
        // If the new Intent has no userId, it compares unequal, so this screen finishes and the
        // new one starts.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the fragment rather than closing the activity directly.
        chatFragment.onBackPressed();
    }
    public String getToChatUsername(){
        return toChatUsername;
    }

    @OnClick(R.id.see)
    public void onClick() {
        // Here toChatUsername is the group id. The owner and group name are forwarded from this
        // screen's own extras.
        Intent it=new Intent(ChatActivity.this,GroupActivity.class);
        it.putExtra("id",toChatUsername);
        it.putExtra("owner",getIntent().getStringExtra("owner"));
        it.putExtra("gname",getIntent().getStringExtra("name"));
        startActivity(it);

    }

    /**
     * 返回事件
     *
     * @param view
     */
    @Override
    public void back(View view) {
        super.back(view);
        // The keyboard is hidden using the tapped view's window token before the screen is left.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        Intent intent=new Intent(ChatActivity.this,MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the screens
        // above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tag","friend");
        startActivity(intent);
        finish();
    }
}
