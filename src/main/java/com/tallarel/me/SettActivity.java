/*
 * Edits the signed-in user's profile. On create it shows the cached head image, then requests a
 * storage token (token and urlpre) and fresh user info; the info reply fills the name, gender and
 * intro fields. A new head comes from a camera or gallery result and an upload whose finished key
 * is kept in key, while gender and intro come back through the SexPop and EditePop callbacks.
 * Pressing keep posts all fields plus any uploaded head URL, and the success reply writes them
 * into MyApplication.userInfoBean, saves, notifies CircleFragment and closes. Delete signs out and
 * returns to login.
 */
package com.tallarel.me;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.circle.CircleFragment;
import com.tallarel.fit.LoginActivity;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.ImageUtil;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.utils.PreferencesUtil;
import com.tallarel.utils.UpHead;
import com.tallarel.view.EditePop;
import com.tallarel.view.HeadPop;
import com.tallarel.view.SexPop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.io.File;

public class SettActivity extends BaseActivity implements UpHead.UpLoadListen, HeadPop.MyPhotoUrl, SexPop.SetSex, EditePop.SetMsg {

    @BindView(R.id.keep)
    TextView keep;
    @BindView(R.id.head)
    SimpleDraweeView head;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.intro)
    TextView intro;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.rpwd)
    RelativeLayout rpwd;
    @BindView(R.id.intro_layout)
    RelativeLayout introLayout;
    /**
     * Storage key of the last head upload that reached 100 percent. Null means there is no new
     * head to send, and it is reset after a successful save.
     */
    String key = null;
    /**
     * Working copy of MyApplication.userInfoBean, re-read when the UINFO reply arrives.
     */
    UserInfoBean userInfoBean;
    /**
     * Photo file handed over by getMyPurl; the camera result is only uploaded if this file exists.
     */
    File tempurl = null;
    /**
     * Upload token and URL prefix from the QTOKEN reply. Both stay null until it arrives, and
     * urlpre is joined with key as urlpre + "/" + key.
     */
    String token = null;
    String urlpre = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s);
        unbinder = ButterKnife.bind(this);
        userInfoBean = MyApplication.userInfoBean;
        // Shows the cached head first, with a fixed query suffix appended, before the user info
        // reply arrives.
        head.setImageURI(userInfoBean.getUHeadUrl() + "?imageView2/2/w/200/h/200");
        // Both replies come back to rr_Success under their own tags in no fixed order, so each
        // case only touches its own fields.
        HttpPost.request(this, HttpUrl.getQtoken(), MyRequestParams.setRequestParam(), Tag.QTOKEN);//七牛Token
        HttpPost.request(this, HttpUrl.getUinfo(), MyRequestParams.setRequestParam(), Tag.UINFO);//获取用户信息
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.UINFO:
                // Stores the raw reply in MyApplication first, then re-reads the bean so that
                // later saves write into the refreshed object.
                MyApplication.updateUser(result.toString());
                userInfoBean = MyApplication.userInfoBean;
                intro.setText(userInfoBean.getUSummary());
                name.setText(userInfoBean.getUNickname());
                // Gender "1" shows 男 and any other value shows 女. Keep and UPDATEINFO map 女 back
                // to "0" and everything else to "1".
                if (userInfoBean.getUGender().equals("1")) {
                    sex.setText("男");
                } else {
                    sex.setText("女");
                }
                break;
            case Tag.QTOKEN:
                // The reply must carry token and urlpre as string members for these reads to
                // succeed.
                JsonObject jsonObject = result.getAsJsonObject();
                token = jsonObject.get("token").getAsString();
                urlpre = jsonObject.get("urlpre").getAsString();
                break;
            case Tag.UPDATEINFO:
                // Clears key so a later keep does not resend the same head URL. The bean is then
                // rebuilt from what the form shows, not from the server reply.
                key = null;
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                userInfoBean.setUNickname(name.getText().toString());
                userInfoBean.setUGender(sex.getText().equals("女") ? "0" : "1");
                userInfoBean.setUSummary(intro.getText().toString());
                MyApplication.saveUser();
                // Pushes the saved bean to CircleFragment.updateSubject; setResult(0) and finish
                // then close the screen.
                CircleFragment.updateSubject.onNext(userInfoBean);
                setResult(0);
                finish();
                break;
        }
    }

    /**
     * Each view id has one case. The popups report back through the interface callbacks at the
     * bottom of the class.
     */
    @OnClick({R.id.head, R.id.rpwd, R.id.keep, R.id.sex, R.id.intro_layout, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head:
                HeadPop headPop = new HeadPop();
                headPop.sharePop(this, this);
                break;
            case R.id.rpwd:
                Intent it = new Intent(this, MPwdActivity.class);
                startActivity(it);
                break;
            case R.id.keep:
                RequestParams params = MyRequestParams.setRequestParam();
                // Example: sex showing 女 sends uGender 0, while 男 or any other text sends 1.
                if (sex.getText().equals("女")) {
                    params.addFormDataPart("uGender", 0);
                } else {
                    params.addFormDataPart("uGender", 1);
                }
                // Only sent once an upload has finished. The bean's head URL is saved locally
                // here, before the server confirms the update.
                if (key != null) {
                    userInfoBean.setUHeadUrl(urlpre + "/" + key);
                    MyApplication.saveUser();
                    params.addFormDataPart("uHeadUrl", urlpre + "/" + key);
                }
                params.addFormDataPart("uNickname", name.getText().toString());
                params.addFormDataPart("uSummary", intro.getText().toString());
                HttpPost.request(this, HttpUrl.getUpdateinfo(), params, Tag.UPDATEINFO);
                break;
            case R.id.sex:
                SexPop sexpop = new SexPop();
                sexpop.sharePop(this, this);
                break;
            case R.id.intro_layout:
                EditePop edit = new EditePop();
                edit.sharePop(this, intro.getText().toString(), this);
                break;
            // Sign-out: the chat client logs out, the token is cleared in memory and in
            // preferences, the user bean is nulled and saved, then the login screen opens and this
            // one finishes.
            case R.id.delete:
                EMClient.getInstance().logout(true);
                MyApplication.token = null;
                PreferencesUtil.putString(this, "token", "");
                MyApplication.userInfoBean = null;
                MyApplication.saveUser();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                ((MyApplication) getApplicationContext()).onTerminate();
        }
    }


    /**
     * 拍照获取图片
     */
    private final static int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * 从相册中选择
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. The camera case relies on the temp file existing instead, and
        // the gallery case on data being non-null.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (tempurl != null && tempurl.exists()) {
                    head.setImageURI(Uri.fromFile(tempurl));
                    // Uploads a compressed copy of the photo; progress and the final key come back
                    // through upLoad_progress.
                    UpHead.uploadFile(token, this, ImageUtil.getCompressedImgPath(tempurl.getAbsolutePath()), userInfoBean.getCharId());
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    Uri uri = data.getData();
                    // getAbsolutePath already returns the compressed path, so that path is shown
                    // and uploaded as is.
                    String imgPath = getAbsolutePath(this, uri);
                    // A picked Uri without a file path (no DATA column or no row) gives nothing to upload.
                    if (imgPath == null) {
                        break;
                    }
                    head.setImageURI(Uri.fromFile(new File(imgPath)));
                    UpHead.uploadFile(token, this, imgPath, userInfoBean.getCharId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据Uri获取图片路径并返回压缩后的路径
     */
    public String getAbsolutePath(final Context context, final Uri uri) {
        // A file path is resolved from the uri in one of three ways. With no scheme or the file
        // scheme, the Uri path is used. With the content scheme, the MediaStore DATA column of the
        // first row is read. Any other scheme leaves data null. The result then goes through
        // ImageUtil.getCompressedImgPath, while a null uri returns null without that call.
        String imgPath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            String data = null;
            if (scheme == null)
                data = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    // Closed whether or not a row or the column was found.
                    cursor.close();
                }
            }
            imgPath = ImageUtil.getCompressedImgPath(data);
        }
        return imgPath;
    }

    @Override
    public void getMyPurl(File url) {
        // Stored here for onActivityResult, which checks that the file exists before uploading it.
        tempurl = url;
    }

    @Override
    public void upLoad_progress(double percent, String key) {
        // Only a complete upload (percent exactly 1) records the key. Partial progress is ignored,
        // so keep sends no head URL until then.
        if (percent == 1) {
            this.key = key;
        }
    }

    /**
     * Upload failures do nothing here; key keeps whatever value it had before.
     */
    @Override
    public void upLoad_error() {
    }

    @Override
    public void setSex(String mysex) {
        // The text set here is what keep and UPDATEINFO read back to choose the gender code.
        sex.setText(mysex);
    }

    @Override
    public void getMyMsg(String msg) {
        intro.setText(msg);
    }
}
