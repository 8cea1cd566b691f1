/*
 * Fetches a URL through the shared ApiService as a raw body or Gson-parsed object, using
 * applySchedulers for threading and null handling.
 */
package com.brarefen.common.network;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

public class UrlApiClient extends BaseApiClient {

    public Observable<ResponseBody> fetchByUrl(String url) {
        return applySchedulers(getApiService().getByUrl(url));
    }

    public Observable<Object> fetchRawByUrl(String url) {
        return applySchedulers(getApiService().getRawByUrl(url));
    }
}
