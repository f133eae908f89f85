/*
 * Manages four horizontal photo lists of CertBean certificates, grouped by cType 1 to 4, and lets
 * the user add or replace a photo in each and hide entries. On creation it requests an upload
 * token and the user's info, and the info response fills the lists. A tap on a photo or on an add
 * slot records style, myposition and isCreate, then opens PhotoPop. The picked or captured image
 * is uploaded, and when the upload completes these recorded fields decide whether a certificate is
 * added or updated. The settings button toggles edit mode, and leaving edit mode posts every
 * certificate's id and status.
 */
package com.tallarel.me;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.UBaseActivity;
import com.tallarel.bean.CertBean;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.meAdapter.MePhotoAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.net.RequestResult;
import com.tallarel.utils.ImageUtil;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.utils.UploadFile;
import com.tallarel.view.PhotoPop;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class NewAActivity extends UBaseActivity implements PhotoPop.MyPhotoUrl {

    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.one)
    TextView one;
    @BindView(R.id.rcy_xueli)
    RecyclerView rcyXueli;
    @BindView(R.id.two)
    TextView two;
    @BindView(R.id.rcy_zige)
    RecyclerView rcyZige;
    @BindView(R.id.three)
    TextView three;
    @BindView(R.id.rcy_gongzuo)
    RecyclerView rcyGongzuo;
    @BindView(R.id.four)
    TextView four;
    @BindView(R.id.rcy_xiangmu)
    RecyclerView rcyXiangmu;

    /**
     * tempurl is the camera output file handed over by getMyPurl. token and urlpre stay null until
     * the QTOKEN response arrives, and urlpre + "/" + key forms every stored image address.
     */
    File tempurl = null;
    String token = null;
    String urlpre = null;

    ArrayList<CertBean> oneList = new ArrayList<>();
    ArrayList<CertBean> twoList = new ArrayList<>();
    ArrayList<CertBean> threeList = new ArrayList<>();
    ArrayList<CertBean> fourList = new ArrayList<>();

    CertBean oneBean;
    CertBean twoBean;
    CertBean threeBean;
    CertBean fourBean;

    MePhotoAdapter adapter1;
    MePhotoAdapter adapter2;
    MePhotoAdapter adapter3;
    MePhotoAdapter adapter4;

    /**
     * Maps cType 1 to 4 onto the four lists, so setImage and upLoad_progress can reach a list by
     * type number instead of branching.
     */
    HashMap<Integer, ArrayList<CertBean>> uCertsMap = new HashMap<>();


    /**
     * myposition, isCreate and style describe the pending photo: its index, whether it adds a new
     * entry, and which list (1 to 4) it belongs to. mode is 0 for viewing and 1 for editing.
     */
    int myposition;
    boolean isCreate;
    int mode = 0;
    int style;
    UserInfoBean userInfoBean;

    /**
     * The map is filled and the adapters are created before any request is sent, so setImage can
     * rely on both when the info response arrives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aa_add);
        unbinder = ButterKnife.bind(this);

        uCertsMap.put(1, oneList);
        uCertsMap.put(2, twoList);
        uCertsMap.put(3, threeList);
        uCertsMap.put(4, fourList);

        // Uses the cached user until the UINFO response replaces it.
        userInfoBean = MyApplication.userInfoBean;

        rcyXueli.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcyZige.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcyGongzuo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcyXiangmu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // A tap on an existing photo targets that index for replacement. The add slot targets
        // index oneList.size(), so for a list of 3 the new photo lands at index 3. The other three
        // adapters repeat this with style 2, 3 and 4.
        rcyXueli.setAdapter(adapter1 = new MePhotoAdapter(this, oneList, new MePhotoAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                style = 1;
                myposition = position;
                isCreate = false;
                PhotoPop photoPop = new PhotoPop();
                photoPop.sharePop(NewAActivity.this, NewAActivity.this);
            }

            @Override
            public void onCreatePhoto() {
                style = 1;
                myposition = oneList.size();
                isCreate = true;
                PhotoPop photoPop = new PhotoPop();
                photoPop.sharePop(NewAActivity.this, NewAActivity.this);

            }
        }));
        rcyZige.setAdapter(adapter2 = new MePhotoAdapter(this, twoList, new MePhotoAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                style = 2;
                myposition = position;
                isCreate = false;
                PhotoPop photoPop = new PhotoPop();
                photoPop.sharePop(NewAActivity.this, NewAActivity.this);
            }

            @Override
            public void onCreatePhoto() {
                style = 2;
                myposition = twoList.size();
                isCreate = true;
                PhotoPop photoPop = new PhotoPop();
                photoPop.sharePop(NewAActivity.this, NewAActivity.this);
            }
        }));
        rcyGongzuo.setAdapter(adapter3 = new MePhotoAdapter(this, threeList, new MePhotoAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                style = 3;
                myposition = position;
                isCreate = false;
                PhotoPop photoPop = new PhotoPop();
                photoPop.sharePop(NewAActivity.this, NewAActivity.this);
            }

            @Override
            public void onCreatePhoto() {
                style = 3;
                myposition = threeList.size();
                isCreate = true;
                PhotoPop photoPop = new PhotoPop();
                photoPop.sharePop(NewAActivity.this, NewAActivity.this);
            }
        }));
        rcyXiangmu.setAdapter(adapter4 = new MePhotoAdapter(this, fourList, new MePhotoAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                style = 4;
                myposition = position;
                isCreate = false;
                PhotoPop photoPop = new PhotoPop();
                photoPop.sharePop(NewAActivity.this, NewAActivity.this);
            }

            @Override
            public void onCreatePhoto() {
                style = 4;
                myposition = fourList.size();
                isCreate = true;
                PhotoPop photoPop = new PhotoPop();
                photoPop.sharePop(NewAActivity.this, NewAActivity.this);

            }
        }));

        // The token request is sent first, but the two responses are handled separately in
        // rr_Success as each one arrives.
        getToken();
        //获取个人信息
        HttpPost.request(this, HttpUrl.getUinfo(), MyRequestParams.setRequestParam(), Tag.UINFO);

        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enters edit mode. The second leaves it and submits all
                // certificates.
                if (mode == 0) {//修改
                    mode = 1;
                    imgSetting.setImageResource(R.mipmap.allow);
                } else {//完成，并提交。
                    mode = 0;
                    imgSetting.setImageResource(R.mipmap.setting);

                    ArrayList<CertBean> all = new ArrayList<>();
                    all.addAll(oneList);
                    all.addAll(twoList);
                    all.addAll(threeList);
                    all.addAll(fourList);

                    // Sends one {cid, type} map per certificate, where type carries getStatus, in
                    // list order 1 to 4. This list becomes the "cids" form field as JSON.
                    ArrayList<HashMap<String, Integer>> json = new ArrayList<>();

                    for (int i = 0; i < all.size(); i++) {
                        CertBean certBean = all.get(i);
                        HashMap<String, Integer> hashMap = new HashMap<>();
                        hashMap.put("cid", certBean.getCId());
                        hashMap.put("type", certBean.getStatus());
                        json.add(hashMap);
                    }

                    String jsonString = JsonUtils.toJson(json);

                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("cids", jsonString);

                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Success(JsonElement result, int tag) {
                            // The cached user is updated and saved only on success, so after a
                            // failed request the saved certificates stay unchanged.
                            userInfoBean.setUCerts(all);
                            MyApplication.saveUser();
                        }

                        @Override
                        public void rr_Error(int tag) {

                        }
                    }, HttpUrl.sethidden, params, Tag.sethidden);
                }
                // Runs on both branches, so all four adapters always show the same mode as the
                // button.
                adapter1.changeMode(mode);
                adapter2.changeMode(mode);
                adapter3.changeMode(mode);
                adapter4.changeMode(mode);
            }
        });
    }

    /**
     * Rebuilds the four lists from the user's certificates. Each list is cleared first so repeated
     * info responses do not duplicate entries, and each certificate goes to the list whose map key
     * equals its cType.
     */
    public void setImage() {
        oneList.clear();
        twoList.clear();
        threeList.clear();
        fourList.clear();

        // Iterates over a copy of the user's certificate list.
        ArrayList<CertBean> uCertsBeens = new ArrayList<>(userInfoBean.getUCerts());
        for (int i = 0; i < uCertsBeens.size(); i++) {
            CertBean certBean = uCertsBeens.get(i);
            uCertsMap.get(certBean.getCType()).add(certBean);
        }

        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();
        adapter4.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PhotoPop.PHOTO_REQUEST_TAKEPHOTO:
                // The file must exist before compressing and uploading, using style and myposition
                // recorded when the picker opened.
                if (tempurl != null && tempurl.exists()) {
                    UploadFile.uploadFile(token, this, ImageUtil.getCompressedImgPath(tempurl.getAbsolutePath()), style, myposition);
                }
                break;

            case PhotoPop.PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    Uri uri = data.getData();
                    // Turns the picked content Uri into a filesystem path, because the upload
                    // takes a path, not a Uri.
                    String imagePath = getAbsolutePath(this, uri);
                    // A picked Uri without a file path (no DATA column or no row) gives nothing to upload.
                    if (imagePath == null) {
                        break;
                    }
                    UploadFile.uploadFile(token, this, ImageUtil.getCompressedImgPath(imagePath), style, myposition);
                }
                break;
        }
    }

    /**
     * Resolves a file or content Uri to a file path.
     */
    public String getAbsolutePath(final Context context, final Uri uri) {
        // A Uri without a scheme, or with the file scheme, yields its path directly. A content Uri
        // is resolved through the media DATA column of its first row. Any other scheme returns
        // null.
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                // An empty cursor or a missing column leaves data null. The cursor is closed on
                // every path once the query returned one.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * PhotoPop reports the file it asked the camera to write, and the camera case in
     * onActivityResult checks this file.
     */
    @Override
    public void getMyPurl(File url) {
        tempurl = url;
    }

    /**
     * Gives PhotoPop this activity as the one its picker and camera requests are tied to.
     */
    @Override
    public Activity getResultActivity() {
        return this;
    }

    /**
     * The response, handled under Tag.QTOKEN, supplies token and urlpre. Uploads and image
     * addresses need both.
     */
    public void getToken() {
        RequestParams params = MyRequestParams.setRequestParam();
        HttpPost.request(this, HttpUrl.getQtoken(), params, Tag.QTOKEN);
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        JsonObject jsonObject;
        switch (tag) {
            case Tag.QTOKEN:
                jsonObject = result.getAsJsonObject();
                token = jsonObject.get("token").getAsString();
                urlpre = jsonObject.get("urlpre").getAsString();
                break;
            case Tag.UINFO:
                // The app-wide user is refreshed from the raw JSON, and the local reference is
                // taken again from it before the lists are rebuilt.
                MyApplication.updateUser(result.toString());
                userInfoBean = MyApplication.userInfoBean;
                setImage();
                break;
        }

    }


    @Override
    public void upLoad_progress(double percent, final String key, final int style, final int position) {
        // Acts only when the upload is complete (percent exactly 1): a new slot adds a
        // certificate, a replaced photo updates its own. isCreate is read at completion, not when
        // the upload began.
        if (percent == 1 && isCreate) {
            //上传成功
            RequestParams params = MyRequestParams.setRequestParam();
            // Here style and position are this method's parameters, which shadow the fields of the
            // same names.
            params.addFormDataPart("cType", style);
            params.addFormDataPart("images", urlpre + "/" + key);

            // The server returns the new certificate's id, and a local CertBean is built from it
            // and appended to the list for style. When position equals the list size before the
            // append, as the add-slot callback records, notifyItemInserted points at the new item.
            HttpPost.request(new RequestResult() {
                @Override
                public void rr_Success(JsonElement result, int tag) {
                    //上传到服务器成功
                    int id = result.getAsJsonObject().get("id").getAsInt();
                    CertBean certBean = new CertBean();
                    certBean.setCId(id);
                    certBean.setCImages(urlpre + "/" + key);
                    certBean.setCType(style);
                    certBean.setCharId(userInfoBean.getCharId());

                    if (style == 1) {
                        oneList.add(certBean);
                        adapter1.notifyItemInserted(position);
                    } else if (style == 2) {
                        twoList.add(certBean);
                        adapter2.notifyItemInserted(position);
                    } else if (style == 3) {
                        threeList.add(certBean);
                        adapter3.notifyItemInserted(position);
                    } else if (style == 4) {
                        fourList.add(certBean);
                        adapter4.notifyItemInserted(position);
                    }
                }

                @Override
                public void rr_Error(int tag) {

                }
            }, HttpUrl.addcert, params, Tag.ADDCERT);
        } else if (percent == 1) {
            // Looks up the certificate being replaced by type and index. This rests on style being
            // 1 to 4 and on position lying inside that list.
            final CertBean certBean = uCertsMap.get(style).get(position);
            RequestParams params = MyRequestParams.setRequestParam();
            params.addFormDataPart("cId", certBean.getCId());
            params.addFormDataPart("images", urlpre + "/" + key);
            HttpPost.request(new RequestResult() {
                @Override
                public void rr_Success(JsonElement result, int tag) {
                    // Only the image address of the existing bean changes, so refreshing all
                    // adapters redraws it wherever it appears.
                    certBean.setCImages(urlpre + "/" + key);
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                    adapter4.notifyDataSetChanged();
                }

                @Override
                public void rr_Error(int tag) {

                }
            }, HttpUrl.updatecert, params, 9);
        }
    }

    /**
     * Starts this screen from any activity.
     */
    public static void showCertified(Activity activity) {
        Intent intent = new Intent(activity, NewAActivity.class);
        activity.startActivity(intent);
    }
}
