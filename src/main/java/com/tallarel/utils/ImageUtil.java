/*
 * Shrinks an image file in two decode passes: the first reads only the bounds to pick a
 * power-of-two sample size, and the second decodes at that size before the bitmap is written out
 * as a quality-80 JPEG.
 */
package com.tallarel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tallarel.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * 压缩图片：缩到长边不超过1280，存为JPEG到缓存目录，返回新文件路径；解不开的图片返回原路径
     */
    public static String getCompressedImgPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Uses integer division: a 4000x3000 image gives 4000, then 2000, then 1000, so sample 4
        // decodes about 1000x750. A file whose bounds cannot be read leaves them negative, so the
        // loop does not run.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        try {
            File out = File.createTempFile("img", ".jpg", MyApplication.myApplicationcontext.getCacheDir());
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // Runs after the returned path or the fallback has been chosen, freeing the decoded
            // pixels in both cases.
            bitmap.recycle();
        }
    }
}
