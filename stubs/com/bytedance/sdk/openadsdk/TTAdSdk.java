package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK, which is not available here. init keeps the app id, start answers
 * success once an app id is set, and a splash request never gets an ad.
 */
public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public interface SplashAdListener {
        void onSplashAdClose(boolean skipped);

        void onSplashLoadFail(int code, String msg);
    }

    private static String appId;

    public static void init(Context context, String appId, String appName, boolean debug) {
        TTAdSdk.appId = appId;
    }

    public static void start(Callback callback) {
        if (appId == null || appId.isEmpty()) {
            callback.fail(4000, "app id missing");
        } else {
            callback.success();
        }
    }

    public static void loadSplashAd(String codeId, ViewGroup container, SplashAdListener listener) {
        listener.onSplashLoadFail(20001, "no ad");
    }
}
