/*
 * Shows another user's notes, handed in through showOtherCircle, as a paged pull-to-refresh list
 * built from getusernote replies ten at a time. The user sits in a static field that finish
 * clears, and onCreate closes the screen when it is missing. reloadData resets the offset and rows
 * and then calls loadData, which posts one request guarded by isRunning; rr_Success appends the
 * parsed notes, links each to its predecessor and sets the offset and load-more state, while
 * rr_Error only releases the guard and stops the indicators.
 */
package com.tallarel.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.LinkCircleBean;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.circleAdapter.OtherCircleAdapter;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.utils.SetTimeStyle;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;

public class OtherCircleListActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    OtherCircleAdapter adapter;
    /**
     * Written by showOtherCircle just before launch and cleared in finish; loadData reads the user
     * id from it.
     */
    static UserInfoBean userInfoBean;


    /**
     * Blocks a second page request until the pending one reports success or error.
     */
    private boolean isRunning;
    private ArrayList<LinkCircleBean> list = new ArrayList<>();
    private int pagesize = 10;
    /**
     * Equals the number of notes held after each parsed reply and is sent as the next request's
     * starting index.
     */
    private int offset = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static hand-over is gone when the system recreates this screen after the process
        // was killed: there is nothing to show.
        if (userInfoBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_other_circle);
        unbinder = ButterKnife.bind(this);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutmanager);
        // Unlike the own-notes screen, the adapter gets only the background images, not a head
        // image URL.
        adapter = new OtherCircleAdapter(this, list,userInfoBean.getuNotebackgroundimages());
        recyclerview.setAdapter(adapter);

        // Load-more is enabled only after a reply returns a full page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadData();
            }
        });

        reloadData();
    }

    /**
     * Skipped while a request is pending; otherwise the rows are cleared and shown empty before
     * the first page is requested again.
     */
    public void reloadData() {
        if (!isRunning) {
            refreshLayout.setEnableLoadMore(false);
            offset = 0;
            list.clear();
            adapter.notifyDataSetChanged();
            loadData();
        }
    }

    public void loadData() {
        if (!isRunning) {
            isRunning = true;
            RequestParams params = MyRequestParams.setRequestParam();
            params.addFormDataPart("uid", userInfoBean.getUId());
            params.addFormDataPart("offset", offset);
            params.addFormDataPart("pagesize", pagesize);
            HttpPost.request(this, HttpUrl.getusernote, params, Tag.getusernote);
        }
    }

    @Override
    public void rr_Error(int tag) {
        super.rr_Error(tag);
        switch (tag) {
            case Tag.getusernote: {
                // Releasing the flag lets the user retry by pulling or loading more; rows and
                // offset are kept.
                isRunning = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            break;
        }
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.getusernote: {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A null result keeps the current rows, offset and load-more setting; only
                // isRunning is reset.
                ArrayList<LinkCircleBean> notes = (ArrayList<LinkCircleBean>) JsonUtils.fromJsonArray(result, LinkCircleBean.class);
                if (notes != null) {
                    if (!notes.isEmpty()) {
                        for (int i = 0; i < notes.size(); i++) {
                            LinkCircleBean bean = notes.get(i);
                            // create_time is scaled by 1000 for comparison with
                            // System.currentTimeMillis; the long literal keeps the multiplication
                            // from running in int.
                            bean.timePrint = SetTimeStyle.getTimeLab(bean.getCreate_time() * 1000L, System.currentTimeMillis());
                            list.add(bean);
                            int size = list.size();
                            // Links the note to the one just before it in the full list, so the
                            // chain continues from one page into the next.
                            if (size > 1)
                                bean.previous = list.get(size - 2);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Example: a first reply of 10 notes turns load-more on with offset 10; a
                    // second of 3 turns it off with offset 13.
                    if (notes.size() < pagesize)
                        refreshLayout.setEnableLoadMore(false);
                    else
                        refreshLayout.setEnableLoadMore(true);
                    offset = list.size();
                }
                isRunning = false;
            }
            break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Also reached from the null check in onCreate; a later launch must call showOtherCircle
        // again to supply a user.
        userInfoBean=null;
    }

    /**
     * Stores the user in the static field before startActivity so the new instance can read it in
     * onCreate.
     */
    public static void showOtherCircle(Activity activity, UserInfoBean infoBean) {
        userInfoBean=infoBean;
        Intent intent = new Intent(activity, OtherCircleListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
