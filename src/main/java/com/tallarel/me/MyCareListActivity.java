package com.tallarel.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.meAdapter.MineCareAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class MyCareListActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    ArrayList<UserInfoBean> careList = new ArrayList<>();
    MineCareAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care);
        unbinder = ButterKnife.bind(this);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutmanager);
        adapter = new MineCareAdapter(this, careList);
        recyclerview.setAdapter(adapter);

        RequestParams params = MyRequestParams.setRequestParam();
        HttpPost.request(this, HttpUrl.myfollow, params, Tag.myfollow);
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JsonUtils.fromJsonArray(result, UserInfoBean.class);
        if (list != null) {
            careList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        careList = null;
    }
}
