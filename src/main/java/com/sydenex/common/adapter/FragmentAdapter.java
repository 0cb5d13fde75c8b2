package com.sydenex.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sydenex.newmain.adapter.MyPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments (MainActivity's two pages); the same adapter as
 * newmain's MyPagerAdapter.
 */
public class FragmentAdapter extends MyPagerAdapter {

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
