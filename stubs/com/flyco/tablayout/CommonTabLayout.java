// Stand-in for FlycoTabLayout's com.flyco.tablayout.CommonTabLayout (not served for the support
// library): equal-width tabs with a title and optional selected/unselected icons, and an indicator
// line under the current tab. Layout attributes: res/values/stub_flyco.xml.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sydenex.R;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentTab;
    private float mIndicatorWidthDp = -1;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private boolean mIconVisible;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Only these four attributes are read; the library's other attributes, such as
        // tl_indicator_height or tl_textsize, have no effect here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTabLayout);
        mTextSelectColor = a.getColor(R.styleable.CommonTabLayout_tl_textSelectColor, 0xFFFF5252);
        mTextUnselectColor = a.getColor(R.styleable.CommonTabLayout_tl_textUnselectColor, 0xFF999999);
        mIndicatorPaint.setColor(a.getColor(R.styleable.CommonTabLayout_tl_indicator_color, mTextSelectColor));
        mIconVisible = a.getBoolean(R.styleable.CommonTabLayout_tl_iconVisible, true);
        a.recycle();
        if (getMinimumHeight() == 0) setMinimumHeight(dp(48));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        mTabEntities.clear();
        // A null list just clears the tabs, and an empty one leaves none; the library's setTabData
        // throws IllegalStateException for either.
        if (tabEntities != null) mTabEntities.addAll(tabEntities);
        removeAllViews();
        for (int i = 0; i < mTabEntities.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(mTabEntities.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (mCurrentTab >= mTabEntities.size()) mCurrentTab = 0;
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= mTabEntities.size()) return;
        mCurrentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public TextView getTitleView(int tab) {
        return (TextView) ((LinearLayout) getChildAt(tab)).getChildAt(1);
    }

    /** Width of the indicator line in dp; below 0 it spans the whole tab. */
    public void setIndicatorWidth(float indicatorWidthDp) {
        mIndicatorWidthDp = indicatorWidthDp;
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntities.get(i);
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            int iconId = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            if (mIconVisible && iconId != 0) {
                icon.setImageResource(iconId);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentTab >= getChildCount()) return;
        View tab = getChildAt(mCurrentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mIndicatorWidthDp >= 0) {
            float half = mIndicatorWidthDp * getResources().getDisplayMetrics().density / 2;
            float center = (left + right) / 2;
            left = center - half;
            right = center + half;
        }
        // The indicator is always a bar 2dp high along the bottom edge; the library also offers
        // triangle and block styles and a height set in the layout.
        canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), mIndicatorPaint);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
