/*
 * Shows a bottom popup offering cancel, take a photo or choose from the album, working through the
 * MyPhotoUrl interface. That interface supplies both the Activity that starts the intents and the
 * receiver of the camera's target file. Taking a photo creates a millisecond-named .png path in a
 * folder under external storage and starts the camera with that path as its output. It then passes
 * the File to getMyPurl. Choosing from the album starts an image pick intent, and the popup closes
 * after either choice.
 */
package com.tallarel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallarel.fit.R;

import java.io.File;

public class PhotoPop {
    /**
     * The codes are public, so an activity's result handling can compare against these constants.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 当前拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    /**
     * aActivity can be any MyPhotoUrl implementation. Its Activity is fetched only when an option
     * is tapped.
     */
    public void sharePop(Context context, final MyPhotoUrl aActivity) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_camera, null);
        // The popup takes the full width and the height of its content.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置可以获得焦点
        popupWindow.setFocusable(true);
        // 设置弹窗外可触摸
        popupWindow.setOutsideTouchable(true);
        // 设置弹窗背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹窗样式
        popupWindow.setAnimationStyle(R.style.bottom);
        // 设置弹窗位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 取消，弹窗消失
        TextView tvCanel = view.findViewById(R.id.photo_canel);
        // Cancel closes the popup and starts nothing.
        tvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //拍照
        TextView tvPz = view.findViewById(R.id.pop_pz);
        tvPz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent starts before the popup is dismissed.
                photograph(aActivity);
                popupWindow.dismiss();
            }
        });

        //从相册中选择
        TextView tvXc = view.findViewById(R.id.pop_xc);
        tvXc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                album(aActivity);
                popupWindow.dismiss();
            }
        });
    }

    public void photograph(MyPhotoUrl aActivity) {
        // The folder under the external storage root is created, with any missing parents, when
        // absent.
        File photoDir = new File(Environment.getExternalStorageDirectory(), "一拍即合");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The name is built from the current time in milliseconds.
        String photo = System.currentTimeMillis() + ".png";

        File tempFile = new File(photoDir, photo);
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to save the full picture to this file.
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        // getResultActivity decides which Activity receives the result with code 1.
        aActivity.getResultActivity().startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
        // The target file is reported right after launch, before any result comes back.
        aActivity.getMyPurl(tempFile);
    }

    public void album(MyPhotoUrl aActivity) {
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        // The pick result returns to the same Activity with code 2.
        aActivity.getResultActivity().startActivityForResult(getAlbum, PHOTO_REQUEST_GALLERY);
    }

    /**
     * Implementers provide the Activity that starts the intents and receive the camera's target
     * file.
     */
    public interface MyPhotoUrl {
        public void getMyPurl(File fileUri);

        public Activity getResultActivity();
    }
}
