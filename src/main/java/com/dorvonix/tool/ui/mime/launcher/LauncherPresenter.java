package com.dorvonix.tool.ui.mime.launcher;

import I1I.IL1Iii.IL1Iii.I1I.Iu4e28L_2;
import I1I.IL1Iii.IL1Iii.ILil.lIu4e28lii;
import I1I.IL1Iii.IL1Iii.ILil.u4e28lu4e28;
import I1I.IL1Iii.IL1Iii.Ilil.Iu4e28Ii;

import androidx.annotation.NonNull;

import com.brarefen.common.base.BasePresenterImpl;

import java.util.concurrent.TimeUnit;

/**
 * Runs the launch sequence: startSplash starts the chain, and after a fixed delay the view is
 * asked to load the splash ad.
 */
public class LauncherPresenter extends BasePresenterImpl<LauncherView> implements LauncherContract {
    public LauncherPresenter(LauncherView view) {
        super(view);
    }

        @Override
    public void startSplash() {
        // The single item only triggers loadSplashAfterDelay from onNext. Errors are swallowed, so
        // if this chain fails the ad request never starts.
        lIu4e28lii.just(1)
                .doOnNext(new Iu4e28Ii<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                    }
                })
                .subscribeOn(I1I.IL1Iii.IL1Iii.ILL.IL1Iii_2.I丨L())
                .observeOn(I1I.IL1Iii.IL1Iii.IL1Iii.ILil.ILil_2.ILil())
                .subscribe(new u4e28lu4e28<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Iu4e28L_2 d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer s) {
                        loadSplashAfterDelay();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

        @Override
    public void release() {

    }

        public void loadSplashAfterDelay() {
        // Waits 500 ms before view.loadSplashAd(), which runs through the scheduler given to
        // observeOn.
        lIu4e28lii.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(I1I.IL1Iii.IL1Iii.IL1Iii.ILil.ILil_2.ILil())
                .subscribe(new u4e28lu4e28<Long>() {

                    @Override
                    public void onSubscribe(Iu4e28L_2 d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        view.loadSplashAd();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
