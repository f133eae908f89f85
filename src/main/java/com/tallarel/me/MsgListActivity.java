/*
 * Base screen for the message lists. A subclass supplies type(), which selects the title from
 * TITLES and the type sent to getmessagecontent, and may override actions() and act(). The loaded
 * messages live in list, which the anonymous adapter reads; rr_Success replaces its contents, and
 * done records an answer in a message and redraws. The subclass act methods shown call done only
 * after their own request succeeds.
 */
package com.tallarel.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.MessageContent;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.RequestResult;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;

import java.util.ArrayList;

/**
 * The messages of one type (user/getmessagecontent, which marks them read); a long press deletes
 * one (user/delmessage). An open message (isagree "0") of a screen with actions shows 同意 and,
 * if refusable, 拒绝; an answered one shows 已同意/已拒绝.
 */
abstract class MsgListActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.lst)
    ListView lst;
    ArrayList<MessageContent> list = new ArrayList<>();
    /**
     * Indexed by type(), so entry 0 is unused and the message types run from 1 to 4.
     */
    static final String[] TITLES = {"", "好友申请", "聊天信息", "好友请求", "查看权限申请"};

    abstract int type();

    /** 0 no actions, 1 agree, 2 agree or refuse */
    int actions() {
        return 0;
    }

    /** Sends the answer (1 agree, 2 refuse); done(m, act) shows it. */
    void act(MessageContent m, int act) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        unbinder = ButterKnife.bind(this);
        title.setText(TITLES[type()]);
        lst.setAdapter(adapter);
        lst.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The message is captured by reference, so the success callback removes that
                // object even if positions have shifted meanwhile.
                final MessageContent m = list.get(position);
                RequestParams params = MyRequestParams.setRequestParam();
                params.addFormDataPart("mId", m.getmId());
                HttpPost.request(new RequestResult() {
                    @Override
                    public void rr_Success(JsonElement result, int tag) {
                        list.remove(m);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void rr_Error(int tag) {
                    }
                }, HttpUrl.delmessage, params, -1);
                // Returning true consumes the long press.
                return true;
            }
        });
        RequestParams params = MyRequestParams.setRequestParam();
        params.addFormDataPart("type", type());
        // This activity is its own result handler only for the list load; the delete and answer
        // requests use their own anonymous callbacks.
        HttpPost.request(this, HttpUrl.getmessagecontent, params, Tag.getmessagecontent);
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        // Clearing first means each load replaces the rows instead of appending to them.
        list.clear();
        list.addAll(JsonUtils.fromJsonArray(result, MessageContent.class));
        adapter.notifyDataSetChanged();
    }

    void done(MessageContent m, int act) {
        // isagree becomes "1" or "2", which getView reads as agreed or refused, so the row's
        // buttons change on the redraw.
        m.setIsagree("" + act);
        adapter.notifyDataSetChanged();
        Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MsgListActivity.this).inflate(R.layout.adapter_msg, parent, false);
            }
            final MessageContent m = list.get(position);
            ((SimpleDraweeView) convertView.findViewById(R.id.head)).setImageURI(m.getuHeadUrl());
            ((TextView) convertView.findViewById(R.id.name)).setText(m.getuNickname());
            ((TextView) convertView.findViewById(R.id.content)).setText(m.getContent());
            TextView agree = convertView.findViewById(R.id.agree);
            TextView refuse = convertView.findViewById(R.id.refuse);
            // Rows are recycled, so the visibility, text and listeners of both buttons are set
            // again on every bind.
            boolean open = "0".equals(m.getIsagree());
            agree.setVisibility(actions() > 0 && open ? View.VISIBLE : View.GONE);
            // && binds tighter than ||. With actions 2, the refuse view always shows: as 拒绝 while
            // the message is open and as the status afterwards. With actions 1, it shows only as
            // the status once answered. With actions 0, both views stay hidden.
            refuse.setVisibility(actions() == 2 || actions() > 0 && !open ? View.VISIBLE : View.GONE);
            // Any isagree other than "0" or "1" reads as 已拒绝.
            refuse.setText(open ? "拒绝" : "1".equals(m.getIsagree()) ? "已同意" : "已拒绝");
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act(m, 1);
                }
            });
            refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refuse view doubles as the status label, so taps on an answered row do
                    // nothing.
                    if ("0".equals(m.getIsagree())) {
                        act(m, 2);
                    }
                }
            });
            return convertView;
        }
    };
}
