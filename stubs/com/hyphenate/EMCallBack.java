// Stand-in for the Hyphenate chat SDK (com.hyphenate), which can't run here: a call's outcome.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
