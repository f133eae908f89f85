/*
 * Opens MainActivity with different tag extras and checks which tab's fragment is showing and
 * whether the mine view is visible. A user is signed in first because the mine view shows that
 * user's nickname and number. It then checks that the message entry starts MyMessageActivity and
 * that the circle tab hides the mine view.
 */
package com.tallarel.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tallarel.TestUsers;
import com.tallarel.app.MyApplication;
import com.tallarel.me.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The idle commits the fragment transaction started during setup before the caller looks up
     * fragments.
     */
    static MainActivity open(String tag) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", tag);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, it).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void tagChoosesTabAndMinePageOpensMessages() throws Exception {
        TestUsers.signIn();
        // Tags "0" and "friend" select TAGS[0] and TAGS[1], matched here by index; in both cases
        // the mine view stays GONE.
        String[] tags = {"0", "friend"};
        for (int i = 0; i < tags.length; i++) {
            MainActivity a = open(tags[i]);
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(MainActivity.TAGS[i]);
            assertTrue(tags[i], f.isAdded() && !f.isHidden());
            assertEquals(View.GONE, a.findViewById(R.id.mine).getVisibility());
        }

        // "mine" shows the mine view instead of a fragment, with the nickname and 编号: followed by
        // the unique number.
        MainActivity a = open("mine");
        assertTrue(a.findViewById(R.id.tab_mine).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mine).getVisibility());
        assertEquals(MyApplication.userInfoBean.getUNickname(), ((TextView) a.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("编号:" + MyApplication.userInfoBean.getUniqueNum(), ((TextView) a.findViewById(R.id.txt_num)).getText().toString());
        a.findViewById(R.id.me_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyMessageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Switching to the circle tab hides the mine view and adds the TAGS[2] fragment.
        a.findViewById(R.id.tab_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.mine).getVisibility());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(MainActivity.TAGS[2]).isAdded());
    }
}
