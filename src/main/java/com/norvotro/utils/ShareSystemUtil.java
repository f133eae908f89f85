/*
 * Turns network images into local file Uris and shares them in one intent. getImageUri shows a
 * loading dialog and downloads each URL through Glide on its own thread. Each download is copied
 * into a ShareImg folder under the external cache directory, and the file Uris are collected. A
 * list of completion flags, locked on itself, lets the last thread to finish close the dialog and
 * call onSuccess. shareToWX sends a list of Uris with ACTION_SEND_MULTIPLE through a chooser,
 * restricted to one app package.
 */
package com.norvotro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.norvotro.widget.dialog.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ShareSystemUtil {

    //将数组的多张图分享到微信
    public static void shareToWX(Context context, ArrayList<Uri> imageUris, String shareContent, int requestCode) {
        Intent shareIntent = new Intent();
        shareIntent.setPackage("com.tencent.mm");
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        shareIntent.putExtra("Kdescription", shareContent);
        ((AppCompatActivity) context).startActivityForResult(Intent.createChooser(shareIntent, "分享"), requestCode);
    }

    /**
     * 将网络图片转换为Uri
     */
    public static void getImageUri(final Context context, final List<String> imgUrl, final OnLoadImageListener onLoadImageListener) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        final ArrayList<Uri> imgUri = new ArrayList<>();
        final ArrayList<Boolean> loadFinsh = new ArrayList<>();
        // For null or empty input, onSuccess receives an empty list on the calling thread right
        // away. Otherwise, the dialog dismissal and onSuccess happen on a worker thread.
        if (imgUrl == null || imgUrl.size() == 0) {
            if (onLoadImageListener != null) {
                onLoadImageListener.onSuccess(imgUri);
            }
            loadingDialog.dismiss();
            return;
        } else {
            // One flag per URL, all false at first; each thread flips the flag at its own index.
            for (int i = 0; i < imgUrl.size(); i++) {
                loadFinsh.add(false);
            }
        }
        for (int i = 0; i < imgUrl.size(); i++) {
            final String url = imgUrl.get(i);
            final int index = i;
            // Starts one thread per URL, so all downloads run at the same time.
            new Thread() {
                @Override
                public void run() {
                    File newFile = null;
                    try {
                        // get() blocks this worker until the download finishes, and reports
                        // failure as InterruptedException or ExecutionException.
                        File file = Glide.with(context)
                                .load(url)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get();

                        File folderFile = new File(context.getExternalCacheDir() + File.separator + "ShareImg");
                        if (!folderFile.exists()) {
                            folderFile.mkdirs();
                        }
                        // The copy is named by the URL's last path segment, so ".../a/pic.jpg" and
                        // ".../b/pic.jpg" both map to ShareImg/pic.jpg. A file that already exists
                        // is reused without copying.
                        newFile = new File(folderFile, Uri.parse(url).getLastPathSegment());

                        if (!newFile.exists()) {
                            newFile.createNewFile();
                            try (InputStream fosfrom = new FileInputStream(file.getPath());
                                 OutputStream fosto = new FileOutputStream(newFile.getPath())) {
                                // Copies in 1024-byte chunks, and try-with-resources closes both
                                // streams.
                                byte bt[] = new byte[1024];
                                int c;
                                while ((c = fosfrom.read(bt)) != -1) {
                                    fosto.write(bt, 0, c);
                                }
                            }
                        }
                        if (newFile != null) {
                            // Added under the same lock as the flags, so concurrent threads do not
                            // corrupt the list. The Uris appear in the order the downloads
                            // finished, not in input order.
                            synchronized (loadFinsh) {
                                imgUri.add(Uri.fromFile(newFile));
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A copy that failed part way is not kept for later runs to reuse.
                        if (newFile != null) {
                            newFile.delete();
                        }
                    } finally {
                        // The flag is set by the URL's position in the input list, whether or not
                        // this image loaded. Under the lock, only the thread that sets the last
                        // flag sees all of them set, so the dialog closes and onSuccess runs once,
                        // with the images that loaded.
                        synchronized (loadFinsh) {
                            loadFinsh.set(index, true);
                            if (isLoadFinsh(loadFinsh)) {
                                loadingDialog.dismiss();
                                if (onLoadImageListener != null) {
                                    onLoadImageListener.onSuccess(imgUri);
                                }
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * True only when every flag is set, and true for an empty list, but getImageUri returns before
     * starting threads when the input is empty.
     */
    private static boolean isLoadFinsh(ArrayList<Boolean> loadFinsh) {
        boolean flag = true;
        for (Boolean b : loadFinsh) {
            if (!b) {
                flag = false;
            }
        }
        return flag;
    }

    public interface OnLoadImageListener {
        void onSuccess(ArrayList<Uri> images);
    }


}
