package com.tallarel.me;

/**
 * 好友申请: the answers to my friend requests (message type 1).
 */
public class MsgAddFriendActivity extends MsgListActivity {
    @Override
    int type() {
        return 1;
    }
}
