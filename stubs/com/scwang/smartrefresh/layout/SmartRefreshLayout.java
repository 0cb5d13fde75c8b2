// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): a ViewGroup wrapping one
// content view, with a header above it and a footer below. A pull down on content that is at its
// top opens the header and, released past it, calls the refresh listener; a pull up on content at
// its end does the same with the footer and the load-more listener. finishRefresh/finishLoadMore
// close them again. Over-scroll drag lets content be pulled (and spring back) with refresh or
// load-more off; pure scroll mode is that drag alone. A fling does not bounce at the edges.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSetByHand;
    private boolean enableOverScrollDrag;
    private boolean enableOverScrollBounce;
    private boolean enablePureScrollMode;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private RefreshState state = RefreshState.None;
    /** How far the content is pulled: above 0 down (header shows), below 0 up (footer shows). */
    private int spinner;
    private final int touchSlop;
    private float downY;
    private int dragStart;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    // ---- settings

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSetByHand = true;
        return this;
    }

    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    /** Kept as set; a fling is not bounced at the edges by this stand-in. */
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        enablePureScrollMode = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Turns load-more on too, unless setEnableLoadMore was called. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByHand) {
            enableLoadMore = true;
        }
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addEdge(footer);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        primaryColors = colors;
        for (RefreshInternal edge : new RefreshInternal[]{header, footer}) {
            if (edge != null) {
                edge.setPrimaryColors(colors);
            }
        }
        return this;
    }

    // ---- finishing

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here; the library passes it on to the header's onFinish,
        // which can then show a failure text.
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            closeLater();
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(final boolean success) {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            closeLater();
            // Here the success flag only decides this scroll; the library also passes it to the
            // footer's onFinish.
            if (success && content != null && content.canScrollVertically(1)) {
                // Bring the new rows up into the place the footer leaves.
                if (content instanceof AbsListView) {
                    ((AbsListView) content).scrollListBy(-spinner);
                } else {
                    content.scrollBy(0, -spinner);
                }
            }
        }
        return this;
    }

    private void closeLater() {
        // The 300 ms wait is fixed here, while the library waits for the delay that the edge's
        // onFinish returns.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0, RefreshState.None);
            }
        }, 300);
    }

    // ---- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /** Sorts the children given in XML (or added before attaching) into header, footer and content. */
    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content || (header != null && child == header.getView())
                    || (footer != null && child == footer.getView())) {
                continue;
            }
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (content == null) {
            findChildren();
        }
        if (header == null) {
            header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addEdge(header);
        }
        if (footer == null) {
            footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addEdge(footer);
        }
    }

    private void addEdge(RefreshInternal edge) {
        if (edge.getView().getParent() == null) {
            addView(edge.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (primaryColors != null) {
            edge.setPrimaryColors(primaryColors);
        }
        edge.onStateChanged(this, RefreshState.None, RefreshState.None);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int edgeWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(edgeWidth, free);
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = (content == null ? 0 : content.getMeasuredHeight()) + getPaddingTop() + getPaddingBottom();
            height = resolveSize(height, heightMeasureSpec);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            width = resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        placeEdges();
    }

    /** Puts header and footer into the space opened by the pull. */
    private void placeEdges() {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (header != null) {
            View v = header.getView();
            // Only Scale is told apart; every other spinner style, FixedBehind included, moves
            // with the content here, while the library keeps a FixedBehind header still behind the
            // content.
            int h = header.getSpinnerStyle() == SpinnerStyle.Scale ? Math.max(spinner, 0) : v.getMeasuredHeight();
            v.layout(left, top + Math.max(spinner, 0) - h, right, top + Math.max(spinner, 0));
        }
        if (footer != null) {
            View v = footer.getView();
            int h = footer.getSpinnerStyle() == SpinnerStyle.Scale ? Math.max(-spinner, 0) : v.getMeasuredHeight();
            v.layout(left, bottom + Math.min(spinner, 0), right, bottom + Math.min(spinner, 0) + h);
        }
    }

    // ---- pulling

    private int headerHeight() {
        int h = header == null ? 0 : header.getView().getMeasuredHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        int h = footer == null ? 0 : footer.getView().getMeasuredHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private boolean refreshOn() {
        return enableRefresh && !enablePureScrollMode && header != null;
    }

    private boolean loadMoreOn() {
        return enableLoadMore && !enablePureScrollMode && footer != null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (content == null || !isEnabled()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (!dragging && state == RefreshState.None && (animator == null || !animator.isRunning())) {
                    boolean drag = enableOverScrollDrag || enablePureScrollMode;
                    if (dy > touchSlop && !content.canScrollVertically(-1) && (refreshOn() || drag)) {
                        dragging = true;
                    } else if (dy < -touchSlop && !content.canScrollVertically(1) && (loadMoreOn() || drag)) {
                        dragging = true;
                    }
                    if (dragging) {
                        downY = e.getY();
                        dragStart = (int) Math.signum(dy);
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    float pulled = (e.getY() - downY) / 2f;
                    // The three-heights limit and the hard clamp are fixed here; in the library
                    // the limit comes from setHeaderMaxDragRate and setFooterMaxDragRate, and the
                    // pull is damped toward it.
                    int limit = 3 * (dragStart > 0 ? headerHeight() : footerHeight());
                    pulled = dragStart > 0 ? Math.max(0, Math.min(pulled, limit)) : Math.min(0, Math.max(pulled, -limit));
                    moveSpinner((int) pulled);
                    if (dragStart > 0 && refreshOn()) {
                        setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else if (dragStart < 0 && loadMoreOn()) {
                        setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            // The state goes straight to Refreshing here, while the library passes through
            // RefreshReleased and also calls the edges' onReleased and onStartAnimator.
            animateTo(headerHeight(), RefreshState.Refreshing);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (state == RefreshState.ReleaseToLoad) {
            animateTo(-footerHeight(), RefreshState.Loading);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        } else {
            animateTo(0, RefreshState.None);
        }
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        for (RefreshInternal edge : new RefreshInternal[]{header, footer}) {
            if (edge != null) {
                edge.onStateChanged(this, old, newState);
            }
        }
    }

    private void moveSpinner(int value) {
        // Edges are only laid out again; the library also reports each move to them through
        // onMoving.
        spinner = value;
        content.setTranslationY(value);
        placeEdges();
    }

    private void animateTo(int target, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        setState(endState);
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (content != null) {
                    moveSpinner((Integer) animation.getAnimatedValue());
                }
            }
        });
        animator.start();
    }
}
