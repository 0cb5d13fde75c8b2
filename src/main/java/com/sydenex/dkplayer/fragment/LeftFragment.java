/*
 * Inflates the left_fragment layout as the view of a framework (android.app) fragment, without
 * attaching it to the container.
 */
package com.sydenex.dkplayer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydenex.R;

public class LeftFragment extends Fragment
{
    @Override     
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.left_fragment, container, false);
    }
}
