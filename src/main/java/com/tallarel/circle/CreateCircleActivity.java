/*
 * Composes a new post from text and up to nine uploaded images. onCreate asks for an upload token
 * and URL prefix; tapping add opens PhotoPop, whose camera file or gallery pick returns through
 * onActivityResult. Each image is compressed and uploaded with that token, and upLoad_progress
 * appends the image's URL to imageList once the upload is complete. The ok button sends the text
 * plus the URL list as JSON, and a successful reply closes the screen with RESULT_OK.
 */
package com.tallarel.circle;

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
import android.widget.EditText;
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
import com.tallarel.utils.ImageUtil;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.utils.UIUtil;
import com.tallarel.utils.UploadFile;
import com.tallarel.view.DragGridRecycleView;
import com.tallarel.view.PhotoPop;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

public class CreateCircleActivity extends UBaseActivity implements PhotoPop.MyPhotoUrl {


    @BindView(R.id.edt)
    EditText edt;
    @BindView(R.id.dgrv)
    DragGridRecycleView dgrv;
    /**
     * The camera output file reported by PhotoPop through getMyPurl; the camera result uploads it
     * only if it exists.
     */
    File tempurl = null;
    /**
     * token and urlpre stay null until the QTOKEN reply arrives; uploads pass token as it is at
     * that moment.
     */
    String token = null;

    String urlpre = null;
    @BindView(R.id.ok)
    TextView ok;


    ArrayList<String> imageList = new ArrayList<>();
    /**
     * Set when the add tile is tapped; upLoad_progress adds URLs only while it is true.
     */
    boolean isCreate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        unbinder = ButterKnife.bind(this);
        dgrv.setMax(9);
        // The grid gets this same list, so adding a URL and calling notifyDataSetChangedByAdd
        // shows the new image.
        dgrv.setImageList(imageList);
        dgrv.setItemViewClickCallback(new DragGridRecycleView.ItemViewClickCallback() {
            @Override
            public void onItemViewHoldClicked(RecyclerView.ViewHolder viewHolder, int position) {
            }

            @Override
            public void onItemAdd() {
                isCreate = true;
                // The keyboard is hidden before the photo popup opens over the editor.
                UIUtil.hideSoftKeybord(CreateCircleActivity.this, edt);
                PhotoPop photoPop = new PhotoPop();
                photoPop.sharePop(CreateCircleActivity.this, CreateCircleActivity.this);
            }
        });
        getToken();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edt.getText().toString();
                // Text is required and images are optional; with no images the "images" field is
                // an empty JSON array. The toast asks the user to write the post text first.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(CreateCircleActivity.this, "请先编辑日记内容", Toast.LENGTH_SHORT).show();
                } else {
                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("content", content);
                    params.addFormDataPart("images", JsonUtils.toJson(imageList));
                    HttpPost.request(CreateCircleActivity.this, HttpUrl.addnote, params, Tag.addnote);
                }
            }
        });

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
                // The reply must be an object with string fields "token" and "urlpre"; the prefix
                // is used later to build each image URL.
                token = jsonObject.get("token").getAsString();
                urlpre = jsonObject.get("urlpre").getAsString();
                break;
            case Tag.addnote:

                Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the screen that started this one that a post was added.
                setResult(RESULT_OK);
                finish();
                break;
        }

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
        // resultCode is not checked, so after the camera the file's existence decides whether to
        // upload.
        switch (requestCode) {

            case PhotoPop.PHOTO_REQUEST_TAKEPHOTO://拍照
                if (tempurl != null && tempurl.exists()) {
                    // Style 0 and the current list size are passed to the upload; that size is the
                    // index the new image will take in imageList.
                    UploadFile.uploadFile(token, this, ImageUtil.getCompressedImgPath(tempurl.getAbsolutePath()), 0, imageList.size());
                }
                break;
            case PhotoPop.PHOTO_REQUEST_GALLERY://相册
                if (data != null) {
                    Uri uri = data.getData();
                    String path = getAbsolutePath(this, uri);
                    // A picked Uri without a file path (no DATA column or no row) gives nothing to upload.
                    if (path == null) {
                        break;
                    }
                    UploadFile.uploadFile(token, this, ImageUtil.getCompressedImgPath(path), 0, imageList.size());
                }
                break;
            default:
                break;
        }
    }


    /**
     * A null Uri gives null; a Uri with no scheme or a file scheme gives its path. A content Uri
     * gives the image DATA column of its first row, or null when there is no row or no such
     * column. Any other scheme gives null, and the cursor is always closed.
     */
    public String getAbsolutePath(final Context context, final Uri uri) {

        String selection = null;
        String[] selectionArgs = null;

        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String data = null;
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index > -1) {
                        data = cursor.getString(column_index);
                    }
                }
                cursor.close();
            }
            return data;
        }
        return null;
    }


    @Override
    public void upLoad_progress(double pro, String key, int style, int position) {
        // Only a progress of exactly 1 counts as done; the stored URL is the prefix, a slash and
        // the uploaded key, so prefix P and key K give "P/K".
        if (pro == 1 && isCreate) {
            imageList.add(urlpre + "/" + key);
            dgrv.notifyDataSetChangedByAdd();
        }
    }
}
