/*
 * Collects a written reason and a set of images shown in a draggable grid. Tapping the grid's add
 * item opens PhotoPop with this activity as its receiver. The camera target file arrives through
 * getMyPurl, and onActivityResult appends either that file's path or a gallery path to imageList
 * before telling the grid to refresh. The submit button checks only that the reason is not empty.
 */
package com.tallarel.fit;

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

import com.tallarel.base.BaseActivity;
import com.tallarel.view.DragGridRecycleView;
import com.tallarel.view.PhotoPop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;

public class TestActivity extends BaseActivity implements PhotoPop.MyPhotoUrl {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.head)
    SimpleDraweeView head;
    @BindView(R.id.edt)
    EditText edt;
    @BindView(R.id.dgrv)
    DragGridRecycleView dgrv;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
boolean isCreate;
    ArrayList<String> imageList = new ArrayList<String>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_cert);
        unbinder = ButterKnife.bind(this);
        dgrv.setMax(19);
        dgrv.setImageList(imageList);
       dgrv.setItemViewClickCallback(new DragGridRecycleView.ItemViewClickCallback() {
           @Override
           public void onItemViewHoldClicked(RecyclerView.ViewHolder itemHolder, int position) {

           }

           @Override
           public void onItemAdd() {
                isCreate=true;
               PhotoPop pop = new PhotoPop();
               // This activity is passed as both the host and the PhotoPop.MyPhotoUrl receiver.
               // The popup's results therefore arrive here through getMyPurl and onActivityResult.
               pop.sharePop(TestActivity.this,TestActivity.this);
           }
       });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reson = edt.getText().toString();
                if (TextUtils.isEmpty(reson)) {
                    Toast.makeText(TestActivity.this, "请填写理由或原因", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * tempurl holds the last camera target handed over by getMyPurl. It stays null until PhotoPop
     * supplies one, which the camera branch checks before using it.
     */
    File tempurl=null;
    String token=null;
  String   urlpre=null;

     @Override
     public void getMyPurl(File url) {
        this.tempurl=url;
    }

    @Override
    public Activity getResultActivity(){
        return this;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // camera
            case PhotoPop.PHOTO_REQUEST_TAKEPHOTO:
                // The file must exist, so a capture that left no file adds nothing to the grid.
                if (tempurl != null && tempurl.exists()) {
                    imageList.add(tempurl.getPath());
                    dgrv.notifyDataSetChangedByAdd();
                }
                break;
            // gallery
            case PhotoPop.PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    Uri uri = data.getData();
                    String path = getAbsolutePath(this, uri);
                    // A picked Uri without a file path (no DATA column or no row) adds no image.
                    if (path == null) {
                        break;
                    }
                    imageList.add("file://" + path);
                    dgrv.notifyDataSetChangedByAdd();
                }
                break;
            default:
                break;
        }
    }


    public String getAbsolutePath(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                filePath = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // getColumnIndex returns -1 when the result has no DATA column, which
                        // leaves filePath null.
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);

    }
}
