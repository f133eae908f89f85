package com.tallarel.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.BlackUserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.meAdapter.MineBlackAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class MyBlackListActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    ArrayList<BlackUserInfoBean> blackList = new ArrayList<>();
    MineBlackAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        unbinder = ButterKnife.bind(this);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutmanager);
        adapter = new MineBlackAdapter(this, blackList);
        recyclerview.setAdapter(adapter);

        RequestParams params = MyRequestParams.setRequestParam();
        HttpPost.request(this, HttpUrl.userlist, params, Tag.userlist);
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        ArrayList<BlackUserInfoBean> list = (ArrayList<BlackUserInfoBean>) JsonUtils.fromJsonArray(result, BlackUserInfoBean.class);
        if (list != null) {
            blackList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        blackList = null;
    }
}
