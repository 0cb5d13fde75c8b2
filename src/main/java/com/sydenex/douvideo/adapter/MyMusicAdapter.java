package com.sydenex.douvideo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.douvideo.bean.MyMusicBean;

import java.util.List;

/**
 * The music list of the picker: a row per track with its name and singer and a mark for the one
 * that plays. A tap on the row goes to the item-child listener.
 */
public class MyMusicAdapter extends BaseQuickAdapter<MyMusicBean.BodyBean.RecordsBean, BaseViewHolder> {

    public MyMusicAdapter(int layoutResId, List<MyMusicBean.BodyBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMusicBean.BodyBean.RecordsBean item) {
        String singer = item.getSingerName() == null ? "" : item.getSingerName();
        helper.setText(R.id.music_name, item.getMusicName());
        helper.setText(R.id.music_singer, singer);
        ImageView play = helper.getView(R.id.music_play);
        play.setImageResource(item.isPlay() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        helper.addOnClickListener(R.id.music_item);
    }
}
