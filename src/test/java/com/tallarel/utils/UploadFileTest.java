/*
 * Exercises UploadFile against the server TestUsers reaches. Each test signs in, asks
 * user/qiniutoken for an upload token, builds an UploadScreen and uploads a small PNG. Results
 * arrive through the activity's callbacks on the main thread, so the tests drive that thread with
 * pump until a callback fires. They then check the stored bytes, the style and position passed
 * through, or the error count.
 */
package com.tallarel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tallarel.TestUsers;
import com.tallarel.base.UBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadFileTest {
    /** A screen built on UBaseActivity (as report, certificates and new posts are) that notes its upload callbacks. */
    public static class UploadScreen extends UBaseActivity {
        /**
         * Set only once progress reaches 1, as key|style|position; stays null otherwise.
         */
        String key;
        int errors;

        @Override
        public void upLoad_progress(double percent, String key, int style, int position) {
            // Only the completing call (percent exactly 1) is kept: key abc, style 2, position 3
            // become abc|2|3.
            if (percent == 1) this.key = key + "|" + style + "|" + position;
        }

        @Override
        public void upLoad_error() {
            errors++;
        }
    }

    /**
     * Polls for up to 10 s, draining the main looper each round so callbacks posted there run; the
     * final assert fails the test on timeout.
     */
    static void pump(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String picture(UBaseActivity a) throws Exception {
        File f = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return ImageUtil.getCompressedImgPath(f.getAbsolutePath());
    }

    @Test
    public void uploadReachesOneAndIsStored() throws Exception {
        JsonObject q = TestUsers.api("user", "qiniutoken", "token", TestUsers.signIn()).getAsJsonObject("data");
        UploadScreen a = Robolectric.buildActivity(UploadScreen.class).setup().get();
        String path = picture(a);
        UploadFile.uploadFile(q.get("token").getAsString(), a, path, 2, 3);
        pump(() -> a.key != null);
        // split takes a regex, so the pipe is escaped; k[0] is the stored key.
        String[] k = a.key.split("\\|");
        assertEquals("2", k[1]);
        assertEquals("3", k[2]);
        // Downloads the stored object from urlpre/key without a proxy and requires it to equal the
        // uploaded file byte for byte.
        try (InputStream in = new URL(q.get("urlpre").getAsString() + "/" + k[0]).openConnection(Proxy.NO_PROXY).getInputStream()) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
        assertEquals(0, a.errors);
    }

    /** Several files in one blocking call: true only if every one was stored. */
    @Test
    public void uploadFilesSendsEachAndTellsFailure() throws Exception {
        String t = TestUsers.api("user", "qiniutoken", "token", TestUsers.signIn()).getAsJsonObject("data").get("token").getAsString();
        UploadScreen a = Robolectric.buildActivity(UploadScreen.class).setup().get();
        String path = picture(a);
        assertTrue(UploadFile.uploadFiles(t, new String[] {path, path}));
        // The second path names a file that was never written, so the batch reports false.
        assertFalse(UploadFile.uploadFiles(t, new String[] {path, a.getCacheDir() + "/none.png"}));
    }

    /** No token: the SDK refuses it before sending; a token the stand-in did not sign: the stand-in answers 401. */
    @Test
    public void uploadWithoutValidTokenRunsUpLoadError() throws Exception {
        String t = TestUsers.api("user", "qiniutoken", "token", TestUsers.signIn()).getAsJsonObject("data").get("token").getAsString();
        // The forged token keeps the text up to the first colon and from the last colon on,
        // replacing the middle: a:b:c becomes a:forged:c.
        for (String token : new String[] {null, t.substring(0, t.indexOf(':')) + ":forged" + t.substring(t.lastIndexOf(':'))}) {
            // A fresh activity for each token, so every case starts with errors at 0 and key null.
            UploadScreen a = Robolectric.buildActivity(UploadScreen.class).setup().get();
            UploadFile.uploadFile(token, a, picture(a), 0, 0);
            pump(() -> a.errors == 1);
            assertNull(a.key);
        }
    }
}
