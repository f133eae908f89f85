/*
 * Exercises MainActivity's home tab under Robolectric against the backend: the two-level label
 * picker, label search with paging, pull to refresh, opening profiles, and the saved device
 * location used for distances. Each test uses a label with a random suffix and registers its own
 * users, so only those users match the search. pull fakes a pull-down gesture and then ends the
 * spinner's animation by reflection, because the refresh starts only when that animation ends.
 */
package com.tallarel.home;

import static org.junit.Assert.assertEquals;
import static com.tallarel.friend.FriendScreensTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallarel.TestUsers;
import com.tallarel.fit.MainActivity;
import com.tallarel.fit.R;
import com.tallarel.utils.PreferencesUtil;
import com.tallarel.view.ChooseLableLayout;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {

    static MainActivity home() {
        // Tag "0" opens the home tab, and setup runs the activity through resume.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tag", "0")).setup().get();
    }

    /** Another user holding one label (lSign 1 供, 2 同, 3 需), optionally at a position. */
    static String userWithLabel(String label, int sign, String... latLng) throws Exception {
        String token = TestUsers.register(TestUsers.newMobile());
        TestUsers.api("user", "creatlabel", "token", token, "lName", label, "lSign", "" + sign);
        // The position is written only when both latitude and longitude are given.
        if (latLng.length == 2) TestUsers.api("user", "userinfo", "token", token, "latitude", latLng[0], "longitude", latLng[1]);
        return token;
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull down on the list's top; the spinner's animation end (a drawn frame on a device) starts the refresh. */
    static void pull(ViewGroup v) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves every 20 px from 30 to 400, then up at 400. Event times are offsets
        // from t, so the gesture looks like a half-second drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 20) v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // onAnimationEnd is protected on View, so it is made accessible and called on each child
        // other than the RecyclerView, the spinner among them.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < v.getChildCount(); i++) if (!(v.getChildAt(i) instanceof RecyclerView)) end.invoke(v.getChildAt(i));
    }

    @Test
    public void searchByPickedLabelPagesRefreshesAndOpensProfiles() throws Exception {
        // A random six-character suffix keeps the label unique to this run.
        String label = "设计" + UUID.randomUUID().toString().substring(0, 6);
        String first = TestUsers.api("user", "userinfo", "token", userWithLabel(label, 2)).getAsJsonObject("data").get("charId").getAsString();
        for (int i = 0; i < 10; i++) userWithLabel(label, 2);
        // Eleven other users and the signed-in one all hold the label with sign 2, so the search
        // matches 12 rows.
        String mine = TestUsers.signIn();
        TestUsers.api("user", "creatlabel", "token", mine, "lName", label, "lSign", "2");
        MainActivity a = home();
        EditText search = a.findViewById(R.id.edtSearch);
        RecyclerView list = a.findViewById(R.id.recyclerview);

        // the label picker: group 同, then the label; the box and the type follow the tap
        click(a.findViewById(R.id.ibtnShow));
        ListView groups = a.findViewById(R.id.lvLevel1), tags = a.findViewById(R.id.lvLevel2);
        // Four label groups are listed. Position 2 is the group matching sign 2, as the radio
        // check below confirms.
        waitFor(() -> groups.getAdapter().getCount() == 4);
        groups.performItemClick(null, 2, 2);
        int at = 0;
        while (!label.equals(((com.tallarel.bean.TagLabel) tags.getAdapter().getItem(at)).getName())) at++;
        tags.performItemClick(null, at, at);
        assertEquals(label, search.getText().toString());
        assertEquals(R.id.rbtTong, ((RadioGroup) a.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());

        click(a.findViewById(R.id.btnSubmit));
        // A page holds 10 rows. Scrolling to row 9 loads the last 2, and scrolling to row 11 loads
        // nothing more, so the count stays 12.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // scrolled to the end: the next page (2 rows, short) and no more
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, list.getAdapter().getItemCount());
        // my own row goes to the mine tab
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        assertEquals("mine", shadowOf(a).getNextStartedActivity().getStringExtra("tag"));

        // an empty box sends nothing: the list stays
        search.setText("");
        // Submitted with an empty box.
        click(a.findViewById(R.id.btnSubmit));
        assertEquals(12, list.getAdapter().getItemCount());

        // pull to refresh reloads the first page
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A page of 10 replaces the 12 rows, which shows the first page was reloaded rather than
        // appended.
        pull(a.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tallarel.friend.FriendInfoActivity", it.getComponent().getClassName());
        // Row 0 is the first user created, whose charId is passed to the profile screen.
        assertEquals(first, it.getStringExtra("charID"));

        // the groups reloaded while they show (three, without mine): the list is told
        click(a.findViewById(R.id.ibtnShow));
        ((ChooseLableLayout) a.findViewById(R.id.chooseLay)).loadData(false);
        waitFor(() -> groups.getCount() == 3);
    }

    @Test
    public void locationFromTheDeviceIsSavedAndSent() throws Exception {
        String label = "摄影" + UUID.randomUUID().toString().substring(0, 6);
        // Another user is stored at latitude 30.01, longitude 120.0 with sign 1.
        userWithLabel(label, 1, "30.01", "120.0");
        TestUsers.signIn();
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity a = home();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.0);
        here.setLongitude(120.0);
        shadowOf(lm).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // The simulated fix at 30.0, 120.0 is stored as the string "30.0".
        assertEquals("30.0", PreferencesUtil.getString(app, "latitude"));

        ((EditText) a.findViewById(R.id.edtSearch)).setText(label);
        click(a.findViewById(R.id.btnSubmit));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The two points differ by 0.01 degrees of latitude, about 1.11 km, shown with two
        // decimals followed by km.
        assertEquals("1.11km", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.km)).getText().toString());
    }
}
