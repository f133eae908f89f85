/*
 * First step of password reset: the user enters a phone number, requests a verification code, then
 * moves on to ResetActivity. That screen receives the phone, the typed code and the cId returned
 * by the server. Requesting a code posts the phone, device model, app version and platform, and
 * starts a 60-second countdown on the button. The server reply arrives in rr_Success, which stores
 * cId; until then, moving on is refused with a toast.
 */
package com.tallarel.fit;

import android.content.Intent;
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
import com.google.gson.JsonElement;

public class ForgetPwdActivity extends BaseActivity {

	@BindView(R.id.phone)
	EditText phone;
	@BindView(R.id.code)
	EditText code;
	@BindView(R.id.getcode)
	TextView getcode;
	@BindView(R.id.next)
	TextView next;

	/**
	 * Null until a code request succeeds, and required before moving on to ResetActivity.
	 */
	String cId=null;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fpwd);
		unbinder = ButterKnife.bind(this);
		((MyApplication) getApplicationContext()).addActivity(this);
	}

	@OnClick({R.id.getcode, R.id.next})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.getcode:
			// With an empty phone field, the handler shows a toast and sends nothing, so no
			// countdown starts.
			if(TextUtils.isEmpty(phone.getText())){
				Toast.makeText(this, "号码不为空", Toast.LENGTH_SHORT).show();
			}else{
				RequestParams params = new RequestParams();
				params.addFormDataPart("mobile", phone.getText().toString().trim());
				params.addFormDataPart("deviceid", Build.MODEL);
				params.addFormDataPart("version", MyApplication.versionName);
				params.addFormDataPart("platform", "android");
				HttpPost.request(this, HttpUrl.getCode(), params, Tag.CODE);
				// The countdown starts as soon as the request is sent, whatever the reply turns
				// out to be.
				TimeCount time = new TimeCount(60000, 1000);
				time.start();
			}
			break;

		case R.id.next:
			if (TextUtils.isEmpty(phone.getText().toString())) {
				Toast.makeText(this, "号码不为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(code.getText())){
				Toast.makeText(this, "验证码不为空", Toast.LENGTH_SHORT).show();
			}else if(cId==null){
				Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
			}else{
				Intent it=new Intent(this,ResetActivity.class);
				it.putExtra("cId", cId);
				it.putExtra("code", code.getText().toString().trim());
				it.putExtra("phone", phone.getText().toString().trim());
				startActivity(it);
			}
			break;

		}
	}

	@Override
	public void rr_Success(JsonElement result, int tag) {
		super.rr_Success(result, tag);
		switch (tag) {
		case Tag.CODE:
			// Reads cId as a string from the result object; a later code request overwrites it.
			cId=result.getAsJsonObject().get("cId").getAsString();
			break;
		}
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The null check skips the update if the bound field has been cleared.
			if(getcode!=null){
				getcode.setText("重新发送");
				getcode.setClickable(true);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if(getcode!=null){
				// The button is disabled on every tick and re-enabled only in onFinish, so it
				// stays locked for the whole countdown.
				getcode.setClickable(false);
				// Integer division drops the remainder, so 42700 ms left shows as 42s.
				getcode.setText(millisUntilFinished / 1000 + "s");
			}

		}
	}
}
