package com.tallarel.friendAdapter;

import android.content.Context;

import com.tallarel.bean.MyUser;

import java.util.ArrayList;

/**
 * Friends to pick as the members of a new group; the same rows as AddFriendAdapter.
 */
public class CNGAdapter extends AddFriendAdapter {
    public interface MySet extends AddFriendAdapter.MySet {
    }

    public CNGAdapter(Context context, ArrayList<MyUser> list, MySet mySet) {
        super(context, list, mySet);
    }
}
