/*
 * Shows a list of UseralllikeBean entries that showZanList copies into a static field before
 * starting the screen. onCreate binds a ZanAdapter to that copy and posts a setfabulousstatus
 * request carrying only the common request parameters; finish sets the static list to null.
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

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.UseralllikeBean;
import com.tallarel.circleAdapter.ZanAdapter;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.MyRequestParams;

import java.util.ArrayList;

public class ZanListActivity extends  BaseActivity {

    /**
     * Shared between showZanList and onCreate; replaced by a fresh copy on each showZanList call.
     */
    static ArrayList<UseralllikeBean> likeList=new ArrayList<>();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    ZanAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zanlist);
        unbinder=ButterKnife.bind(this);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutmanager);
        adapter=new ZanAdapter(this,likeList);
        recyclerview.setAdapter(adapter);
        RequestParams params=MyRequestParams.setRequestParam();
        // Only the parameters from MyRequestParams are sent; no item from the list is added.
        HttpPost.request(this, HttpUrl.setfabulousstatus,params,Tag.setfabulousstatus);
    }

    @Override
    public void finish() {
        super.finish();
        likeList=null;
    }

    public static void showZanList(Activity activity,ArrayList<UseralllikeBean>list){
        Intent intent = new Intent(activity, ZanListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Copying means later additions or removals in the caller's list do not reach the adapter.
        likeList=new ArrayList<>();
        likeList.addAll(list);
        activity.startActivity(intent);
    }
}
