/*
 * Inflates a popup anchored to the bottom of the screen with add and cancel buttons. The add
 * button closes the popup and then passes the captured charId to the caller's MyAddFriend. Cancel
 * closes it without a callback.
 */
package com.tallarel.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tallarel.fit.R;

/**
 * Bottom popup for a tapped group member: "加为好友" calls back with the member's charId.
 */
public class AddFriendPop {
    public interface MyAddFriend {
        void myAdddFriend(String charID);
    }

    public void sharePop(Context context, final MyAddFriend myAddFriend, final String charId) {
        View view = View.inflate(context, R.layout.pop_add_friend, null);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is shown.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.pop_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so the callback starts with it
                // already gone.
                pop.dismiss();
                myAddFriend.myAdddFriend(charId);
            }
        });
        view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setAnimationStyle(R.style.bottom);
        // The context must be an Activity, because the popup is anchored at the bottom of that
        // activity's decor view with no offset.
        pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
