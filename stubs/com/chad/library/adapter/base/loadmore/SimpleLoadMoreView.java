// Stand-in for BRVAH 2.x SimpleLoadMoreView: the default last row, built in code (a line of text
// while loading and one at the end).
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Has no failed-load view, so after loadMoreFail the row stays blank, unlike BRVAH's
 * SimpleLoadMoreView, which then shows a tap-to-retry view.
 */
public class SimpleLoadMoreView extends LoadMoreView {

    private final int loadingId = View.generateViewId();
    private final int endId = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (40 * parent.getResources().getDisplayMetrics().density)));
        root.addView(text(root, loadingId, "正在加载…"));
        root.addView(text(root, endId, "没有更多了"));
        return root;
    }

    private static TextView text(ViewGroup root, int id, String s) {
        TextView t = new TextView(root.getContext());
        t.setId(id);
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        t.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return t;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return 0;
    }

    @Override
    protected int getLoadEndViewId() {
        return endId;
    }
}
