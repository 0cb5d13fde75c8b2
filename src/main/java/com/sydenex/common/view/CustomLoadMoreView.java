package com.sydenex.common.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sydenex.R;

/**
 * The app's last list row while more pages load: layout view_load_more holds one view for
 * loading, one for a failed load (tapped to retry) and one for the end of the list.
 */
public final class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
