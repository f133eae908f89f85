// Stand-in for the Hyphenate chat SDK (com.hyphenate), which can't run here: one user's view of a
// chat with another user or a group: the chat's messages, and how many of them that user has read.
package com.hyphenate.chat;

import java.util.List;

public class EMConversation {
    private final String owner;
    private final List<EMMessage> messages;
    private int read;

    EMConversation(String owner, List<EMMessage> messages) {
        this.owner = owner;
        this.messages = messages;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /** Messages from others since the owner last read the chat. */
    public int getUnreadMsgCount() {
        int unread = 0;
        for (int i = read; i < messages.size(); i++) {
            if (!owner.equals(messages.get(i).getFrom())) {
                unread++;
            }
        }
        return unread;
    }

    public void markAllMessagesAsRead() {
        read = messages.size();
    }
}
