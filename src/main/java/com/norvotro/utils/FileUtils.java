/*
 * Reads an asset named by fileName, either as raw bytes or as a UTF-8 string, sizing the buffer
 * from available() and filling it with a single read.
 */
package com.norvotro.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Returns null if opening or reading throws an IOException; otherwise it returns an array of
     * length available().
     */
    public static byte[] getAssetsFile(Context context, String fileName) {
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        byte[] bytes = null;
        try {

            inputStream = context.getAssets().open(fileName);
            if (inputStream == null) {
                return null;
            }
            bufferedInputStream = new BufferedInputStream(inputStream);
            int length = bufferedInputStream.available();
            bytes = new byte[length];
            bufferedInputStream.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed in finally, on success and on failure alike.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    /**
     * Returns "" rather than null when the asset cannot be opened or read; a successful read is
     * decoded as UTF-8.
     */
    public static String readAssetsFile(Context context, String fileName) {
        String fileResult = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            fileResult = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileResult;
    }
}
