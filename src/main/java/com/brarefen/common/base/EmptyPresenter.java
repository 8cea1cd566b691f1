package com.brarefen.common.base;

/**
 * Presenter type of screens that keep no presenter of their own.
 */
public interface EmptyPresenter extends BasePresenter {
}
