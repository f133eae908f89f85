// Stand-in for okhttpfinal (cn.finalteam), which no registry serves: holds the one OkHttpClient
// that HttpRequest uses, built on the served okhttp 3.14.9.
package cn.finalteam.okhttpfinal;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();
    private OkHttpClient client = new OkHttpClient();

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public void init(OkHttpFinalConfiguration configuration) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (Interceptor interceptor : configuration.interceptors) {
            builder.addInterceptor(interceptor);
        }
        client = builder.build();
    }

    OkHttpClient getOkHttpClient() {
        return client;
    }
}
