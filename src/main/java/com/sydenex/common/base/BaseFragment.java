package com.sydenex.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. It inflates getLayoutId(), binds the views, then calls
 * initView(view) and initData(savedInstanceState). It tracks whether the fragment is shown to the
 * user: loadData() runs the first time it is, and Load() every time it becomes visible.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected BasePresenter mPresenter;
    private Unbinder unbinder;
    private boolean viewCreated;
    private boolean dataLoaded;
    private boolean visibleToUser = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mActivity = getActivity();
        unbinder = ButterKnife.bind(this, view);
        mPresenter = initPresenter();
        initView(view);
        initData(savedInstanceState);
        viewCreated = true;
        dispatchVisible();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        dispatchVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibleToUser = !hidden;
        dispatchVisible();
    }

    private void dispatchVisible() {
        if (!viewCreated || !visibleToUser) {
            return;
        }
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
        Load();
    }

    /** Whether the fragment's view exists and it is the page shown to the user. */
    public boolean isFragmentVisible() {
        return viewCreated && visibleToUser && !isHidden();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData(Bundle savedInstanceState);

    /** Runs once, the first time the fragment is visible. */
    protected abstract void loadData();

    /** Runs every time the fragment becomes visible. */
    protected abstract void Load();

    /** The presenter of this page, or null when it has none. */
    protected abstract BasePresenter initPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
