// Stand-in for com.jaeger.ninegridimageview.NineGridImageView (not served): lays out up to nine images
// in square cells (one larger single image, 2 x 2 for four, else three columns) and reports taps to
// its adapter. It hides itself when given no images.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX = 9;

    private NineGridImageViewAdapter<T> mAdapter;
    private final List<T> mData = new ArrayList<>();
    private final int mGap;
    private int mColumns = 3;
    private int mCell;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed at 4dp and no layout attribute is read; the library takes imgGap,
        // showStyle, singleImgSize and maxSize from the layout.
        mGap = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setImagesData(List<T> list) {
        mData.clear();
        // More than nine images are cut to the first nine; in the library that limit comes from
        // its maxSize attribute, which defaults to 9.
        if (list != null) mData.addAll(list.subList(0, Math.min(MAX, list.size())));
        if (mData.isEmpty()) {
            setVisibility(GONE);
            removeAllViews();
            return;
        }
        setVisibility(VISIBLE);
        removeAllViews();
        mColumns = mData.size() == 1 ? 1 : mData.size() == 4 ? 2 : 3;
        for (int i = 0; i < mData.size(); i++) {
            final int index = i;
            ImageView iv = mAdapter != null ? mAdapter.generateImageView(getContext()) : new GridImageView(getContext());
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null) mAdapter.onItemImageClick(getContext(), index, new ArrayList<>(mData));
                }
            });
            addView(iv);
            if (mAdapter != null) mAdapter.onDisplayImage(getContext(), iv, mData.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0 || inner <= 0) {
            setMeasuredDimension(width, getPaddingTop() + getPaddingBottom());
            return;
        }
        // cells are a third of the width; a single image gets two thirds
        int third = (inner - 2 * mGap) / 3;
        mCell = mColumns == 1 ? third * 2 + mGap : third;
        int rows = (count + mColumns - 1) / mColumns;
        int spec = MeasureSpec.makeMeasureSpec(mCell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) getChildAt(i).measure(spec, spec);
        setMeasuredDimension(width, rows * mCell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / mColumns;
            int col = i % mColumns;
            int left = getPaddingLeft() + col * (mCell + mGap);
            int top = getPaddingTop() + row * (mCell + mGap);
            getChildAt(i).layout(left, top, left + mCell, top + mCell);
        }
    }
}
