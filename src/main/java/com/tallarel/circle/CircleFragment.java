/*
 * Shows the post feed in pages of pagesize items, starting at offset, with pull-to-refresh and
 * load-more. reloadData resets the list and offset, then calls loadData, and isRunning lets only
 * one list request be in flight. Replies come back through rr_Success and rr_Error, split by tag:
 * getlists appends posts and moves the offset, and getuseralllike gives the adapter the user's
 * unread likes. Posts written by the current user subscribe to the static updateSubject, so a
 * profile change pushed there updates their head and name in place. The subscriptions are cleared
 * on reload and when the view is destroyed.
 */
package com.tallarel.circle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseFragment;
import com.tallarel.bean.CircleBean;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.bean.UseralllikeBean;
import com.tallarel.circleAdapter.CircleAdapter;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class CircleFragment extends BaseFragment {

    public final static String TAG = CircleFragment.class.getSimpleName();
    /**
     * Static and shared: any code that calls onNext with a user updates the current user's rows.
     * Only observers subscribed at that moment receive the value.
     */
    public static PublishSubject<UserInfoBean> updateSubject = PublishSubject.create();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.top)
    LinearLayout top;

    private ArrayList<CircleBean> list = new ArrayList<>();
    CircleAdapter adapter;

    UserInfoBean userInfoBean;

    /**
     * True from sending a getlists request until its reply; while it is set, both loadData and
     * reloadData do nothing.
     */
    private boolean isRunning;

    private int pagesize = 10;
    /**
     * Number of posts already held; it is sent as the start of the next page.
     */
    private int offset = 0;


    /**
     * Holds the observers made by addObservable, because each one captures a list position that a
     * reload makes stale.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.fragment_circle, null);
        unbinder = ButterKnife.bind(this, view);
        userInfoBean = MyApplication.userInfoBean;
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(layoutmanager);
        // The adapter gets this same list, so changing the list and then calling a notify method
        // is enough to update the rows.
        adapter = new CircleAdapter(getActivity(), list, userInfoBean.getuNotebackgroundimages());
        recyclerview.setAdapter(adapter);

        // Load-more stays off until a reply brings a full page.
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

        loadUnReadZan();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadUnReadZan();
        }
    }

    public void loadUnReadZan() {
        RequestParams params = MyRequestParams.setRequestParam();
        HttpPost.request(this, HttpUrl.getuseralllike, params, Tag.getuseralllike);
    }


    public void reloadData() {
        if (!isRunning) {
            // Old subscriptions are dropped before the list is emptied, since the positions they
            // hold will no longer match.
            mDisposables.clear();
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
            params.addFormDataPart("offset", offset);
            params.addFormDataPart("pagesize", pagesize);
            HttpPost.request(this, HttpUrl.getlists, params, Tag.getlists);
        }

    }

    @Override
    public void rr_Error(int tag) {
        super.rr_Error(tag);

        switch (tag) {
            case Tag.searchlabel:
            case Tag.getlists:
                // On failure the guard is released and both spinners stop; offset is unchanged, so
                // a retry asks for the same page.
                isRunning = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.getlists:
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                ArrayList<CircleBean> notes = (ArrayList<CircleBean>) JsonUtils.fromJsonArray(result, CircleBean.class);
                // A null result leaves the list, offset and load-more as they were; only the guard
                // is reset below.
                if (notes != null) {
                    if (!notes.isEmpty()) {
                        for (int i = 0; i < notes.size(); i++) {
                            CircleBean circleBean = notes.get(i);
                            // Compares the logged-in user's UId with the post author's to find the
                            // user's own posts.
                            if (TextUtils.equals(MyApplication.userInfoBean.getUId(), circleBean.getUser().getUId())) {
                                // list.size() is the index the post is about to get, so the
                                // position passed is one past it: with 3 posts held, the new post
                                // is at index 3 and position 4 is stored.
                                addObservable(circleBean.getUser(), list.size() + 1);
                            }
                            list.add(circleBean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // A short page means the end: 7 of 10 turns load-more off, and so does an
                    // empty page. Exactly 10 keeps it on, even when the next page turns out empty.
                    if (notes.size() < pagesize) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    // After two full pages offset is 20, so the next request starts there.
                    offset = list.size();
                }
                isRunning = false;
                break;
            case Tag.getuseralllike:
                ArrayList<UseralllikeBean> lsts = (ArrayList<UseralllikeBean>) JsonUtils.fromJsonArray(result, UseralllikeBean.class);
                for (int i = 0; i < lsts.size(); i++) {
                    UseralllikeBean useralllikeBean = lsts.get(i);
                    // Each liked note gets its user object attached before the list goes to the
                    // adapter.
                    useralllikeBean.getNote().setUser(useralllikeBean.getUser());
                }
                adapter.setLikeList(lsts);
                break;
        }

    }


    /**
     * The observer changes the UserInfoBean held by the post itself, so the adapter reads the new
     * head and name when notifyItemChanged rebinds that position.
     */
    private void addObservable(final UserInfoBean userInfoBean, final int position) {
        DisposableObserver<UserInfoBean> mObserver = new DisposableObserver<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean update) {
                userInfoBean.setUHeadUrl(update.getUHeadUrl());
                userInfoBean.setUNickname(update.getUNickname());
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        updateSubject.subscribe(mObserver);
        // Added to the composite so clear() stops it; otherwise it would keep receiving updates
        // after a reload.
        mDisposables.add(mObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are released first; the next onCreateView binds again, reloads the list and
        // subscribes again.
        unbinder.unbind();
        // The next onCreateView reloads the list and subscribes again.
        mDisposables.clear();

    }
}
