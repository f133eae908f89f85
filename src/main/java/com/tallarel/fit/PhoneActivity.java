/*
 * Registers an account by phone. The code button sends the number with device details, stores the
 * returned cId and starts a 60-second countdown on the button. The ok button checks the number and
 * passwords, then sends the number, cId and the MD5 of the password. Responses come back through
 * rr_Success keyed by Tag.CODE or Tag.REGIST, and a successful registration closes the screen. cId
 * stays null until the code request succeeds.
 */
package com.tallarel.fit;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.tallarel.view.ProtocolPop;
import com.google.gson.JsonElement;

//注册
public class PhoneActivity extends BaseActivity {

	@BindView(R.id.phone)
	EditText phone;
	@BindView(R.id.getcode)
	TextView getcode;
	@BindView(R.id.pwdo)
	EditText pwdo;
	@BindView(R.id.pwdt)
	EditText pwdt;

	/**
	 * Set by the Tag.CODE response and sent as vcodeId at registration.
	 */
	String cId=null;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone);
		unbinder = ButterKnife.bind(this);
	}

	@OnClick({R.id.getcode, R.id.protocol, R.id.ok})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.getcode:
			if(TextUtils.isEmpty(phone.getText())){
				Toast.makeText(this, "号码不为空", Toast.LENGTH_SHORT).show();
			}else{
				RequestParams params = new RequestParams();
				params.addFormDataPart("mobile", phone.getText().toString().trim());
				// deviceid carries the device model name from Build.MODEL.
				params.addFormDataPart("deviceid", Build.MODEL);
				params.addFormDataPart("version", MyApplication.versionName);
				params.addFormDataPart("platform", "android");
				HttpPost.request(this, HttpUrl.getCode(), params, Tag.CODE);
				// Started as soon as the request is sent, without waiting for the response: 60000
				// ms counted down in 1000 ms ticks.
				new TimeCount(60000, 1000).start();
			}
			break;
		case R.id.protocol:
			new ProtocolPop().sharePop(this);
			break;
		case R.id.ok:
			if (TextUtils.isEmpty(phone.getText().toString())) {
				Toast.makeText(this, "号码不为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(pwdo.getText().toString())) {
				Toast.makeText(this, "密码不为空", Toast.LENGTH_SHORT).show();
			} else if (!pwdo.getText().toString().equals(pwdt.getText().toString())) {
				Toast.makeText(this, "两次密码不一样", Toast.LENGTH_SHORT).show();
			} else if (pwdo.getText().toString().trim().length() < 6) {
				Toast.makeText(this, "密码至少6位数", Toast.LENGTH_SHORT).show();
			} else if (pwdo.getText().toString().trim().length() > 18) {
				Toast.makeText(this, "密码最多18位数", Toast.LENGTH_SHORT).show();
			} else if (!isLettersAndDigits(pwdo.getText().toString().trim())) {
				Toast.makeText(this, "密码必须是字母和数字混合", Toast.LENGTH_SHORT).show();
			} else {
				RequestParams params = MyRequestParams.setNoToken();
				params.addFormDataPart("mobile", phone.getText().toString().trim());
				params.addFormDataPart("vcodeId", cId);
				// Only the MD5 of the trimmed password is sent, never the plain text.
				params.addFormDataPart("password", MD5.md5(pwdo.getText().toString().trim()));
				HttpPost.request(this, HttpUrl.getRegist(), params, Tag.REGIST);
			}
			break;
		}
	}

	@Override
	public void rr_Success(JsonElement result, int tag) {
		super.rr_Success(result, tag);
		switch (tag) {
		case Tag.CODE:
			// The result object must hold cId; it is kept for the ok button.
			cId=result.getAsJsonObject().get("cId").getAsString();
			break;
		case Tag.REGIST:
			Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

	// The same rule as ResetActivity: at least one digit, at least one ASCII letter and nothing else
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
		// An empty string returns false, because neither the digit nor the letter flag is set.
		return includeNum && includeLetter && !includeOther;
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Ticks can arrive after the views are unbound; the null check skips them then.
			if(getcode!=null){
				getcode.setText("重新发送");
				// The button becomes clickable again only when the countdown ends.
				getcode.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(getcode!=null){
				getcode.setClickable(false);
				// Shows whole seconds left, e.g. 59500 ms gives 59s by integer division.
				getcode.setText(millisUntilFinished / 1000 + "s");
			}
		}
	}
}
