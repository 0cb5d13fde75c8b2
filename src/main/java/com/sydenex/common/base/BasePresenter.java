package com.sydenex.common.base;

/**
 * Presenter of a page: holds the page (the view) while it is alive. BaseFragment detaches it when
 * the fragment is destroyed.
 */
public abstract class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
