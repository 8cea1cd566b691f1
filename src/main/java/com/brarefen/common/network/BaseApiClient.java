/*
 * Builds one shared OkHttp client, Retrofit instance and ApiService, each created lazily on first
 * use and cached in static fields, so getApiService drives buildRetrofit, which drives
 * buildOkHttpClient. Requests get fixed headers, body logging, a disk cache and 240-second
 * timeouts. applySchedulers runs a call on the IO scheduler, delivers on the main thread and
 * passes each item through wrapResult, which re-emits it or turns null into an ApiException.
 */
package com.brarefen.common.network;

import androidx.annotation.NonNull;

import com.brarefen.common.base.VTBApplication;
import com.brarefen.common.exception.ApiException;
import com.brarefen.common.network.interceptor.LoggingInterceptor;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApiClient {

    private static ApiService apiService;

    private static Retrofit retrofit;

    /**
     * Appends the client-type and JSON content-type headers to every request; addHeader adds
     * rather than replaces, so a request already carrying these names ends up with both values.
     */
    private static Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("X-HB-Client-Type", "ayb-android");
            builder.addHeader("Content-Type", "application/json");
            return chain.proceed(builder.build());
        }
    };

    private static OkHttpClient okHttpClient;


    /**
     * Only the first call builds the client; later calls return the cached one and ignore their
     * interceptor argument. The logging interceptor is added before the given one, so it runs
     * first in the chain.
     */
    public static OkHttpClient buildOkHttpClient(Interceptor interceptor) {
        if(okHttpClient==null) {
            File cacheDir = new File(VTBApplication.getContext().getCacheDir(), "cache");
            // Limit is 100 * 1024 * 1024 = 104,857,600 bytes, in a cache subfolder of the app
            // cache directory.
            Cache cache = new Cache(cacheDir, 100 * 1024 * 1024);
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager())
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession); // 使用系统默认的主机名校验
                        }
                    })
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(interceptor)
                    .connectTimeout(240, TimeUnit.SECONDS)
                    .readTimeout(240, TimeUnit.SECONDS)
                    .writeTimeout(240, TimeUnit.SECONDS)
                    .cache(cache);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * The header interceptor only takes effect if the OkHttp client was not already built with
     * another one.
     */
    public static ApiService getApiService() {
        if (apiService == null) {
            apiService = buildRetrofit(headerInterceptor).create(ApiService.class);
        }
        return apiService;
    }

    private static Retrofit buildRetrofit(Interceptor interceptor) {
        if(retrofit==null) {
            // The synchronous call adapter runs each HTTP call on whichever thread subscribes, so
            // the caller's subscribeOn decides where network work happens.
            retrofit = new Retrofit.Builder()
                    .client(buildOkHttpClient(interceptor))
                    .baseUrl("https://picupapi.tukeli.net/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                    .build();
        }
        return retrofit;
    }

    /**
     * Because observeOn comes before flatMap, wrapResult and everything downstream run on the main
     * thread while the call itself runs on IO.
     */
    protected <T> Observable<T> applySchedulers(Observable<T> observable) {
        // 切换线程，并把每个结果交给 wrapResult，空结果会转成错误
        return observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(@NonNull T t) throws Exception {
                        return wrapResult(t);
                    }
                });
    }



    /**
     * Emits the value then completes, checking disposal before each signal; null instead fails
     * with an ApiException carrying code 1000.
     */
    public <T> Observable<T> wrapResult(T t) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                if(t!=null) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(t);
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }
                else {
                    if (!emitter.isDisposed()) {
                        ApiException exception = new ApiException();
                        exception.setCode("1000");
                        exception.setMessage("unknown error.");
                        emitter.onError(exception);
                    }
                }
            }
        });
    }
}
