// Stand-in for the Hyphenate chat SDK (com.hyphenate), which can't run here: groups live in the
// app's backend, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
