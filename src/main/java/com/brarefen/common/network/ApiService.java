/*
 * Retrofit GET calls that take a full URL and emit either the raw body or a Gson-parsed object.
 */
package com.brarefen.common.network;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Observable<ResponseBody> getByUrl(@Url String url);

    @GET
    Observable<Object> getRawByUrl(@Url String url);
}
