package com.brarefen.common.base;

/**
 * 所有 Presenter 的标记接口
 */
public interface BasePresenter {
}
