// Stand-in for the Hyphenate chat SDK (com.hyphenate), which can't run here: answers to contact
// invitations. Friendships live in the app's backend (user/actfriend), so the chat side keeps no
// contact list and has nothing more to record.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {
    public void acceptInvitation(String username) throws HyphenateException {
    }

    public void declineInvitation(String username) throws HyphenateException {
    }
}
