/*
 * Changes the user's password. A click on ok checks the three fields in a fixed order and shows a
 * toast for the first rule that fails. Only when every rule passes does it post MD5 hashes of the
 * trimmed old and new passwords under Tag.RPWD. A success reply shows a toast and closes the
 * screen.
 */
package com.tallarel.me;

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

import com.tallarel.base.BaseActivity;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.MD5;
import com.tallarel.utils.MyRequestParams;
import com.google.gson.JsonElement;

public class MPwdActivity extends BaseActivity {
    @BindView(R.id.ypwd)
    EditText ypwd;
    @BindView(R.id.pwdo)
    EditText pwdo;
    @BindView(R.id.pwdt)
    EditText pwdt;
    @BindView(R.id.ok)
    TextView ok;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpwd);
        unbinder = ButterKnife.bind(this);
    }

    @OnClick(R.id.ok)
    public void onClick() {
        // Rules run in order and only the first failure is shown; for example, "abc" typed twice
        // fails the 6-character rule before the letter-and-digit rule is checked.
        if (TextUtils.isEmpty(ypwd.getText().toString())) {
            Toast.makeText(MPwdActivity.this, "原密码不为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwdo.getText().toString())) {
            Toast.makeText(MPwdActivity.this, "新密码不为空", Toast.LENGTH_SHORT).show();
        } else if (!pwdo.getText().toString().equals(pwdt.getText().toString())) {
            Toast.makeText(MPwdActivity.this, "两次密码不一样", Toast.LENGTH_SHORT).show();
        } else if (pwdo.getText().toString().trim().length() < 6) {
            Toast.makeText(MPwdActivity.this, "密码至少6位数", Toast.LENGTH_SHORT).show();

        } else if (pwdo.getText().toString().trim().length() > 18) {
            Toast.makeText(MPwdActivity.this, "密码最多18位数", Toast.LENGTH_SHORT).show();

        } else if (!isLettersAndDigits(pwdo.getText().toString().trim())) {
            Toast.makeText(MPwdActivity.this, "密码必须是字母和数字混合", Toast.LENGTH_SHORT).show();

        } else {
            // Only the MD5 hashes of the trimmed old and new values are sent.
            RequestParams params = MyRequestParams.setRequestParam();
            params.addFormDataPart("oldpassword", MD5.md5(ypwd.getText().toString().trim()));
            params.addFormDataPart("password", MD5.md5(pwdo.getText().toString().trim()));
            HttpPost.request(this, HttpUrl.getRpwd(), params, Tag.RPWD);
        }
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.RPWD:// 修改密码
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    //密码限制：必须同时含字母和数字，且不含其他字符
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
        return includeNum && includeLetter && !includeOther;
    }
}
