package com.tallarel.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.RequestResult;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.view.ChooseLableLayout;
import com.tallarel.view.TagDelView;
import com.tallarel.view.TagView;
import com.tallarel.view.layouts.FlowLayout;
import com.google.gson.JsonElement;

//我的标签
public class MyLabelActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.flow)
    FlowLayout flow;
    @BindView(R.id.rbtGong)
    RadioButton rbtGong;
    @BindView(R.id.rbtTong)
    RadioButton rbtTong;
    @BindView(R.id.rbtXu)
    RadioButton rbtXu;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.chooseLay)
    ChooseLableLayout chooseLay;

    UserInfoBean userInfoBean;

    private int radioType = 1;
    private TagView currentTagView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_label);
        unbinder = ButterKnife.bind(this);
        userInfoBean = MyApplication.userInfoBean;
        initLabel();
        btnSubmit.setText("保存");

        chooseLay.loadData(false);
        chooseLay.setCallback(new ChooseLableLayout.ChooseCallback() {
            @Override
            public void onChoosed(String tag, int sign) {
                edtSearch.setText(tag);
                edtSearch.setSelection(tag.length());
                chooseLay.hide();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
            public void onClick(View v) {
                chooseLay.hide();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String labelName = edtSearch.getText().toString();
                if (TextUtils.isEmpty(labelName)) {
                    return;
                }
                //如果标签已经有6个了
                if (userInfoBean.getULabels().size() >= 6) {
                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("lId", userInfoBean.getULabels().get(0).lId);
                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Success(JsonElement result, int tag) {
                            userInfoBean.getULabels().remove(0);
                            // Saved and shown now, so a failed create below leaves both as the server has them.
                            MyApplication.saveUser();
                            initLabel();

                            RequestParams params = MyRequestParams.setRequestParam();
                            params.addFormDataPart("lName", labelName);
                            params.addFormDataPart("lSign", radioType);
                            HttpPost.request(new RequestResult() {
                                @Override
                                public void rr_Success(JsonElement result, int tag) {
                                    UserInfoBean.ULabelBean newLabel = JsonUtils.fromJson(result, UserInfoBean.ULabelBean.class);
                                    userInfoBean.getULabels().add(newLabel);
                                    MyApplication.saveUser();
                                    initLabel();
                                }

                                @Override
                                public void rr_Error(int tag) {
                                }
                            }, HttpUrl.creatlabel, params, -1);
                        }

                        @Override
                        public void rr_Error(int tag) {
                        }
                    }, HttpUrl.dellabel, params, -1);

                } else {
                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("lName", labelName);
                    params.addFormDataPart("lSign", radioType);
                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Success(JsonElement result, int tag) {
                            UserInfoBean.ULabelBean newLabel = JsonUtils.fromJson(result, UserInfoBean.ULabelBean.class);
                            userInfoBean.getULabels().add(newLabel);
                            MyApplication.saveUser();
                            initLabel();
                        }

                        @Override
                        public void rr_Error(int tag) {
                        }
                    }, HttpUrl.creatlabel, params, -1);
                }
            }
        });
    }

    private void initLabel() {
        flow.removeAllViews();
        for (int i = 0; i < userInfoBean.getULabels().size(); i++) {
            final UserInfoBean.ULabelBean ub = userInfoBean.getULabels().get(i);
            TagDelView tagView = new TagDelView(this, ub.getlName(), ub.getlSign());
            tagView.setTag(i);
            tagView.setOnDelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("lId", ub.lId);
                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Success(JsonElement result, int tag) {
                            userInfoBean.getULabels().remove(ub);
                            MyApplication.saveUser();
                            initLabel();
                        }

                        @Override
                        public void rr_Error(int tag) {
                        }
                    }, HttpUrl.dellabel, params, -1);
                }
            });
            flow.addView(tagView);
        }
        for (int i = userInfoBean.getULabels().size(); i < 6; i++) {
            TagView tagView = new TagView(this, "", "");
            tagView.setTag(i + 1);
            flow.addView(tagView);
        }
    }

    private void chooseTag(TagView tagView) {
        chooseLay.hide();
        currentTagView = tagView;
        edtSearch.setText(currentTagView.getName());
        if (TextUtils.equals("同", currentTagView.getType())) {
            rbtTong.setChecked(true);
        } else if (TextUtils.equals("需", currentTagView.getType())) {
            rbtXu.setChecked(true);
        }else {
            rbtGong.setChecked(true);
        }
    }
}
