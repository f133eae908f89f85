/*
 * Singleton wrapper over Api that binds ApiService, whose single GET endpoint is index.php
 * relative to BASE_URL and returns a list of HttpData.
 */
package com.norvotro.http.retrofit.service;

import com.norvotro.entity.HttpData;
import com.norvotro.http.retrofit.ProgressObserver;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

/**
 * HTTP API
 */

public class HttpApi extends Api<HttpApi.ApiService> {


    private static HttpApi sInstance;
    private HttpApi() {
        super(BASE_URL);
    }

    /**
     * Built lazily on first call; the lock is taken only while the instance is null, and the inner
     * check stops a second build.
     */
    public static HttpApi getInstance() {
        if (sInstance == null) {
            synchronized (HttpApi.class) {
                if (sInstance == null) {
                    sInstance = new HttpApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * 请求
     */
    public void getBalance(ProgressObserver<List<HttpData>> s) {
        Observable o = getApiService().getBalance();
        toSubscribe(o, s);
    }

    /**
     * Returns the bare Observable so the caller picks threads and subscriber.
     */
    public Observable getBalances() {
        return getApiService().getBalance();
    }

    interface ApiService {
        @GET(Path.GET_BALANCE)
        Observable<List<HttpData>> getBalance();
    }

    class Path {
        static final String GET_BALANCE = "index.php";
    }
}
