package com.brarefen.common.base;

/**
 * Holds the view the presenter reports to.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter {
    protected V view;

    public BasePresenterImpl(V view) {
        this.view = view;
    }
}
