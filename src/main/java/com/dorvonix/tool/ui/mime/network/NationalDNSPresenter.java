/*
 * Looks up every address of a host name for the DNS screen. The lookup runs on an RxJava io
 * thread, and its result is delivered on the Android main thread. There the view either gets the
 * address list or a toast is shown, and in both cases the loading state is hidden.
 */
package com.dorvonix.tool.ui.mime.network;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.brarefen.common.base.BasePresenterImpl;
import com.dorvonix.tool.utils.NetWorkUtils;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Resolves a host off the main thread and hands its addresses to the view on the main thread.
 */
public class NationalDNSPresenter extends BasePresenterImpl<NationalDNSView> implements NationalDNSContract {
    public NationalDNSPresenter(NationalDNSView view, Context context) {
        super(view);
    }

    @Override
    public void resolveHost(String host) {
        Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            String[] ips = NetWorkUtils.parseHostGetIPAddress(host);
            // NetWorkUtils returns null for a name that does not resolve; raising an error instead
            // sends the flow to the toast branch.
            if (ips == null) {
                emitter.onError(new UnknownHostException(host));
                return;
            }
            // Arrays.asList wraps the array in a fixed-size list, so the view cannot add items to
            // it or remove them.
            emitter.onNext(Arrays.asList(ips));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ips -> {
                    view.showData(ips);
                    view.hideLoading();
                }, throwable -> {
                    view.hideLoading();
                    ToastUtils.showShort("IP:" + host + "--->地址错误或是属于私有地址,请输入正确公网地址");
                });
    }
}
