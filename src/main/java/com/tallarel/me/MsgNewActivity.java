/*
 * Lists the conversations handed over in the static conversations map, one row per charId, and
 * opens a one-to-one chat when a row is tapped. showNewMessage must set the map before the
 * activity starts, because onCreate copies its keys into charIds in the map's iteration order.
 * Profiles are fetched with one FINFO request per charId and collected in users. Until a profile
 * arrives, its row shows the bare charId and no head image.
 */
package com.tallarel.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMConversation;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.friend.ChatActivity;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天信息: the chats with strangers, each with its unread count.
 */
public class MsgNewActivity extends BaseActivity {
    /**
     * Static so that showNewMessage can pass the map across the activity start; nothing shown here
     * clears it when the screen closes.
     */
    static HashMap<String, EMConversation> conversations;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.lst)
    ListView lst;
    ArrayList<String> charIds;
    /**
     * Keyed by charId; each profile response adds one entry and redraws the list.
     */
    HashMap<String, UserInfoBean> users = new HashMap<>();

    /** Opened for request code 100, on whose result MyMessageActivity recounts the unread chats. */
    public static void showNewMessage(Activity activity, HashMap<String, EMConversation> unReadCharIds) {
        conversations = unReadCharIds;
        // Request code 100 lets the caller recognize this screen's result when it returns.
        activity.startActivityForResult(new Intent(activity, MsgNewActivity.class), 100);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        unbinder = ButterKnife.bind(this);
        title.setText("聊天信息");
        charIds = new ArrayList<>(conversations.keySet());
        lst.setAdapter(adapter);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoBean user = users.get(charIds.get(position));
                Intent it = new Intent(MsgNewActivity.this, ChatActivity.class);
                it.putExtra("userId", charIds.get(position));
                it.putExtra("chatType", 1);
                // Uses the charId as the chat title when the profile has not loaded yet.
                it.putExtra("name", user == null ? charIds.get(position) : user.getUNickname());
                it.putExtra("mytag", "1");
                startActivity(it);
            }
        });
        for (String charId : charIds) {
            RequestParams params = MyRequestParams.setRequestParam();
            params.addFormDataPart("charId", charId);
            HttpPost.request(this, HttpUrl.getFinfo(), params, Tag.FINFO);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getView reads the unread counts live from the conversation objects, so redrawing on
        // return from a chat shows the current counts.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        // Every successful response here is treated as a profile, since FINFO is the only request
        // sent with this activity as its callback.
        UserInfoBean user = JsonUtils.fromJson(result, UserInfoBean.class);
        users.put(user.getCharId(), user);
        adapter.notifyDataSetChanged();
    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return charIds.size();
        }

        @Override
        public Object getItem(int position) {
            return charIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MsgNewActivity.this).inflate(R.layout.adapter_friend, parent, false);
            }
            UserInfoBean user = users.get(charIds.get(position));
            ((SimpleDraweeView) convertView.findViewById(R.id.head)).setImageURI(user == null ? null : user.getUHeadUrl());
            ((TextView) convertView.findViewById(R.id.name)).setText(user == null ? charIds.get(position) : user.getUNickname());
            // A count of 0 hides the badge; a count of 3 shows "3".
            int unread = conversations.get(charIds.get(position)).getUnreadMsgCount();
            TextView num = convertView.findViewById(R.id.num);
            num.setText("" + unread);
            num.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    };
}
