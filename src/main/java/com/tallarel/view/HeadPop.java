/*
 * Shows a bottom popup offering cancel, take a photo or choose from the album for a SettActivity.
 * Taking a photo makes sure a folder under external storage exists, creates a millisecond-named
 * .png path there, and starts the camera with that path as its output. It then hands the File to
 * the activity through getMyPurl. Choosing from the album starts a pick intent for images. The two
 * paths start their intents with request codes 1 and 2 respectively, and the popup is dismissed
 * after each choice.
 */
package com.tallarel.view;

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
import com.tallarel.me.SettActivity;

import java.io.File;

public class HeadPop {
    /**
     * This request code marks the camera intent's result. It is private to this class.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 当前拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    public void sharePop(Context context, final SettActivity aActivity) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_camera, null);
        // The popup takes the full width and only the height its content needs.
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
                // The intent is started before the popup is dismissed.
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

    public void photograph(SettActivity aActivity) {
        // The folder sits under the external storage root with a fixed name. mkdirs also creates
        // any missing parents.
        File photoDir = new File(Environment.getExternalStorageDirectory(),
                "一拍即合");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The name comes from the current time in milliseconds, so two photos taken within the
        // same millisecond would share a path.
        String photo = System.currentTimeMillis() + ".png";

        File tempFile = new File(photoDir, photo);
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full-size picture to this file instead of
        // returning a thumbnail.
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        aActivity.startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
        // The activity learns the target file right after the camera is launched, before any
        // result arrives.
        aActivity.getMyPurl(tempFile);
    }

    public void album(SettActivity aActivity) {
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        // The album result comes back tagged with request code 2.
        aActivity.startActivityForResult(getAlbum, PHOTO_REQUEST_GALLERY);
    }

    public interface MyPhotoUrl {
        public void getMyPurl(File fileUri);
    }
}
