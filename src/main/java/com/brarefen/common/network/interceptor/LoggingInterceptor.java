/*
 * Wraps OkHttp's HttpLoggingInterceptor so each log line goes to LogUtil.debug under the tag
 * OkHttp; intercept only delegates.
 */
package com.brarefen.common.network.interceptor;

import com.brarefen.common.permission.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs requests and responses through LogUtil at the level given to setLevel.
 */
public class LoggingInterceptor implements Interceptor {
    private final HttpLoggingInterceptor logger = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogUtil.debug("OkHttp", message);
        }
    });

    /**
     * Until this is called, the wrapped logger keeps its default level, which logs nothing.
     */
    public void setLevel(HttpLoggingInterceptor.Level level) {
        logger.setLevel(level);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return logger.intercept(chain);
    }
}
