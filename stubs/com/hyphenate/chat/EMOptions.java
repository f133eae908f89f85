// Stand-in for the Hyphenate chat SDK (com.hyphenate), which can't run here: the client options.
package com.hyphenate.chat;

public class EMOptions {
}
