/*
 * Shows a side menu list. The support-library fragment inflates left_menu once, binds five fixed
 * labels to its ListView through a simple ArrayAdapter, and hands back that same view on every
 * onCreateView call.
 */
package com.sydenex.dkplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydenex.R;

import java.util.Arrays;
import java.util.List;

public class MenuLeftFragment extends Fragment
{
    private ListView mCategories;
    private ListAdapter mAdapter;
    private View mView;

    /**
     * Arrays.asList gives a fixed-size list, so labels can be replaced but not added or removed.
     */
    private List<String> mDatas = Arrays.asList(new String[]{"聊天", "发现", "通讯录", "朋友圈", "订阅号"});

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The view is built only on the first call and cached in mView, so later calls return the
        // same inflated tree with its adapter.
        if (mView == null)
        {
            initView(inflater,container);
        }

        return mView;
    }


    /**
     * 初始化左边fragment视图
     */
    private void initView(LayoutInflater inflater, ViewGroup container)
    {

        mView = inflater.inflate(R.layout.left_menu, container, false);
        // 获得侧边栏listview
        mCategories = (ListView) mView.findViewById(R.id.id_listview_categories);
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mDatas);
        mCategories.setAdapter(mAdapter);

    }
}
