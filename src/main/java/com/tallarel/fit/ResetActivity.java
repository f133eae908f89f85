/*
 * Lets a user set a new password after phone verification. The tap handler runs its checks in a
 * fixed order, and only when all of them pass does it hash the trimmed text with MD5. It posts
 * that hash together with the phone number and code ids from the launching Intent. The answer
 * comes back through rr_Success, which on the FPWD tag shows a toast and returns to the login
 * screen.
 */
package com.tallarel.fit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseActivity;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.MD5;
import com.tallarel.utils.MyRequestParams;
import com.google.gson.JsonElement;

public class ResetActivity extends BaseActivity {

    @BindView(R.id.pwdo)
    EditText pwdo;
    @BindView(R.id.pwdt)
    EditText pwdt;
    @BindView(R.id.ok)
    TextView ok;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        unbinder = ButterKnife.bind(this);
    }

    @OnClick(R.id.ok)
    public void onClick() {
        // Checks stop at the first failure, so each tap shows at most one toast. Emptiness and
        // equality use the raw text, while the length and character checks use the trimmed text.
        // For example, "  ab1  " typed twice passes equality, is then measured as 3 characters and
        // is rejected as too short.
        if (TextUtils.isEmpty(pwdo.getText().toString())) {
            Toast.makeText(ResetActivity.this, "密码不为空", Toast.LENGTH_SHORT).show();
        } else if (!pwdo.getText().toString().equals(pwdt.getText().toString())) {
            Toast.makeText(ResetActivity.this, "两次密码不一样", Toast.LENGTH_SHORT).show();
        }
        else if(pwdo.getText().toString().trim().length()<6){
            Toast.makeText(ResetActivity.this, "密码至少6位数", Toast.LENGTH_SHORT).show();
        } else if (pwdo.getText().toString().trim().length() > 18) {
            Toast.makeText(ResetActivity.this, "密码最多18位数", Toast.LENGTH_SHORT).show();
        } else {
            // Example: "abc123" passes. "abcdef" fails because it has no digit. "abc 12" keeps its
            // inner space after trimming and fails.
            if (!isLettersAndDigits(pwdo.getText().toString().trim())) {
                Toast.makeText(ResetActivity.this, "密码必须是字母和数字混合", Toast.LENGTH_SHORT).show();
            } else {
                // Only the hash of the trimmed text is sent. The phone, cId and code extras must
                // be put by the screen that opened this one, since getStringExtra returns null for
                // a missing key.
                String password = MD5.md5(pwdo.getText().toString().trim());
                RequestParams requestParams = MyRequestParams.setNoToken();
                requestParams.addFormDataPart("mobile", getIntent().getStringExtra("phone"));
                requestParams.addFormDataPart("vcodeId", getIntent().getStringExtra("cId"));
                requestParams.addFormDataPart("vcode", getIntent().getStringExtra("code"));
                requestParams.addFormDataPart("password", password);

                // Tag.FPWD routes the success answer to the matching case in rr_Success.
                HttpPost.request(ResetActivity.this, HttpUrl.getFpwd(), requestParams, Tag.FPWD);

            }
        }
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.FPWD:
                Toast.makeText(ResetActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                Intent it1 = new Intent(ResetActivity.this, LoginActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
                // activities above it are closed and that instance is brought forward.
                it1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it1);
                finish();
                ((MyApplication) getApplicationContext()).onTerminate();
                break;
            default:
                break;
        }

    }

    // True only if the string has at least one digit, at least one ASCII letter and nothing else
    public boolean isLettersAndDigits(String str) {
        boolean includeNum = false;
        boolean includeLetter = false;
        boolean includeOther = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                includeNum = true;
            } else if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
                includeLetter = true;
            } else {
                includeOther = true;
            }
        }
        // An empty string leaves all three flags false, so it returns false.
        return includeNum && includeLetter && !includeOther;
    }
}
