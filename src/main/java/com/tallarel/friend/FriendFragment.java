/*
 * Shows the user's group chats and friends in two lists and opens a chat when a row is tapped.
 * Every onResume asks the server for both lists. Each reply replaces its data and sets a fresh
 * adapter, and the friend list is also stored in MyApplication.myFriend. While the view exists, a
 * chat SDK message listener posts message 0 or 1 to the handler, which rebuilds the friend or
 * group adapter from the data already held. Group rows open ChatActivity with chatType 2, and
 * friend rows with chatType 1.
 */
package com.tallarel.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseFragment;
import com.tallarel.bean.GroupList;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.friendAdapter.FriendAdapter;
import com.tallarel.friendAdapter.GLAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.view.MyListView;
import com.google.gson.JsonElement;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends BaseFragment {

    public static final String TAG = FriendFragment.class.getSimpleName();
    @BindView(R.id.addf)
    ImageView addf;
    @BindView(R.id.glst)
    MyListView glst;
    @BindView(R.id.lst)
    MyListView lst;
    /**
     * Null until the first CGLIST reply. After that it is never null, since rr_Success replaces a
     * null parse with an empty list.
     */
    ArrayList<GroupList> groupLists = null;
    ArrayList<UserInfoBean> userInfoBeen = null;

    /**
     * Message 0 rebuilds the friend adapter and message 1 the group adapter; both reuse the lists
     * already held and send no new request.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    lst.setAdapter(new FriendAdapter(getActivity(), userInfoBeen));
                    break;
                case 1:
                    glst.setAdapter(new GLAdapter(getActivity(), groupLists));
                    break;
            }
        }
    };

    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            for (EMMessage message : messages) {
                // Each message in a batch may post, so a batch with several group messages posts
                // message 1 several times, and each rebuild uses the same data.
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    // Skipped until the matching list has loaded, so the handler never builds an
                    // adapter from null.
                    if (groupLists != null) {
                        handler.sendEmptyMessage(1);
                    }
                } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                    if (userInfoBeen != null) {
                        handler.sendEmptyMessage(0);
                    }
                }

            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The message listener is added every time the view is created, and removed when it goes.
        View view = View.inflate(getActivity(), R.layout.fragment_friend, null);
        unbinder = ButterKnife.bind(this, view);
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        glst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's view holder, stored as the view's tag, is used to hide its num view as
                // soon as the row is tapped.
                GLAdapter.ViewHolder viewholder = (GLAdapter.ViewHolder) view.getTag();
                viewholder.num.setVisibility(View.GONE);
                Intent it = new Intent(getActivity(), ChatActivity.class);
                // Group chats are keyed by the group's number, passed as userId together with the
                // owner and the name.
                it.putExtra("userId", groupLists.get(position).getG_number());
                it.putExtra("chatType", 2);
                it.putExtra("owner", groupLists.get(position).getG_owner());
                it.putExtra("name", groupLists.get(position).getG_name());
                it.putExtra("mytag", "0");
                startActivity(it);
            }
        });
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FriendAdapter.ViewHolder viewholder = (FriendAdapter.ViewHolder) view.getTag();
                viewholder.num.setVisibility(View.GONE);
                Intent it = new Intent(getActivity(), ChatActivity.class);
                // Friend chats are keyed by the friend's charId, and no owner extra is sent.
                it.putExtra("userId", userInfoBeen.get(position).getCharId());
                it.putExtra("chatType", 1);
                it.putExtra("name", userInfoBeen.get(position).getUNickname());
                it.putExtra("mytag", "1");
                startActivity(it);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes both lists after returning from a chat or from
        // CNGActivity.
        getLoad();
    }

    @OnClick(R.id.addf)
    public void onClick() {
        Intent it = new Intent(getActivity(), CNGActivity.class);
        startActivity(it);
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.FRIENDLIST:
                userInfoBeen = (ArrayList<UserInfoBean>) JsonUtils.fromJsonArray(result, UserInfoBean.class);
                // A null parse becomes an empty list, so later reads and the message listener's
                // guard see loaded data.
                if (userInfoBeen == null) {
                    userInfoBeen = new ArrayList<>();
                }
                MyApplication.myFriend = userInfoBeen;
                // The reply can arrive after the view is gone. Unbinding sets the bound views to
                // null, so the adapter is only set while lst exists.
                if (lst != null) {
                    lst.setAdapter(new FriendAdapter(getActivity(), userInfoBeen));
                }
                break;
            case Tag.CGLIST:
                groupLists = (ArrayList<GroupList>) JsonUtils.fromJsonArray(result, GroupList.class);
                if (groupLists == null) {
                    groupLists = new ArrayList<>();
                }
                if (glst != null) {
                    glst.setAdapter(new GLAdapter(getActivity(), groupLists));
                }
                break;
        }
    }

    public void getLoad() {
        // The two requests are independent; each reply is handled under its own tag, in either
        // order.
        HttpPost.request(this, HttpUrl.getCglist(), MyRequestParams.setRequestParam(), Tag.CGLIST);
        HttpPost.request(this, HttpUrl.getFriendlist(), MyRequestParams.setRequestParam(), Tag.FRIENDLIST);
    }
}
