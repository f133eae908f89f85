/*
 * Checks that LoginActivity's button reads 登录 and that tapping it with the phone field empty shows
 * 号码不为空.
 */
package com.tallarel.fit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void emptyPhoneIsRefused() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) a.findViewById(R.id.login)).getText().toString());
        a.findViewById(R.id.login).performClick();
        // Runs what the click posted so the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("号码不为空", ShadowToast.getTextOfLatestToast());
    }
}
