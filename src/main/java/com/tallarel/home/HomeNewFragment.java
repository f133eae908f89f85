/*
 * Shows a searchable, paged list of PPPBean results: the submitted search text and the type picked
 * in the radio group are posted to the searchlabel endpoint in pages of pagesize. Replies come
 * back through the inherited rr_Success and rr_Error callbacks under Tag.searchlabel. reloadData
 * empties the list and resets offset before calling loadData, while loadData alone appends the
 * next page. The isRunning flag, shared by both, allows only one request at a time. A label picked
 * in ChooseLableLayout fills the search box and checks the matching radio button, and a location
 * client saves its first fix to preferences and then stops.
 */
package com.tallarel.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.tallarel.base.BaseFragment;
import com.tallarel.bean.PPPBean;
import com.tallarel.fit.R;
import com.tallarel.friend.FriendInfoActivity;
import com.tallarel.homeadapter.HomeAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.utils.PreferencesUtil;
import com.tallarel.view.ChooseLableLayout;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;

/**
 * Implements HomeAdapter.OnItemClickCallback so the adapter can report row taps back to
 * onItemClick below.
 */
public class HomeNewFragment extends BaseFragment implements HomeAdapter.OnItemClickCallback {
    public static final String TAG = HomeNewFragment.class.getSimpleName();
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.rbtGong)
    RadioButton rbtGong;
    @BindView(R.id.rbtTong)
    RadioButton rbtTong;
    @BindView(R.id.rbtXu)
    RadioButton rbtXu;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.chooseLay)
    ChooseLableLayout chooseLay;

    /**
     * Holds 1, 2 or 3 to match rbtGong, rbtTong and rbtXu, and is sent as the "type" form field;
     * it starts at 1 until the radio group reports a change.
     */
    private int radioType = 1;
    private int pagesize = 10;//每次加载数据数量
    /**
     * Index of the first record of the next page; rr_Success sets it to list.size(), so after
     * pages of 10 and 7 rows it is 17.
     */
    private int offset = 0;//开始位置
    /**
     * Backing rows handed to HomeAdapter; every change here is followed by notifyDataSetChanged,
     * and onItemClick indexes into it by position.
     */
    private ArrayList<PPPBean> list = new ArrayList<>();
    private HomeAdapter adapter;
    /**
     * Query last submitted; only submitSearch sets it, so editing the box without pressing submit
     * does not change later pages, and it is null before the first submit.
     */
    private String search;
    /**
     * True from the moment loadData sends a request until rr_Success or rr_Error handles
     * Tag.searchlabel; while it is true, reloadData and loadData both return without doing
     * anything.
     */
    private boolean isRunning;
    public LocationClient mLocationClient;
    public MyLocationListener myListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_home_new, null);
        unbinder = ButterKnife.bind(this, view);

        mLocationClient = new LocationClient(getActivity().getApplicationContext()); //声明LocationClient类
        myListener = new MyLocationListener();
        // The listener is registered before start() so the first fix reaches MyLocationListener,
        // which stops the client once it has saved that fix.
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        mLocationClient.start();

        chooseLay.loadData(true);
        chooseLay.setCallback(new ChooseLableLayout.ChooseCallback() {
            @Override
            public void onChoosed(String tag, int sign) {
                edtSearch.setText(tag);
                edtSearch.setSelection(tag.length());
                chooseLay.hide();
                switch (sign) {
                    case 1://公
                        radioGroup.check(R.id.rbtGong);
                        break;
                    case 2://童
                        radioGroup.check(R.id.rbtTong);
                        break;
                    case 3://虚
                        radioGroup.check(R.id.rbtXu);
                        break;
                }
            }
        });

        // Checking a button, including from onChoosed above, lands here and sets radioType; an
        // unmatched id leaves radioType unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                chooseLay.hide();
                if (checkedId == R.id.rbtGong) {
                    radioType = 1;
                } else if (checkedId == R.id.rbtTong) {
                    radioType = 2;
                } else if (checkedId == R.id.rbtXu) {
                    radioType = 3;
                }
            }
        });
        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseLay.hide();
            }
        });
        // An empty box is ignored; submitSearch reads the text again and stores it in search.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseLay.hide();
                String searchStr = edtSearch.getText().toString();
                if (!TextUtils.isEmpty(searchStr)) {
                    submitSearch();
                }
            }
        });
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(layoutmanager);
        adapter = new HomeAdapter(getContext(), list, this);
        recyclerview.setAdapter(adapter);
        // Load-more stays off until rr_Success receives a full page, so it cannot request a
        // further page before a first one has arrived.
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


        return view;
    }

    void submitSearch() {
        search = edtSearch.getText().toString();
        reloadData();
    }





    /**
     * Starts over from page one: load-more is turned off, offset goes back to 0 and the list is
     * cleared before loadData runs. If a request is still running the whole call is dropped,
     * including a new search.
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

    /**
     * Sets isRunning before sending so that a second call is ignored until the reply comes in; for
     * example, with offset 20 and pagesize 10 it asks for records 20 to 29 of the current type and
     * name.
     */
    public void loadData() {
        if (!isRunning) {
            isRunning = true;
            RequestParams params = MyRequestParams.setRequestParam();
            params.addFormDataPart("type", radioType);
            params.addFormDataPart("name", search);
            params.addFormDataPart("offset", offset);
            params.addFormDataPart("pagesize", pagesize);
            // Tag.searchlabel routes the reply to the rr_Success and rr_Error overrides below.
            HttpPost.request(this, HttpUrl.searchlabel, params, Tag.searchlabel);
        }
    }

    @Override
    public void rr_Error(int tag) {
        super.rr_Error(tag);
        switch (tag) {
            case Tag.searchlabel:
                isRunning = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                break;
        }
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.searchlabel:
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                ArrayList<PPPBean> ppbs = (ArrayList<PPPBean>) JsonUtils.fromJsonArray(result,
                        PPPBean.class);
                // A null parse result leaves list, offset and load-more as they were; isRunning is
                // still cleared below.
                if (ppbs != null) {
                    if (!ppbs.isEmpty()) {
                        list.addAll(ppbs);
                        adapter.notifyDataSetChanged();
                    }
                    // A short page means the end of the data: with pagesize 10, a reply of 7 rows
                    // turns load-more off. Exactly 10 rows turns it on, and if nothing follows,
                    // the next empty reply turns it off.
                    if (ppbs.size() < pagesize) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    offset = list.size();
                }
                isRunning = false;
                break;
        }
    }


    @Override
    public void onItemClick(int position) {
        FriendInfoActivity.showFriendInfo(getActivity(), list.get(position).getCharId());
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                //存储上次定位经纬度
                PreferencesUtil.putString(getActivity(), "latitude", latitude + "");
                PreferencesUtil.putString(getActivity(), "longitude", longitude + "");
                //关闭定位
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }
}
