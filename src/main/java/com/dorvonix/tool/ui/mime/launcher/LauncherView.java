/*
 * Callback contract the launcher presenter uses once its delay ends.
 */
package com.dorvonix.tool.ui.mime.launcher;

import com.brarefen.common.base.BaseView;

public interface LauncherView extends BaseView {
    /**
     * 加载开屏广告
     */
    void loadSplashAd();
}
