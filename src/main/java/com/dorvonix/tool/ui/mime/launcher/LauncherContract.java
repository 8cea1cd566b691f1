/*
 * Presenter contract of the launch screen, adding startSplash and release to BasePresenter.
 */
package com.dorvonix.tool.ui.mime.launcher;

import com.brarefen.common.base.BasePresenter;

/**
 * 启动页 Presenter
 */
public interface LauncherContract extends BasePresenter {
    void startSplash();

    void release();
}
