/*
 * Lists the user's messages, fetched from HttpUrl.getMsg() under Tag.MSG, and routes a tap on one.
 * A message whose content equals "您有新的好友认证" opens AcceptActivity for a result, passing its charid
 * and type; any other message opens MDisplayActivity with its title and text. Each reply replaces
 * messages and sets a new MGAdapter. When AcceptActivity returns under request code 0, the list is
 * fetched again, so a decision made there shows up.
 */
package com.tallarel.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.Message;
import com.tallarel.fit.R;
import com.tallarel.meAdapter.MGAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class MActivity extends BaseActivity {
    @BindView(R.id.lst)
    ListView lst;
    /**
     * Null until the first MSG reply arrives; the click handler indexes into it by list position.
     */
    ArrayList<Message> messages;
    /**
     * Stays 0; the onActivityResult reload sends 0 directly.
     */
    int offset = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m);
        unbinder = ButterKnife.bind(this);
        RequestParams params = MyRequestParams.setRequestParam();
        // The first load and the reload in onActivityResult send the same pagesize 0 and offset 0,
        // so both ask for the same listing.
        params.addFormDataPart("pagesize", 0);
        params.addFormDataPart("offset", offset);
        HttpPost.request(this, HttpUrl.getMsg(), params, Tag.MSG);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (messages.get(position).getContent().equals("您有新的好友认证")) {
                    Intent it = new Intent(MActivity.this, AcceptActivity.class);
                    it.putExtra("charid", messages.get(position).getCharid());
                    // The message type travels as the "tag" extra, which AcceptActivity compares
                    // with "1" and "2" to show an earlier decision.
                    it.putExtra("tag", messages.get(position).getType());
                    startActivityForResult(it, 0);
                } else {
                    Intent it = new Intent(MActivity.this, MDisplayActivity.class);
                    it.putExtra("title", messages.get(position).getTitle());
                    it.putExtra("text", messages.get(position).getContent());
                    startActivity(it);
                }
            }
        });
        lst.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 判断滚动到底部
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.MSG:// 消息列表
                messages = (ArrayList<Message>) JsonUtils.fromJsonArray(result, Message.class);
                lst.setAdapter(new MGAdapter(this, messages));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:// 好友认证处理后刷新消息
                RequestParams params = MyRequestParams.setRequestParam();
                params.addFormDataPart("pagesize", 0);
                params.addFormDataPart("offset", 0);
                HttpPost.request(this, HttpUrl.getMsg(), params, Tag.MSG);
                break;
        }
    }
}
