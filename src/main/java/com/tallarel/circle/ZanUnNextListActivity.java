/*
 * Displays a list of UserInfoBean entries plus a content string handed in by showZanList: the list
 * travels through a static field and the string as the "content" intent extra. onCreate closes the
 * screen when the static list is absent, otherwise binds both to a ZanUnNextAdapter; finish clears
 * the static field.
 */
package com.tallarel.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.circleAdapter.ZanUnNextAdapter;
import com.tallarel.fit.R;

import java.util.ArrayList;

public class ZanUnNextListActivity extends BaseActivity {
    /**
     * Holds the very list object the caller passed, not a copy, so the adapter and the caller
     * share it.
     */
    static ArrayList<UserInfoBean> likeList;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    ZanUnNextAdapter adapter;
    String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static hand-over is gone when the system recreates this screen after the process
        // was killed: there is nothing to show.
        if (likeList == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_zanlist);
        unbinder = ButterKnife.bind(this);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutmanager);
        // Null when the intent was not built by showZanList; it is passed to the adapter as is.
        content=getIntent().getStringExtra("content");
        adapter = new ZanUnNextAdapter(this, likeList,content);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
        likeList = null;
    }

    public static void showZanList(Activity activity, ArrayList<UserInfoBean> likeList, String content) {
        Intent intent = new Intent(activity, ZanUnNextListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content",content);
        // Set before startActivity so the new instance finds it in onCreate.
        ZanUnNextListActivity.likeList=likeList;
        activity.startActivity(intent);
    }
}
