// Stand-in for EaseUI (com.hyphenate.easeui), which no registry serves: custom message rows. The
// app supplies none (it returns null), so this stand-in only shows text rows.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
