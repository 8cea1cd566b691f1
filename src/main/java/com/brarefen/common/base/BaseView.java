/*
 * Contract for the view a presenter reports to; BasePresenterImpl keeps one typed to it.
 */
package com.brarefen.common.base;

/**
 * 页面视图的公共接口
 */
public interface BaseView {
    void hideLoading();
}
