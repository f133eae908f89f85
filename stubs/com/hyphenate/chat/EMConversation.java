// Stand-in for the Hyphenate chat SDK (com.hyphenate), which can't run here: one conversation.
package com.hyphenate.chat;

public class EMConversation {
    private int unread;

    public int getUnreadMsgCount() {
        return unread;
    }
}
