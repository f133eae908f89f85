/*
 * Builds a Retrofit client over OkHttp with 20-second connect, read and write timeouts, full body
 * logging to Logcat, Gson conversion and RxJava 2 call adapters. The service interface is taken
 * from the subclass's type argument and created once in the constructor. toSubscribe and
 * toDebounceSubscribe connect a request Observable to a ProgressObserver, applying its transformer
 * and delivering results on the Android main thread.
 */
package com.norvotro.http.retrofit.service;

import android.util.Log;

import com.norvotro.http.retrofit.ProgressObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 基于Retrofit封装的网络请求客户端
 */

public class Api<T> {

    /**
     * 与具体业务有关的全局变量
     */
    //基础地址 (-Dnorvotro.base.url points it at another server)
    public static final String BASE_URL = System.getProperty("norvotro.base.url", "http://203.0.113.10/qqb/");


    //连接时间
    public static final long CONNECT_TIME_OUT = 20000;
    //读取时间
    public static final long READ_TIME_OUT = 20000;
    //写入时间
    public static final long WRITE_TIME_OUT = 20000;

    //成功请求到数据 约定返回码200
    public static final int SUCCESS_CODE = 200;

    /**
     * 是否打印日志
     */
    private static final boolean  IS_DEBUG_PRINT_HTTP_LOG = true;

    /**
     * Stays null when the class is instantiated without a parameterized subclass.
     */
    private T mApiService;

    public Api(String baseUrl) {
        //保存日志
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // The flag is checked per message; the interceptor still builds every BODY-level
                // message either way.
                if(IS_DEBUG_PRINT_HTTP_LOG){
                    Log.i("API", message);
                }

            }
        });
        //显示log级别
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                //连接超时
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.MILLISECONDS);

        //添加自定义拦截器
        okHttpBuilder.addInterceptor(logging);

        // Retrofit requires baseUrl to end in '/', otherwise build() throws
        // IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl(baseUrl)
                //数据解析工具
                .addConverterFactory(GsonConverterFactory.create())
                //结合RxJava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // getGenericSuperclass reads the type argument of the direct subclass. For HttpApi,
        // declared as Api<HttpApi.ApiService>, this yields ApiService. A plain new Api<X>(url) has
        // Object as its superclass, so the check fails and mApiService stays null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            final Class<T> service = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
            mApiService = retrofit.create(service);
        }
    }

    public T getApiService() {
        return mApiService;
    }

    /**
     * 订阅
     *
     */
    public void toSubscribe(Observable o, ProgressObserver s) {
        // The source is subscribed on an io thread and the transformer adds the retry and start
        // check. unsubscribeOn moves disposal to io, and observeOn hands results to s on the main
        // thread.
        o.subscribeOn(Schedulers.io())
                .compose(s.getTransformer())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    public void toDebounceSubscribe(Observable o, ProgressObserver s) {
        // debounce passes an item on only after 500 ms with no newer item, or at once when the
        // source completes; the rest of the chain matches toSubscribe.
        o.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .compose(s.getTransformer())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }
}
