/*
 * Base RxJava observer for network requests. It shows a loading dialog when a request starts,
 * dismisses it on any terminal event, and turns errors into a user message that goes both to
 * onFailed and to a toast. Each subscription is registered in a caller-supplied
 * CompositeDisposable and removed when the request ends. Callers apply getTransformer() to the
 * request Observable before subscribing with this observer, so the connectivity check, retry and
 * thread switching happen in one place.
 */
package com.norvotro.http.retrofit;

import android.content.Context;
import android.os.NetworkOnMainThreadException;

import com.norvotro.R;
import com.norvotro.utils.NetUtils;
import com.norvotro.utils.ToastUtils;
import com.norvotro.widget.dialog.LoadingDialog;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * 带进度条的网络请求 监听
 */

public abstract class ProgressObserver<T> implements Observer<T> {

    /**
     * Receives each non-null item, after the dialog has been dismissed.
     */
    protected abstract void onSuccess(T t);

    /**
     * Receives the user-facing message chosen by onError; a toast with the same text is shown as
     * well.
     */
    protected abstract void onFailed(String message);

    /**
     * Handle from onSubscribe, kept so onError and onComplete can remove it from the shared
     * container.
     */
    private Disposable disposable;

    private Context context;
    private boolean loading;
    private String dialogMessage;

    /**
     * Owned by the caller; clearing or disposing it cancels every request still registered through
     * onSubscribe.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Created in every constructor even when loading is false, but only shown when loading is
     * true.
     */
    private LoadingDialog loadingDialog;

    /**
     * Shows the dialog with the default loading text from resources.
     */
    public ProgressObserver(Context context, CompositeDisposable compositeDisposable) {
        this(context, compositeDisposable, true, context.getResources().getString(R.string.http_loading));
    }

    /**
     * Uses the same default text, but lets the caller turn the dialog off.
     */
    public ProgressObserver(Context context, CompositeDisposable compositeDisposable, boolean loading) {
        this(context, compositeDisposable, loading, context.getResources().getString(R.string.http_loading));
    }

    public ProgressObserver(Context context, CompositeDisposable compositeDisposable, boolean loading, String dialogMessage) {
        this.context = context;
        this.compositeDisposable = compositeDisposable;
        this.loading = loading;
        this.dialogMessage = dialogMessage;

        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Runs from the transformer's subscribe hook, and only when a network connection is present.
     */
    public void onStart() {
        if (loading) {
            loadingDialog.show();
            loadingDialog.setTipMessage(dialogMessage);
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
        // Registering here lets the owner cancel the request through the shared container before
        // it finishes.
        compositeDisposable.add(d);
    }

    @Override
    public void onNext(@NonNull T t) {
        if (loading) {
            loadingDialog.dismiss();
        }
        // A null item is routed to onError as UnknownHostException. That type matches none of the
        // specific branches, so with a connection the user sees http_error, and without one
        // http_no_net.
        if (t == null) {
            onError(new UnknownHostException());
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // CompositeDisposable.remove also disposes the handle, so the entry does not stay in the
        // container after a failure.
        compositeDisposable.remove(disposable);
        if (loading) {
            loadingDialog.dismiss();
        }
        e.printStackTrace();
        // Branches are tested in order and each calls onFailed once, then toasts the same text.
        // Timeouts and refused connections come first, then JSON errors, then a live connectivity
        // check.
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
            onFailed(context.getString(R.string.http_time_out));
            ToastUtils.show(context, context.getString(R.string.http_time_out));
        } else if (e instanceof JsonSyntaxException) {
            onFailed(e.getMessage());
            ToastUtils.show(context, e.getMessage());
        } else if (e instanceof IllegalStateException) {
            onFailed(context.getString(R.string.http_json_error));
            ToastUtils.show(context, context.getString(R.string.http_json_error));
        } else {
            // Connectivity is checked only here, after the type-specific cases, so a timeout
            // reports time-out even when the device is offline.
            if (!NetUtils.isConnected(context)) {
                onFailed(context.getString(R.string.http_no_net));
                ToastUtils.show(context, context.getString(R.string.http_no_net));
            } else {
                // A ServerException carries its own text, which is shown as-is.
                if (e instanceof ServerException) {
                    onFailed(e.getMessage());
                    ToastUtils.show(context, e.getMessage());
                } else {
                    onFailed(context.getString(R.string.http_error));
                    ToastUtils.show(context, context.getString(R.string.http_error));
                }
            }
        }
    }

    @Override
    public void onComplete() {
        // The success path also removes and disposes the handle and closes the dialog.
        compositeDisposable.remove(disposable);
        if (loading) {
            loadingDialog.dismiss();
        }
    }

    /**
     * retry(1) resubscribes to the source once after the first error, so a request is attempted at
     * most twice before onError runs.
     */
    private static final long RETRY_TIMES = 1;

    private ObservableTransformer transformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(@NonNull Observable upstream) {
            // retry sits upstream of the subscribe hook, so a retry resubscribes only the source;
            // the connectivity check and dialog run once per request.
            return upstream.retry(RETRY_TIMES)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // When offline, onError is called directly and falls through to the
                            // http_no_net branch, then the subscription is disposed.
                            if (NetUtils.isConnected(context)) {
                                onStart();
                            } else {
                                onError(new NetworkOnMainThreadException());
                                disposable.dispose();
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * Returns the same transformer on every call; it captures this observer's context and
     * callbacks, so it belongs to this observer.
     */
    public ObservableTransformer getTransformer() {
        return transformer;
    }


    private static class ServerException extends Exception {
        public ServerException(String msg) {
            super(msg);
        }
    }
}
