/*
 * Daily sign-in screen. On create it requests the sign state and shows the score. When status is 1
 * it locks the form; otherwise it arms the submit button to post the typed content. A successful
 * sign reply shows txtAdd and locks the same controls.
 */
package com.tallarel.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.Sign;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.google.gson.JsonElement;

/**
 * 签到
 */
public class SignActivity extends BaseActivity {
    @BindView(R.id.txt_score)
    TextView txtScore;
    @BindView(R.id.txt_add)
    TextView txtAdd;
    @BindView(R.id.edt)
    EditText edt;
    @BindView(R.id.txt_tag)
    TextView txtTag;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        unbinder = ButterKnife.bind(this);
        // The reply is handled in rr_Success under Tag.getsign.
        RequestParams params = MyRequestParams.setRequestParam();
        HttpPost.request(this, HttpUrl.getsign, params, Tag.getsign);
    }


    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.getsign:
                // Parsed into Sign by JsonUtils; the score is shown after a fixed label.
                Sign sign = JsonUtils.fromJson(result, Sign.class);
                txtScore.setText("我的积分:" + sign.getScore());
                // Status 1 shows the stored content read-only and disables submit. In this case
                // the click listener is never attached.
                if (sign.getStatus()==1){
                    edt.setText(sign.getContnet());
                    edt.setFocusable(false);
                    edt.setFocusableInTouchMode(false);
                    edt.setEnabled(false);
                    txtTag.setVisibility(View.GONE);
                    btnSubmit.setEnabled(false);
                }else{
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content=edt.getText().toString();
                            // Empty text sends nothing and gives no feedback.
                            if (!TextUtils.isEmpty(content)){
                                RequestParams params = MyRequestParams.setRequestParam();
                                params.addFormDataPart("content", content);
                                HttpPost.request(SignActivity.this, HttpUrl.sign, params, Tag.sign);
                            }
                        }
                    });
                }
                break;
            // Locks the edit text and button as in the status 1 case, so only one sign is posted
            // from this screen. The score text is not refreshed.
            case Tag.sign:
                txtAdd.setVisibility(View.VISIBLE);
                edt.setFocusable(false);
                edt.setFocusableInTouchMode(false);
                edt.setEnabled(false);
                txtTag.setVisibility(View.GONE);
                btnSubmit.setEnabled(false);
                break;
            default:
                break;
        }
    }
}
