// Stand-in for the Hyphenate chat SDK (com.hyphenate), which can't run here: hears the chat
// client connect (at login) and disconnect.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
