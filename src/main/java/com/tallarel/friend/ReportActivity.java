/*
 * Report form about a user: a reason text plus up to three uploaded images, sent with the target's
 * charId. On creation it asks for an upload token (QTOKEN) and keeps the token and URL prefix.
 * Adding a photo opens PhotoPop, whose camera file comes back through getMyPurl. onActivityResult
 * compresses the photo and uploads it with that token, and upLoad_progress appends the finished
 * URL to imageList, which the grid displays. Submit posts that list as JSON together with the
 * text.
 */
package com.tallarel.friend;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.UBaseActivity;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.net.RequestResult;
import com.tallarel.utils.ImageUtil;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.utils.UploadFile;
import com.tallarel.view.DragGridRecycleView;
import com.tallarel.view.PhotoPop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

public class ReportActivity extends UBaseActivity implements PhotoPop.MyPhotoUrl {

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.head)
    SimpleDraweeView head;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.edt)
    EditText edt;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.dgrv)
    DragGridRecycleView dgrv;


    String charId;
    /**
     * Set true by the add cell; upLoad_progress appends results only while it is true.
     */
    boolean isCreate;

    /**
     * Camera target file handed over by PhotoPop through getMyPurl before the camera result comes
     * back.
     */
    File tempurl = null;
    /**
     * token and urlpre stay null until the QTOKEN reply arrives.
     */
    String token = null;
    String urlpre = null;
    /**
     * The same list object is given to the grid, so appending here and notifying the grid shows
     * the new image.
     */
    ArrayList<String> imageList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_cert);
        unbinder = ButterKnife.bind(this);
        charId = getIntent().getStringExtra("charId");
        txtName.setText(getIntent().getStringExtra("name"));
        head.setImageURI(getIntent().getStringExtra("head") + "?imageView2/1/w/200/h/200");
        // The grid allows at most 3 images.
        dgrv.setMax(3);
        dgrv.setImageList(imageList);
        dgrv.setItemViewClickCallback(new DragGridRecycleView.ItemViewClickCallback() {
            @Override
            public void onItemViewHoldClicked(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public void onItemAdd() {
                isCreate = true;
                PhotoPop photoPop = new PhotoPop();
                photoPop.sharePop(ReportActivity.this, ReportActivity.this);
            }
        });
        getToken();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reportMsg = edt.getText().toString();
                // Only the text is required; with no images the list is still sent, as an empty
                // JSON array.
                if (TextUtils.isEmpty(reportMsg)) {
                    Toast.makeText(ReportActivity.this, "请填写理由或原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestParams params = MyRequestParams.setRequestParam();
                params.addFormDataPart("image", JsonUtils.toJson(imageList));
                params.addFormDataPart("charId", charId);
                params.addFormDataPart("content", reportMsg);
                // An anonymous callback handles the reply, so the tag 8 given with it does not
                // reach this activity's rr_Success.
                HttpPost.request(new RequestResult() {
                    @Override
                    public void rr_Success(JsonElement result, int tag) {
                        Toast.makeText(ReportActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void rr_Error(int tag) {

                    }
                }, HttpUrl.addcrack, params, 8);
            }
        });
    }

    @Override
    public void getMyPurl(File url) {
        tempurl = url;
    }

    @Override
    public Activity getResultActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PhotoPop.PHOTO_REQUEST_TAKEPHOTO:
                // The file may be missing if the camera was cancelled, and then nothing is
                // uploaded.
                if (tempurl != null && tempurl.exists()) {
                    // The last argument is imageList.size(), the index the new image will take
                    // once it is appended.
                    UploadFile.uploadFile(token, this, ImageUtil.getCompressedImgPath(tempurl.getAbsolutePath()),0,imageList.size());
                }
                break;
            case PhotoPop.PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    Uri uri = data.getData();
                    String absolutePath = getAbsolutePath(this, uri);
                    // A picked Uri without a file path (no DATA column or no row) gives nothing to upload.
                    if (absolutePath == null) {
                        break;
                    }
                    UploadFile.uploadFile(token, this, ImageUtil.getCompressedImgPath(absolutePath), 0, imageList.size());
                }
                break;
        }
    }

    /**
     * 根据Uri返回一条记录的绝对路径
     *
     * @param context 上下文对象
     * @param uri     记录Uri
     * @return 返回该Uri返回记录的绝对路径
     */
    public String getAbsolutePath(final Context context,
                                  final Uri uri) {
        // A null Uri gives null, which the gallery branch treats as nothing to upload.
        if (null == uri) {
            return null;
        }

        final String scheme = uri.getScheme();

        String data = null;

        // A Uri without a scheme is taken as a plain file path, the same as a file: Uri.
        if (null == scheme) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // A content Uri is resolved by querying its DATA column and reading only the first
            // row. Any other scheme leaves data null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whenever the query returned one, whether or not a row was
                // found.
                cursor.close();
            }
        }
        return data;
    }

    public void getToken() {
        RequestParams params = MyRequestParams.setRequestParam();
        HttpPost.request(this, HttpUrl.getQtoken(), params, Tag.QTOKEN);
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.QTOKEN:
                JsonObject jsonObject = result.getAsJsonObject();
                // Both "token" and "urlpre" must be present in the reply, or get() returns null
                // and the call throws.
                token = jsonObject.get("token").getAsString();
                urlpre = jsonObject.get("urlpre").getAsString();
                break;
        }
    }

    @Override
    public void upLoad_progress(double percent, String key, int style, int position) {
        // Only a finished upload (percent exactly 1) that started from the add cell is recorded.
        // Prefix P and key K are stored as "P/K".
        if (percent == 1 && isCreate) {
            imageList.add(urlpre + "/" + key);
            dgrv.notifyDataSetChangedByAdd();

        }
    }

    public static void showReport(Context context, String charId, String name, String head) {
        // The three extras are the ones onCreate reads: the target's id, its display name and its
        // head image URL.
        context.startActivity(new Intent(context, ReportActivity.class).putExtra("charId", charId).putExtra("name", name).putExtra("head", head));
    }
}
