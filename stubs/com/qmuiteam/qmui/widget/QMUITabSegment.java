// Stand-in for QMUI Android 1.x com.qmuiteam.qmui.widget.QMUITabSegment: a row of equal-width text
// tabs with an indicator under (or over) the selected one, kept in step with a ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {

    /** One tab: its text and its normal and selected text colours. */
    public static class Tab {
        private CharSequence mText;
        private int mNormalColor = Color.GRAY;
        private int mSelectedColor = Color.BLACK;

        public Tab(CharSequence text) {
            mText = text;
        }

        public void setText(CharSequence text) {
            mText = text;
        }

        public CharSequence getText() {
            return mText;
        }

        public void setTextColor(int normalColor, int selectedColor) {
            mNormalColor = normalColor;
            mSelectedColor = selectedColor;
        }
    }

    private final List<Tab> mTabs = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelectedIndex = -1;
    private Drawable mIndicatorDrawable;
    private boolean mHasIndicator = true;
    private boolean mIndicatorTop = false;
    private boolean mIndicatorWidthAdjustContent = true;
    private ViewPager mViewPager;

    /**
     * The indicator jumps to the new tab only once a page is selected; in the library it also
     * follows onPageScrolled and slides while the pager is being swiped.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position != mSelectedIndex) selectTab(position);
        }
    };

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        if (getMinimumHeight() == 0) setMinimumHeight(dp(44));
    }

    public QMUITabSegment addTab(Tab tab) {
        mTabs.add(tab);
        return this;
    }

    /** Removes every tab; the selection is kept and applied again by notifyDataChanged. */
    public void reset() {
        mTabs.clear();
        removeAllViews();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        mIndicatorDrawable = drawable;
        invalidate();
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        invalidate();
    }

    /** true puts the indicator over the tabs, false under them. */
    public void setIndicatorPosition(boolean top) {
        mIndicatorTop = top;
        invalidate();
    }

    /** true sizes the indicator to the tab's text, false to the whole tab. */
    public void setIndicatorWidthAdjustContent(boolean adjust) {
        mIndicatorWidthAdjustContent = adjust;
        invalidate();
    }

    /**
     * Links the tabs with the pager both ways. With useAdapterTitle the tabs are rebuilt from the
     * adapter's page titles; without it the tabs already added stay.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageListener);
        mViewPager = viewPager;
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(mPageListener);
        // The adapter is read only once here; the library also watches it for data changes and
        // rebuilds the tabs itself, while here notifyDataChanged or another setup call is needed.
        PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            mTabs.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                mTabs.add(new Tab(title == null ? "" : title));
            }
        }
        mSelectedIndex = viewPager.getCurrentItem();
        notifyDataChanged();
    }

    /** Builds the tab views again from the tabs added. */
    public void notifyDataChanged() {
        removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setSingleLine(true);
            tv.setText(mTabs.get(i).getText());
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index, false, true);
                }
            });
            // Every tab gets an equal share of the width, as in the library's fixed mode; the
            // library's scrollable mode, where tabs keep their own width, is not done here.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (mSelectedIndex >= mTabs.size()) mSelectedIndex = mTabs.size() - 1;
        updateTabViews();
    }

    public void selectTab(int index) {
        selectTab(index, false, false);
    }

    /** Selects a tab and moves a linked pager to the same page. */
    public void selectTab(int index, boolean noAnimation, boolean fromTabClick) {
        if (index < 0 || index >= mTabs.size()) return;
        // No tab-selected listeners are called here, unlike the library, which reports selection,
        // unselection and reselection.
        mSelectedIndex = index;
        updateTabViews();
        if (mViewPager != null && mViewPager.getCurrentItem() != index
                && mViewPager.getAdapter() != null && index < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(index, !noAnimation);
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    private void updateTabViews() {
        for (int i = 0; i < getChildCount() && i < mTabs.size(); i++) {
            Tab tab = mTabs.get(i);
            ((TextView) getChildAt(i)).setTextColor(i == mSelectedIndex ? tab.mSelectedColor : tab.mNormalColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mHasIndicator || mSelectedIndex < 0 || mSelectedIndex >= getChildCount()) return;
        TextView tab = (TextView) getChildAt(mSelectedIndex);
        int left = tab.getLeft();
        int right = tab.getRight();
        if (mIndicatorWidthAdjustContent) {
            float textWidth = tab.getPaint().measureText(String.valueOf(tab.getText()));
            int center = (left + right) / 2;
            left = (int) (center - textWidth / 2);
            right = (int) (center + textWidth / 2);
        }
        int height = mIndicatorDrawable != null && mIndicatorDrawable.getIntrinsicHeight() > 0
                ? Math.min(mIndicatorDrawable.getIntrinsicHeight(), dp(4)) : dp(2);
        int top = mIndicatorTop ? 0 : getHeight() - height;
        if (mIndicatorDrawable != null) {
            mIndicatorDrawable.setBounds(left, top, right, top + height);
            mIndicatorDrawable.draw(canvas);
        } else {
            mPaint.setColor(mTabs.get(mSelectedIndex).mSelectedColor);
            canvas.drawRect(left, top, right, top + height, mPaint);
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
