/*
 * Loads the certificates of the user handed over through showFident and sorts them by type into
 * four horizontal photo rows. Each row is a RecyclerView whose adapter holds one of oneList to
 * fourList. uCertsMap links type codes 1 to 4 to those same list objects, so filling the map's
 * lists in rr_Success fills the adapters' data, and then all four adapters are notified. Tapping a
 * photo opens PhotosActivity with every image of that row. updateBtnSubmit sets the bottom button
 * and the report link from the user's apply state.
 */
package com.tallarel.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.CertBean;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.friendAdapter.FrientPhotoAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.net.RequestResult;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows a user's certificate photos in four rows and the apply or report action. It must be opened
 * through showFident, because onCreate reads the static userInfoBean; without it the screen closes.
 */
public class FidentActivity extends BaseActivity {

    /**
     * One slot shared by every instance: showFident writes it before starting the screen, and the
     * finish of any instance sets it back to null.
     */
    static UserInfoBean userInfoBean;

    @BindView(R.id.one)
    TextView one;
    @BindView(R.id.rcy_xueli)
    RecyclerView rcyXueli;
    @BindView(R.id.two)
    TextView two;
    @BindView(R.id.rcy_zige)
    RecyclerView rcyZige;
    @BindView(R.id.three)
    TextView three;
    @BindView(R.id.rcy_gongzuo)
    RecyclerView rcyGongzuo;
    @BindView(R.id.four)
    TextView four;
    @BindView(R.id.rcy_xiangmu)
    RecyclerView rcyXiangmu;
    @BindView(R.id.txt_report)
    TextView txtReport;
    @BindView(R.id.txt_bottom)
    TextView txtBottom;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    FrientPhotoAdapter adapter1;
    FrientPhotoAdapter adapter2;
    FrientPhotoAdapter adapter3;
    FrientPhotoAdapter adapter4;

    ArrayList<CertBean> oneList = new ArrayList<>();
    ArrayList<CertBean> twoList = new ArrayList<>();
    ArrayList<CertBean> threeList = new ArrayList<>();
    ArrayList<CertBean> fourList = new ArrayList<>();

    /**
     * Maps a certificate type to its row list. It holds the list objects themselves, so adding
     * through it updates what the adapters draw.
     */
    HashMap<Integer, ArrayList<CertBean>> uCertsMap = new HashMap<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static hand-over is gone when the system recreates this screen after the process
        // was killed: there is nothing to show.
        if (userInfoBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_aa);
        unbinder = ButterKnife.bind(this);
        // Only keys 1 to 4 exist, so the rows show exactly these four type codes.
        uCertsMap.put(1, oneList);
        uCertsMap.put(2, twoList);
        uCertsMap.put(3, threeList);
        uCertsMap.put(4, fourList);

        rcyXueli.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcyZige.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcyGongzuo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcyXiangmu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        rcyXueli.setAdapter(adapter1 = new FrientPhotoAdapter(this, oneList, new FrientPhotoAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                // The tapped position is not passed on; PhotosActivity gets the whole row's image
                // list in display order.
                PhotosActivity.showPhotos(FidentActivity.this, getStringArrayByCertArray(oneList));
            }
        }));

        rcyZige.setAdapter(adapter2 = new FrientPhotoAdapter(this, twoList, new FrientPhotoAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                PhotosActivity.showPhotos(FidentActivity.this, getStringArrayByCertArray(twoList));
            }
        }));

        rcyGongzuo.setAdapter(adapter3 = new FrientPhotoAdapter(this, threeList, new FrientPhotoAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                PhotosActivity.showPhotos(FidentActivity.this, getStringArrayByCertArray(threeList));
            }
        }));
        rcyXiangmu.setAdapter(adapter4 = new FrientPhotoAdapter(this, fourList, new FrientPhotoAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                PhotosActivity.showPhotos(FidentActivity.this, getStringArrayByCertArray(fourList));
            }
        }));

        RequestParams params = MyRequestParams.setRequestParam();
        params.addFormDataPart("charId", userInfoBean.getCharId());
        // The reply comes back to this activity's rr_Success under Tag.membercert.
        HttpPost.request(this, HttpUrl.membercert, params, Tag.membercert);


        // Runs before the certificates arrive, since the button depends only on the handed-over
        // user and not on the reply.
        updateBtnSubmit();
    }

    /**
     * Picks one of three setups from getIsApplyCert. A value of 1 means an application is pending:
     * the button gets the pending text and no click action, and the report link stays. A value of
     * 0 lets the button send an application. Any other value turns the button into the report
     * action and hides the separate report link. Listeners are set anew on each call, so calling
     * it again after the state changes replaces the old behaviour.
     */
    void updateBtnSubmit() {
        if (userInfoBean.getIsApplyCert() == 1) {
            //正在申请
            btnSubmit.setText("申请中");
            btnSubmit.setOnClickListener(null);
            txtReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportActivity.showReport(FidentActivity.this, userInfoBean.getCharId(), userInfoBean.getUNickname(), userInfoBean.getUHeadUrl());
                }
            });
        } else if (userInfoBean.getIsApplyCert() == 0) {
            //可以申请
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("charId", userInfoBean.getCharId());
                    // An anonymous callback, so this reply goes here and not to the activity's own
                    // rr_Success. Errors are ignored and the button stays as it was.
                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Success(JsonElement result, int tag) {
                            // After the server accepts the application, the local state is marked
                            // as pending and the button is set up again to show that. finish()
                            // cleared userInfoBean if the screen was left before the reply came.
                            if (userInfoBean == null) {
                                return;
                            }
                            userInfoBean.setIsApplyCert(1);
                            // Rerunning the setup with state 1 swaps the apply action for the
                            // pending text and removes the click listener.
                            updateBtnSubmit();
                        }

                        @Override
                        public void rr_Error(int tag) {

                        }
                    }, HttpUrl.applyviewcert, params, Tag.applyviewcert);
                }
            });
            txtReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportActivity.showReport(FidentActivity.this, userInfoBean.getCharId(), userInfoBean.getUNickname(), userInfoBean.getUHeadUrl());
                }
            });
        } else {
            btnSubmit.setText("我要报假");
            txtBottom.setText("假如发现信息作假");
            txtReport.setVisibility(View.GONE);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportActivity.showReport(FidentActivity.this, userInfoBean.getCharId(), userInfoBean.getUNickname(), userInfoBean.getUHeadUrl());
                }
            });
        }
    }

    /**
     * Copies each certificate's image string in order; an empty row gives an empty list.
     */
    ArrayList<String> getStringArrayByCertArray(ArrayList<CertBean> certBeens) {
        ArrayList<String> photoOnes = new ArrayList<>();
        for (int i = 0; i < certBeens.size(); i++) {
            photoOnes.add(certBeens.get(i).getCImages());
        }
        return photoOnes;
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);

        switch (tag) {
            case Tag.membercert:
                // Emptying the rows first keeps a repeated reply from adding the same certificates
                // twice.
                oneList.clear();
                twoList.clear();
                threeList.clear();
                fourList.clear();
                ArrayList<CertBean> uCertsBeens = (ArrayList<CertBean>) JsonUtils.fromJsonArray(result, CertBean.class);
                for (int i = 0; i < uCertsBeens.size(); i++) {
                    CertBean certBean = uCertsBeens.get(i);
                    // The certificate's type picks its row through uCertsMap.
                    uCertsMap.get(certBean.getCType()).add(certBean);
                }
                // The adapters hold these same list objects, so notifying them is enough and no
                // new adapter is needed.
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
                adapter4.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Cleared after finishing, so a later showFident starts from its own bean and a late apply
        // reply sees null.
        userInfoBean = null;
    }

    public static void showFident(Activity activity, UserInfoBean bean) {
        Intent intent = new Intent(activity, FidentActivity.class);
        // Must be set before startActivity so that onCreate, which runs later, finds it.
        userInfoBean = bean;
        activity.startActivity(intent);
    }
}
