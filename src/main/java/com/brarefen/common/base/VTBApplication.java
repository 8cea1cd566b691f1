package com.brarefen.common.base;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Application base of the common library: the shared context and the answers to the privacy
 * dialog.
 */
public class VTBApplication extends Application {
    private static VTBApplication instance;

    public static VTBApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }

    /**
     * 同意隐私政策：需要用户同意后才能启动的 SDK 在这里初始化。本应用的广告 SDK 由启动页按配置初始化，
     * 这里没有其他要启动的部分。
     */
    public void onPrivacyAgreed() {
    }

    // 拒绝隐私政策：关闭所有页面并退出
    public void onPrivacyRefused() {
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
    }
}
