// Stand-in for DKPlayer's controller base (com.dueeeke.videoplayer.controller.BaseVideoController):
// a view laid over the player. It inflates getLayoutId() into mControllerView when it is made
// (initView, which subclasses extend to look up their views), and the player tells it each
// change of the play state (VideoView.STATE_*) through setPlayState.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseVideoController extends FrameLayout {

    protected View mControllerView;

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    public void setPlayState(int playState) {
        // Subclasses show the state.
    }
}
