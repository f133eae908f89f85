// Stand-in for the Hyphenate chat SDK (com.hyphenate), which can't run here: the conversations of
// this process, kept in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    /** Null when no message was ever sent or received with that id. */
    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public void loadAllConversations() {
    }
}
