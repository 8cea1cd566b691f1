/*
 * Times the launch sequence: startSplash hops from an IO thread to the main thread, then
 * loadSplashAfterDelay waits 500 ms and calls view.loadSplashAd on the main thread. Both
 * subscriptions write the same disposable field, so once the timer subscribes it holds the timer,
 * and release disposes whichever step is stored at that moment.
 */
package com.dorvonix.tool.ui.mime.launcher;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Consumer;

import androidx.annotation.NonNull;

import com.brarefen.common.base.BasePresenterImpl;

import java.util.concurrent.TimeUnit;

public class LauncherPresenter extends BasePresenterImpl<LauncherView> implements LauncherContract {
    // The running step of the launch sequence, disposed by release()
    private Disposable disposable;

    public LauncherPresenter(LauncherView view) {
        super(view);
    }

        @Override
    public void startSplash() {
        // The emitted 1 carries no data and doOnNext does nothing; the chain only hops threads
        // before the delay starts.
        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Integer s) {
                        // This runs on the main thread because of observeOn above.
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
        // The field stays null if release runs before startSplash, for example when the activity
        // closes while the privacy dialog is still open.
        if (disposable != null) {
            disposable.dispose();
        }
    }

        public void loadSplashAfterDelay() {
        // Waits 500 ms before asking for the ad; the timer runs on RxJava's computation scheduler
        // and its result is moved to the main thread.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // This overwrites the startSplash subscription, which has already
                        // delivered its only value.
                        disposable = d;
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
