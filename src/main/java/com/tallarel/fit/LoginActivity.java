/*
 * Login screen that also routes to registration and password reset. A login posts the phone number
 * and an MD5 hash of the password; the token in the reply is stored, and a user-info request is
 * chained after it. When that second reply arrives, the user is stored and MainActivity is
 * started. This activity then finishes, and a separate chat-server login runs with the user's char
 * id and the same password hash. The calls therefore run in a fixed order: LOGIN reply, then UINFO
 * request, then UINFO reply.
 */
package com.tallarel.fit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.tallarel.utils.PreferencesUtil;
import com.google.gson.JsonElement;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class LoginActivity extends BaseActivity {

	@BindView(R.id.register)
	TextView register;
	@BindView(R.id.forget_pwd)
	TextView forgetPwd;
	@BindView(R.id.login)
	TextView login;
	@BindView(R.id.phone)
	EditText phone;
	@BindView(R.id.pwd)
	EditText pwd;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		unbinder = ButterKnife.bind(this);
	}

	@OnClick({ R.id.register, R.id.forget_pwd, R.id.login })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register:
			Intent it = new Intent(this, PhoneActivity.class);
			startActivity(it);
			break;
		case R.id.forget_pwd:
			Intent forget=new Intent(this,ForgetPwdActivity.class);
			startActivity(forget);
			break;
		case R.id.login:
			// An empty phone or password shows a toast and sends no request.
			if (TextUtils.isEmpty(phone.getText().toString())) {
				Toast.makeText(this, "号码不为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(pwd.getText())) {
				Toast.makeText(this, "密码不为空", Toast.LENGTH_SHORT).show();
			} else {
				// Starts from parameters that carry no token, because the token only arrives in
				// the LOGIN reply.
				RequestParams params = MyRequestParams.setNoToken();
				params.addFormDataPart("mobile", phone.getText().toString().trim());
				// The password is trimmed before hashing; setHXLogin hashes it the same way, so
				// both logins send the same value.
				String md5=MD5.md5(pwd.getText().toString().trim());
				params.addFormDataPart("password", md5);
				HttpPost.request(this, HttpUrl.getLogin(), params, Tag.LOGIN);
			}

			break;
		}
	}

	@Override
	public void rr_Success(JsonElement result, int tag) {
		super.rr_Success(result, tag);
		switch (tag) {
		case Tag.LOGIN:
			// The token is stored in memory and in preferences before UINFO is requested.
			String token = result.getAsJsonObject().get("token").getAsString();
			MyApplication.token = token;
			PreferencesUtil.putString(this, "token", token);
			HttpPost.request(this, HttpUrl.getUinfo(), MyRequestParams.setRequestParam(), Tag.UINFO);
			break;
			case Tag.UINFO:
				MyApplication.updateUser(result.toString());
				MyApplication.bindAlias();
            	Intent it = new Intent(this, MainActivity.class);
				// Passes the string "0" under the key "tag" to MainActivity.
				it.putExtra("tag", "0");
            	startActivity(it);
            	finish();
				((MyApplication) getApplicationContext()).onTerminate();

				setHXLogin();
			break;
		}
	}

	public void setHXLogin(){
		// Logs in to the chat client with the user's char id and the MD5 hash of the trimmed
		// password. On success it loads groups and conversations; onError logs the code and
		// message. None of the callbacks touch the UI.
		EMClient.getInstance().login(MyApplication.userInfoBean.getCharId(), MD5.md5(pwd.getText().toString().trim()), new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				Log.d("1111", "登录聊天服务器成功！");
			}

			@Override
			public void onProgress(int progress, String status) {
				Log.d("1111", "登录聊天服务器失败！");
			}

			@Override
			public void onError(int code, String message) {
				Log.d("1111",code+message);
				Log.d("1111", "登录聊天服务器失败！");
			}
		});
	}
}
