/*
 * Runs under Robolectric in native graphics mode, so drawables render to real pixels that can be
 * read back. Network tests hand a Result to ProgressObserver-based calls and poll with
 * WidgetTest.waitFor until onSuccess or onFailed has stored something. They then check the dialog
 * or toast that ProgressObserver produced. CallerApi is a caller's own Api subclass bound to any
 * base URL, which failure uses to draw out the different error messages. The rest drives image
 * loading, sharing, search history and text helpers through their public calls, much as a screen
 * would.
 */
package com.norvotro.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonSyntaxException;
import com.norvotro.R;
import com.norvotro.adapter.multiAdapter.GlideImageLoader;
import com.norvotro.db.SearchDB;
import com.norvotro.entity.HttpData;
import com.norvotro.http.imageload.ImageLoadUtils;
import com.norvotro.http.imageload.MyImageLoaderListener;
import com.norvotro.http.okhttp.UrlManager;
import com.norvotro.http.retrofit.ParameterUtil;
import com.norvotro.http.retrofit.ProgressObserver;
import com.norvotro.http.retrofit.service.Api;
import com.norvotro.http.retrofit.service.HttpApi;
import com.norvotro.utils.FileUtils;
import com.norvotro.utils.ImageUtils;
import com.norvotro.utils.ListUtils;
import com.norvotro.utils.ShareSystemUtil;
import com.norvotro.utils.TxtUtils;
import com.norvotro.widget.WidgetTest;
import com.norvotro.widget.dialog.LoadingDialog;
import com.norvotro.widget.imageview.CustomImageView;
import com.tallarel.TestUsers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.http.GET;

/** Network through Api/ProgressObserver, image loading, search history and utils. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HttpTest {

    /** A caller's own Api, as HttpApi is one, pointed at any base URL. */
    static class CallerApi extends Api<CallerApi.Service> {
        /**
         * The base URL goes to Api, which builds the service that getApiService returns.
         */
        CallerApi(String baseUrl) {
            super(baseUrl);
        }

        /**
         * A Retrofit service with one GET of index.php, relative to the base URL, whose body is
         * parsed as a list of HttpData.
         */
        public interface Service {
            @GET("index.php")
            Observable<List<HttpData>> list();
        }
    }

    /**
     * Stores whichever outcome arrives, data on success or the message on failure; the waits poll
     * these two fields.
     */
    static class Result<T> extends ProgressObserver<T> {
        T data;
        String failed;

        Result(Context context, String dialogMessage) {
            // Each Result gets its own CompositeDisposable. The flag and message pass through to
            // ProgressObserver, and the balance test shows they produce a loading dialog with that
            // text.
            super(context, new CompositeDisposable(), true, dialogMessage);
        }

        @Override
        protected void onSuccess(T t) {
            data = t;
        }

        @Override
        protected void onFailed(String message) {
            failed = message;
        }
    }

    @Test
    public void balanceListThroughHttpApiWithLoadingDialog() throws Exception {
        // A fresh mobile number is registered before the balance query runs.
        TestUsers.register(TestUsers.newMobile());
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Result<List<HttpData>> r = new Result<>(a, "查询余额");
        // The dialog is read straight after the call, so getBalance must show it before the
        // response arrives.
        HttpApi.getInstance().getBalance(r);
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("查询余额", ((TextView) dialog.findViewById(R.id.text_tip)).getText().toString());
        // Waits for either callback. The request must succeed with a non-empty list, and the
        // dialog must be closed by then.
        WidgetTest.waitFor(() -> r.data != null || r.failed != null);
        assertNull(r.failed);
        assertFalse(r.data.isEmpty());
        assertFalse(dialog.isShowing());

        Map<String, Object> p = new HashMap<>();
        p.put("page", 1);
        // packageParameters nests the map under "Parameters" and serialises it into the req entry;
        // a null map gives "{}".
        assertEquals("{\"Parameters\":{\"page\":1}}", ParameterUtil.packageParameters(p).get("req"));
        assertEquals("{}", ParameterUtil.packageParameters(null).get("req"));
        assertTrue(UrlManager.Category.getCategoryUrl().endsWith("/qqb/index.php"));
    }

    @Test
    public void shareImagesReportOnceEveryUrlIsDoneEvenRepeatedOrFailed() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String png = WidgetTest.pngUrl();
        List<ArrayList<Uri>> got = new ArrayList<>();
        // Three inputs, one of them a missing file and one repeated, must still give a single
        // callback holding 2 URIs.
        ShareSystemUtil.getImageUri(a, Arrays.asList(png, "file:///none/missing.png", png), got::add);
        WidgetTest.waitFor(() -> !got.isEmpty());
        // Idling lets any posted main-thread work finish before the test checks that the dialog is
        // gone.
        WidgetTest.idle();
        assertEquals(2, got.get(0).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Runs one list request against baseUrl and returns its failure message. It also asserts that
     * the same text was the latest toast, so the failure is both reported and shown. A success
     * would leave failed null.
     */
    static String failure(Activity a, String baseUrl) throws Exception {
        Result<List<HttpData>> r = new Result<>(a, "加载中");
        CallerApi api = new CallerApi(baseUrl);
        api.toSubscribe(api.getApiService().list(), r);
        WidgetTest.waitFor(() -> r.data != null || r.failed != null);
        assertEquals(r.failed, ShadowToast.getTextOfLatestToast());
        return r.failed;
    }

    @Test
    public void progressObserverGivesEachErrorItsMessage() throws Exception {
        // The local test server must be running before the example host URLs below can answer.
        standin.StandInServer.ensureStarted();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A loopback address at port 9 gives the timeout message. The next two bases give the
        // parse-error and request-failed messages, as asserted.
        assertEquals("连接超时，请稍后再试", failure(a, "http://127.0.0.1:9/"));
        assertEquals("数据解析错误", failure(a, "http://www.server.example/"));
        assertEquals("请求失败", failure(a, "http://www.server.example/none/"));
        Result<Object> r = new Result<>(a, "");
        r.onSubscribe(Disposables.empty());
        // A JsonSyntaxException passed straight to onError reports its own text, "bad number",
        // instead of a fixed message. onSubscribe with an empty disposable comes first, as an
        // observable would call it.
        r.onError(new JsonSyntaxException("bad number"));
        assertEquals("bad number", r.failed);
        // With the active network removed, even a usable base fails with the no-network message.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("网络不可用，请检查网络", failure(a, "http://www.server.example/qqb/"));
    }

    /**
     * Renders a drawable at its intrinsic size into an ARGB bitmap so its pixels can be read. Both
     * intrinsic sizes must be positive, or createBitmap throws.
     */
    static Bitmap bitmap(Drawable d) {
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b;
    }

    @Test
    public void imageLoadUtilsLoadsRoundsCirclesAndReports() throws Exception {
        standin.StandInServer.ensureStarted();
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout box = new LinearLayout(a);
        // Four 60x60 CustomImageViews inside a laid-out activity, so every load has a target size.
        ImageView[] iv = new ImageView[4];
        for (int i = 0; i < iv.length; i++) {
            iv[i] = new CustomImageView(a);
            box.addView(iv[i], new LinearLayout.LayoutParams(60, 60));
        }
        a.setContentView(box);
        String png = WidgetTest.pngUrl();
        List<String> events = new ArrayList<>();
        // Loads the png by local file path with corner radius 8 and two shape drawables. The
        // string given to MyImageLoaderListener comes back as the path, so a success records "ok
        // local".
        ImageLoadUtils.displayImageByPath(a, iv[0], Uri.parse(png).getPath(), 8, R.drawable.shape_check_red, R.drawable.shape_back_gray,
                new MyImageLoaderListener("local") {
                    @Override
                    public void onLoadCompleted(String path) {
                        events.add("ok " + path);
                    }
                });
        // A file the server lacks makes onLoadFailed fire, and the view ends up holding a
        // GradientDrawable from a shape resource.
        ImageLoadUtils.displayImageByUrl(a, iv[1], "http://www.server.example/files/none.png", 0, R.drawable.shape_check_red, R.drawable.shape_back_gray,
                new MyImageLoaderListener("none") {
                    @Override
                    public void onLoadFailed() {
                        events.add("failed");
                    }
                });
        ImageLoadUtils.displayCircleImageByUrl(a, iv[2], png);
        new GlideImageLoader(png).displayImage(a, iv[3], png);
        // Waits for both listener events and for Glide drawables in the circle view and the
        // GlideImageLoader view.
        WidgetTest.waitFor(() -> events.size() == 2 && iv[2].getDrawable() instanceof GlideDrawable
                && iv[3].getDrawable() instanceof GlideDrawable);
        assertTrue(events.containsAll(Arrays.asList("ok local", "failed")));
        assertTrue(iv[1].getDrawable() instanceof GradientDrawable);
        Bitmap round = bitmap(iv[0].getDrawable());
        // >>> 24 takes the alpha byte. A zero at the corner shows the rounding cut it away, while
        // the centre pixel keeps the asserted opaque colour.
        assertEquals(0, round.getPixel(0, 0) >>> 24);
        assertEquals(0xFF3366CC, round.getPixel(round.getWidth() / 2, round.getHeight() / 2));
        Bitmap circle = bitmap(iv[2].getDrawable());
        // The circle result is square, with a transparent corner.
        assertEquals(circle.getWidth(), circle.getHeight());
        assertEquals(0, circle.getPixel(0, 0) >>> 24);
    }

    @Test
    public void searchHistoryAndUtils() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        assertTrue(SearchDB.getHistorySearchList(c).isEmpty());
        // History is stored as one comma-terminated string; "毛衣,外套," reads back as two entries,
        // with no empty third one.
        SearchDB.putString(c, "毛衣,外套,");
        assertEquals(Arrays.asList("毛衣", "外套"), SearchDB.getHistorySearchList(c));
        assertTrue(ListUtils.isHased(SearchDB.getHistorySearchList(c), "外套"));
        SearchDB.RemoveAll(c);
        assertTrue(SearchDB.getHistorySearchList(c).isEmpty());

        Spanned money = TxtUtils.setRedMoney(12.5f);
        // Two decimals follow the sign. The sign at index 0 carries a size span of 12, and the
        // character at index 3 carries the asserted colour.
        assertEquals("¥12.50", money.toString());
        assertEquals(12, money.getSpans(0, 1, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(0xFFC53F46, money.getSpans(3, 4, ForegroundColorSpan.class)[0].getForegroundColor());
        // getPropertyName keeps the fourth colon-separated field of each semicolon group, each
        // followed by " ，". So "1:颜色:2:红色" gives 红色 and "3:尺码:4:XL" gives XL.
        assertEquals("红色 ，XL ，", TxtUtils.getPropertyName("1:颜色:2:红色;3:尺码:4:XL"));
        int[] agreed = {0};
        Spanned agreement = TxtUtils.setAgreement("注册即表示同意《用户协议》《隐私政策》《服务条款》", () -> agreed[0]++);
        // Index 20 is 服, inside the third bracketed title 《服务条款》. Clicking its span once runs the
        // callback once.
        agreement.getSpans(20, 21, ClickableSpan.class)[0].onClick(null);
        assertEquals(1, agreed[0]);
        // A name ending in _750_1334 gives width 750 and height 1334. The next line shows that an
        // extra underscore part before the numbers gives null.
        assertArrayEquals(new int[]{750, 1334}, ImageUtils.getImageWH_ByUrl("http://host/img/pic_750_1334.jpg"));
        assertNull(ImageUtils.getImageWH_ByUrl("http://host/my_pic_750_1334.jpg"));
        // A missing asset reads as an empty string rather than throwing.
        assertEquals("", FileUtils.readAssetsFile(c, "none.txt"));

        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String png = WidgetTest.pngUrl();
        List<ArrayList<Uri>> got = new ArrayList<>();
        ShareSystemUtil.getImageUri(a, Collections.singletonList(png), got::add);
        WidgetTest.waitFor(() -> !got.isEmpty());
        // The returned URI points at a copy of the png whose length equals the source file's
        // length.
        File copy = new File(got.get(0).get(0).getPath());
        assertEquals(new File(Uri.parse(png).getPath()).length(), copy.length());
        ShareSystemUtil.shareToWX(a, got.get(0), "看看", 7);
        // The chooser wraps the share intent in EXTRA_INTENT. That intent targets a fixed package
        // and carries the same URI list as EXTRA_STREAM.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals(got.get(0), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
