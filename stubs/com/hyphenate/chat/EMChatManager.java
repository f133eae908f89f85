// Stand-in for the Hyphenate chat SDK (com.hyphenate), which can't run here: the chats of this
// process, kept in memory. A sent message is stored in its chat (a group's, or the two users'),
// where the receiving users' conversations find it unread, and is handed to the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** group id, or the two users' ids joined by "|" -> the chat's messages */
    private final Map<String, List<EMMessage>> chats = new HashMap<>();
    /** user -> (other user's or group's id -> that user's conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /** Null when no message was ever sent in that chat. */
    public EMConversation getConversation(String id) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return null;
        }
        List<EMMessage> chat = chats.containsKey(id) ? chats.get(id) : chats.get(pair(me, id));
        if (chat == null) {
            return null;
        }
        if (!conversations.containsKey(me)) {
            conversations.put(me, new HashMap<String, EMConversation>());
        }
        if (!conversations.get(me).containsKey(id)) {
            conversations.get(me).put(id, new EMConversation(me, chat));
        }
        return conversations.get(me).get(id);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void loadAllConversations() {
    }

    public void sendMessage(EMMessage message) {
        message.from = EMClient.getInstance().getCurrentUser();
        String key = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : pair(message.from, message.getTo());
        if (!chats.containsKey(key)) {
            chats.put(key, new ArrayList<EMMessage>());
        }
        chats.get(key).add(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }
}
