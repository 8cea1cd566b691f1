package com.brarefen.common.ad;

import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brarefen.common.network.UrlApiClient;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import io.reactivex.rxjava3.core.Observer;

import okhttp3.ResponseBody;

/**
 * Fetches the ad configuration of a package and drives the ad SDK with it.
 */
public class AdManager {

    public enum InitState {
        UNINIT, INIT_ED, INIT_ERROR
    }

    /**
     * Address of the ad-config service; the package name is appended. Set by the system property
     * ad.config.url.
     */
    public static String adConfigUrl = System.getProperty("ad.config.url", "http://127.0.0.1:18080/adconfig?packageName=");

    private static AdManager instance;

    public InitState initState = InitState.UNINIT;

    private AdInfoBean adInfo;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public InitState getInitState() {
        return initState;
    }

    // 请求广告配置，结果在主线程交给 observer
    public void requestAdConfig(String packageName, Observer<ResponseBody> observer) {
        new UrlApiClient().fetchByUrl(adConfigUrl + packageName).subscribe(observer);
    }

    public void setAdInfo(Application application, AdInfoBean adInfoBean) {
        this.adInfo = adInfoBean;
    }

    /**
     * Initialises the SDK with the configured app id; the callback reports the outcome.
     */
    public void initAdSdk(Application application, boolean debug, AdInfoBean adInfoBean, String appName, TTAdSdk.Callback callback) {
        TTAdSdk.init(application, adInfoBean.getAppId(), appName, debug);
        TTAdSdk.start(callback);
    }

    /**
     * Shows the splash ad of the kpgg slot in container. A switched-off config, a missing slot or
     * no ad ends in onAdFailed.
     */
    public void showSplashAd(Application application, SplashAdCallback callback, ViewGroup container, AdInfoBean adInfoBean) {
        if (adInfoBean.getAdSwitch() != 1 || TextUtils.isEmpty(adInfoBean.getKpgg())) {
            callback.onAdFailed();
            return;
        }
        TTAdSdk.loadSplashAd(adInfoBean.getKpgg(), container, new TTAdSdk.SplashAdListener() {
            @Override
            public void onSplashAdClose(boolean skipped) {
                if (skipped) {
                    callback.onAdSkipped();
                } else {
                    callback.onAdFinished();
                }
            }

            @Override
            public void onSplashLoadFail(int code, String msg) {
                callback.onAdFailed();
            }
        });
    }
}
