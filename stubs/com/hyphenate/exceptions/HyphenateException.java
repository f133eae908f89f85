// Stand-in for the Hyphenate chat SDK (com.hyphenate), which can't run here: a refused call.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
