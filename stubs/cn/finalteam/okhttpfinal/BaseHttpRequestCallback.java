// Stand-in for okhttpfinal (cn.finalteam), which no registry serves: the callbacks of a request,
// called on the main thread.
package cn.finalteam.okhttpfinal;

public class BaseHttpRequestCallback<T> {
    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }
}
