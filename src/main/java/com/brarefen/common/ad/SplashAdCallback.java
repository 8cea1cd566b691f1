/*
 * AdManager.showSplashAd reports a finished, skipped or failed splash ad through these methods.
 */
package com.brarefen.common.ad;

/**
 * 开屏广告结果
 */
public interface SplashAdCallback {
    void onAdFinished();

    void onAdSkipped();

    void onAdFailed();
}
