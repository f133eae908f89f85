// Stand-in for okhttpfinal (cn.finalteam), which no registry serves: the settings OkHttpFinal.init takes.
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class OkHttpFinalConfiguration {
    final List<Interceptor> interceptors;

    private OkHttpFinalConfiguration(Builder builder) {
        interceptors = builder.interceptors;
    }

    /**
     * Holds only interceptors here; okhttpfinal's real builder also sets timeouts and headers.
     */
    public static class Builder {
        private List<Interceptor> interceptors = new ArrayList<>();

        public Builder setInterceptors(List<Interceptor> interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
