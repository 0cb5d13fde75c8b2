/*
 * Supplies the pages of a fragment pager from a list of VideoListFragment, with one page per list
 * entry in list order. A null list yields zero pages, and getItem returns null in that case.
 */
package com.sydenex.fragmentvideodemo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydenex.fragmentvideodemo.fragment.VideoListFragment;

import java.util.List;

public class VerticalAdapter extends FragmentPagerAdapter {



    List<VideoListFragment> mListViews;


    public VerticalAdapter(FragmentManager fm, List<VideoListFragment> mListViews) {
        super(fm);
        this.mListViews = mListViews;
    }

    /**
     * Swaps the list reference only; the pager sees the new data only after notifyDataSetChanged
     * is called.
     */
    public void setData(List<VideoListFragment> mListViews) {
        this.mListViews = mListViews;

    }


    @Override
    public Fragment getItem(int position) {
        // Because getCount returns 0 for a null list, the pager should not request items in this
        // state.
        if (mListViews == null) {
            return null;
        }
        // position must lie between 0 and size-1, or List.get throws.
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        if (mListViews == null) {
            return 0;
        }
        return mListViews.size();
    }


}
