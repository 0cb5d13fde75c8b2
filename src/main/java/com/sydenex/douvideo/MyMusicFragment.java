/*
 * Shows a paged list of music records fetched from a server and hands the track the user picks to
 * the hosting SelectMusicActivity for playback. Pages of five records are requested with the page
 * counter index. The first page builds the adapter and its click handling, and later pages only
 * append records and report load-more state. Tapping a row that is not playing either reuses a
 * file recorded in the music cache database or downloads and records one, then reads its duration
 * with MediaPlayer, fills the shared oneMedia and calls playMusic. The click handler casts
 * getActivity() to SelectMusicActivity, so the fragment must be hosted by that activity.
 */
package com.sydenex.douvideo;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.music.MusicInfo;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.database.manager.MusicCacheDBManager;
import com.sydenex.douvideo.adapter.MyMusicAdapter;
import com.sydenex.douvideo.bean.MyMusicBean;
import com.sydenex.greendaobeans.MusicCacheBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as its own load-more listener, so scrolling to the end of the list advances the page
 * counter and fetches again.
 */
public class MyMusicFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private View mView;
    private RecyclerView mMusicRv;
    /**
     * Holds the records of every page loaded so far, and the adapter is built on this same list,
     * so appending here and notifying the adapter updates the rows; each record's play flag marks
     * the row shown as playing.
     */
    private List<MyMusicBean.BodyBean.RecordsBean> mMusicData = new ArrayList<>();
    private MyMusicAdapter mAdapter;
    /**
     * One-based page number sent as the page parameter; it is raised before a load-more request
     * and lowered again when that request fails, so the next attempt asks for the same page.
     */
    private int index = 1;
    /**
     * A single MusicInfo is reused for every selection and overwritten on each pick, so the
     * activity is handed the same object each time.
     */
    private MusicInfo oneMedia;
    /**
     * Lookups here are keyed by a record's pkId and find tracks that were downloaded before.
     */
    private MusicCacheDBManager manager = MusicCacheDBManager.getInstance(getContext());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_my_music, container, false);
        mMusicRv=(RecyclerView)mView.findViewById(R.id.music_rv);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list setup must run first, because it sets the layout manager and creates oneMedia,
        // which the fetch callback and click handler use.
        initMusicList();
        initMusicData();
    }


    private void initMusicList() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,false);
        mMusicRv.setLayoutManager(layoutManager);
        oneMedia = new MusicInfo();
    }
    public void loadAudioData(List<MusicInfo> musicInfoList) {
            if (musicInfoList != null && !musicInfoList.isEmpty()) {
                mMusicData.clear();
                Log.d("yinyao",musicInfoList.toString());

            }
    }
    private void initMusicData() {
        // POSTs with the stored Authorization value and the device IMEI as headers; size is fixed
        // at five records per page.
        OkHttpUtils.post().url(WebUrl.GETMUSICLIST)
                .addHeader("Authorization",SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei",MyApplication.getIMEI())
                .addParams("page",index+"")
                .addParams("size","5")
                .addParams("searchWhat","6")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String success_msg) {
                Log.d("yinyuelist",success_msg);
                // A failed first page does nothing, because no adapter exists yet to report on.
                if(success){
                    MyMusicBean bean=new Gson().fromJson(success_msg,MyMusicBean.class);
                    // Appends this page's records in order, e.g. a second page of 5 grows the list
                    // from 5 to 10 entries.
                    for (int i=0;i<bean.getBody().getRecords().size();i++){
                        mMusicData.add(bean.getBody().getRecords().get(i));
                    }
                    // Only the first page creates the adapter and attaches the listeners; later
                    // pages reuse them.
                    if (index==1){
                        mAdapter=new MyMusicAdapter(R.layout.item_music,mMusicData);
                        mMusicRv.setAdapter(mAdapter);
                        mAdapter.setOnLoadMoreListener(MyMusicFragment.this,mMusicRv);
                        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                                // Tapping the row that is already playing clears its flag and
                                // resends the previously filled oneMedia with prepare and play set
                                // to true.
                                if (mMusicData.get(position).isPlay()){
                                    mMusicData.get(position).setPlay(false);
                                    mAdapter.notifyDataSetChanged();
                                    oneMedia.setPrepare(true);
                                    oneMedia.setPlay(true);
                                    SelectMusicActivity activity=(SelectMusicActivity)(getActivity());
                                    Log.d("audioInfo2",oneMedia.toString());
                                    activity.playMusic(oneMedia,false);
                                }else {
                                    // Keeps exactly one row playing, e.g. tapping position 2 of 5
                                    // sets row 2 true and rows 0, 1, 3 and 4 false.
                                    for (int i=0;i<mMusicData.size();i++){
                                        if (i==position){
                                            mMusicData.get(i).setPlay(true);
                                        }else {
                                            mMusicData.get(i).setPlay(false);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    // Play from the local cache if this track was downloaded before, otherwise download it first
                                    List<MusicCacheBean> list=manager.queryForId(mMusicData.get(position).getPkId());
                                    // A non-empty result means the track is cached, and only the
                                    // first match's path is used.
                                    if (list.size()>0){
                                        // The player is used only to read the duration: it is
                                        // prepared synchronously and then released. On an
                                        // IOException it is released and the tap ends without
                                        // calling the activity, while the rows keep their new play
                                        // flags.
                                        MediaPlayer mediaPlayer = new MediaPlayer();
                                        try {
                                            mediaPlayer.setDataSource(list.get(0).getPath());
                                            mediaPlayer.prepare();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            mediaPlayer.release();
                                            return;
                                        }
                                        int duration = mediaPlayer.getDuration();
                                        mediaPlayer.release();
                                        oneMedia.setFilePath(list.get(0).getPath());
                                        oneMedia.setExoplayerPath(list.get(0).getPath());
                                        // getDuration returns milliseconds, so multiplying by 1000
                                        // gives microseconds, e.g. 180000 ms becomes 180000000.
                                        // TrimOut is set to this value below, so the trim range
                                        // spans the whole track.
                                        oneMedia.setDuration(duration * 1000);
                                        oneMedia.setTitle(mMusicData.get(position).getMusicName());
                                        oneMedia.setArtist("");
                                        oneMedia.setMimeType(0);
                                        oneMedia.setTrimIn(0L);
                                        // Prepare and play are false here, unlike on a second tap
                                        // of the playing row.
                                        oneMedia.setPrepare(false);
                                        oneMedia.setPlay(false);
                                        // Replaces the empty artist set above with the singer name
                                        // stored in the cache row.
                                        oneMedia.setArtist(list.get(0).getSigin());
                                        oneMedia.setTrimOut(oneMedia.getDuration());
                                        SelectMusicActivity activity = (SelectMusicActivity) (getActivity());
                                        activity.playMusic(oneMedia, false);
                                        Log.d("audioInfo2",oneMedia.toString());
                                    }else {
                                        // The download path shows a horizontal dialog whose
                                        // maximum of 100 matches the percentage set in inProgress.
                                        final ProgressDialog progressDialog=new ProgressDialog(getContext());
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialog.setTitle("下载提示");
                                        progressDialog.setMessage("当前下载进度:");
                                        progressDialog.setCancelable(true);
                                        progressDialog.show();
                                        progressDialog.setMax(100);
                                        // The record's musicId is used as the download URL. The
                                        // file is saved under djlmusiccache on external storage as
                                        // pkId plus "cache.mp3", e.g. pkId 42 gives 42cache.mp3.
                                        OkHttpUtils.get().url(mMusicData.get(position).getMusicId())
                                                .build()
                                                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath()+"/djlmusiccache",
                                                        mMusicData.get(position).getPkId()+"cache.mp3") {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        // On failure nothing is written to the cache, so
                                                        // tapping the same row again retries the download.
                                                        progressDialog.dismiss();
                                                        Log.d("xiazailujing","error"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/djlcache");
                                                    }

                                                    @Override
                                                    public void onResponse(File response, int id) {
                                                        progressDialog.dismiss();
                                                        Log.d("xiazailujing", Environment.getExternalStorageDirectory().getAbsolutePath()+"/djlcache");
                                                        Log.d("xiazailujing", response.getAbsolutePath());
                                                        MediaPlayer mediaPlayer = new MediaPlayer();
                                                        try {
                                                            mediaPlayer.setDataSource(response.getAbsolutePath());
                                                            mediaPlayer.prepare();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                            mediaPlayer.release();
                                                            return;
                                                        }
                                                        int duration = mediaPlayer.getDuration();
                                                        mediaPlayer.release();
                                                        // Records the file so a later tap on the same pkId
                                                        // takes the cached branch; the duration in
                                                        // milliseconds is stored as a string in addTime.
                                                        MusicCacheBean cacheBean=new MusicCacheBean();
                                                        cacheBean.setMusicId((long) mMusicData.get(position).getPkId());
                                                        cacheBean.setPath(response.getAbsolutePath());
                                                        cacheBean.setDetail(mMusicData.get(position).getMusicName());
                                                        cacheBean.setSigin(mMusicData.get(position).getSingerName());
                                                        cacheBean.setAddTime(duration+"");
                                                        manager.insertTopicMo(cacheBean);
                                                        oneMedia.setFilePath(response.getAbsolutePath());
                                                        oneMedia.setExoplayerPath(response.getAbsolutePath());
                                                        oneMedia.setDuration(duration * 1000);
                                                        oneMedia.setTitle(mMusicData.get(position).getMusicName());
                                                        oneMedia.setArtist("");
                                                        oneMedia.setMimeType(0);
                                                        oneMedia.setTrimIn(0L);
                                                        oneMedia.setTrimOut(oneMedia.getDuration());
                                                        oneMedia.setPlay(false);
                                                        oneMedia.setPrepare(false);
                                                        SelectMusicActivity activity = (SelectMusicActivity) (getActivity());
                                                        // The download finishes asynchronously, so the
                                                        // fragment may no longer be attached to an activity
                                                        // by then.
                                                        if (activity != null) {
                                                            activity.playMusic(oneMedia, false);
                                                        }
                                                    }

                                                    @Override
                                                    public void inProgress(float progress, long total, int id) {
                                                        super.inProgress(progress, total, id);
                                                        // Progress arrives as a fraction and is scaled to a
                                                        // percentage, e.g. 0.375 becomes 37.
                                                        progressDialog.setProgress((int) (progress * 100));
                                                        Log.d("jingdutiao",progress+":"+total+":"+String.valueOf(id));
                                                    }
                                                });
                                    }
                                }
                            }
                        });
                    }else {
                        // For later pages a non-empty result ends this load-more round, while an
                        // empty one marks the end of the list so no further requests are made.
                        if(bean.getBody().getRecords().size()>0){
                            mAdapter.loadMoreComplete();
                        }else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                }else if(index>1){
                    // Rolls the page back so the next load-more request repeats the page that
                    // failed.
                    index--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("yinyuelist",e.toString());
                // Network errors get the same rollback; an error on the first page leaves no
                // adapter to update.
                if(index>1){
                    index--;
                    mAdapter.loadMoreFail();
                }
            }
        });

    }

    /**
     * Re-renders the rows from their current play flags without changing them; it does nothing
     * before the first page has created the adapter.
     */
    public void clearPlayState() {
        if (mAdapter!=null){
        mAdapter.notifyDataSetChanged();}
    }

    @Override
    public void onLoadMoreRequested() {
        // The page counter is advanced before fetching, and the fetch callbacks lower it again if
        // the request fails.
        index = index + 1;
        Log.d("chufa","chufa"+index);
        initMusicData();
    }

}
