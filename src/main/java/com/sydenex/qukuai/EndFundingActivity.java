/*
 * Shows the results screen for one round of a prize draw. It loads the round's info, then asks the
 * server whether the current user won, and fetches the three winner lists, each shown in its own
 * non-scrolling RecyclerView. The requests are chained: the response in initData sets daaiPeroids,
 * and only after that are checkIsWin and initUi fired, because both send that value as the periods
 * parameter. A list with more than three winners is rotated by its own Timer every five seconds,
 * with each change posted back to the UI thread. onDestroy sets mDestroyed so late responses are
 * ignored, and it also cancels the timers.
 */
package com.sydenex.qukuai;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.adapter.QKLWinList2Adapter;
import com.sydenex.qukuai.adapter.QKLWinList3Adapter;
import com.sydenex.qukuai.adapter.QKLWinListAdapter;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network callbacks, the rotation timers and the prize-panel click handler share the round
 * number, the parsed bean and the three winner lists held here.
 */
public class EndFundingActivity extends BaseActivity {
        @BindView(R.id.kongtou_time)
    TextView kongtouTime;
    @BindView(R.id.jx_status)
    TextView jx_status;
    @BindView(R.id.no_win_record1)
    TextView no_win_record1;
    @BindView(R.id.no_win_record2)
    TextView no_win_record2;
    @BindView(R.id.no_win_record3)
    TextView no_win_record3;
    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.qukuai_winlist1)
    RecyclerView qukuai_winlist1;
    @BindView(R.id.qukuai_winlist2)
    RecyclerView qukuai_winlist2;
    @BindView(R.id.qukuai_winlist3)
    RecyclerView qukuai_winlist3;
    @BindView(R.id.first_prize)
    RelativeLayout first_prize;
    @BindView(R.id.second_prize)
    RelativeLayout second_prize;
    @BindView(R.id.third_prize)
    RelativeLayout third_prize;
    /**
     * Parsed winner response, kept after initUi so that each rotation task can refill its list
     * from the full level data once that list has drained to one item.
     */
    private QuKuaiBean mBean;
    /**
     * There is one task and one timer per prize level. A task field stays null unless its level
     * had more than three winners, which is why onDestroy null-checks the tasks.
     */
    private TimerTask mTask1,mTask2,mTask3;
    /**
     * Round number from the first response. It stays 0 until that response is parsed, so a
     * prize-panel click before then passes "0" to PrizeListActivity.
     */
    private int daaiPeroids;
    private Timer mTimer1,mTimer2,mTimer3;
    /**
     * Set in onDestroy and checked by the success callbacks, so a response that arrives after the
     * screen closes does not touch the views.
     */
    private boolean mDestroyed;
    /**
     * Backing lists passed to the three adapters. The rotation tasks read their sizes and append
     * to them directly, but removal goes through the adapter's remove(0).
     */
    List<QuKuaiBean.DataBean.Level1Bean> mL1BeanList;
    List<QuKuaiBean.DataBean.Level2Bean> mL2BeanList;
    List<QuKuaiBean.DataBean.Level3Bean> mL3BeanList;
    private QKLWinListAdapter mAdapter;
    private QKLWinList2Adapter mAdapter2;
    private QKLWinList3Adapter mAdapter3;
    @Override
    protected int getLayoutId() {
        return R.layout.kongtou_end_ui;
    }

    @Override
    protected void initView() {
        // Each RecyclerView gets its own manager, because a LayoutManager can be attached to only
        // one RecyclerView. Vertical scrolling is turned off, so a list changes only through its
        // rotation timer and not by user drags.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager linearLayoutManager3=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        qukuai_winlist1.setLayoutManager(linearLayoutManager);
        qukuai_winlist2.setLayoutManager(linearLayoutManager2);
        qukuai_winlist3.setLayoutManager(linearLayoutManager3);
        hindActionBar();
        // The layout managers are set before any request starts, so the adapters attached later in
        // initUi have a manager to lay them out.
        initData();
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates the lists and timers before any request, so the later callbacks and onDestroy find
     * them non-null. It then fetches the round info, sending the stored Authorization token and
     * the device IMEI as headers.
     */
    private void initData() {
        mL1BeanList=new ArrayList<>();
        mL2BeanList=new ArrayList<>();
        mL3BeanList=new ArrayList<>();
        mTimer1=new Timer();
        mTimer2=new Timer();
        mTimer3=new Timer();
        OkHttpUtils.get()
                .url(WebUrl.DJLMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSussess, String json) {
                        Log.d("tesst",json);
                        if (mDestroyed){
                            return;
                        }
                        try {
                            JSONObject root=new JSONObject(json);
                            // The data field is read as a string and parsed again. This works
                            // whether the server sends data as a nested object or as JSON text,
                            // since getString turns a nested object into its JSON string.
                            JSONObject object=new JSONObject(root.getString("data"));
                            daaiPeroids=object.getInt("daaiPeroids");
                            Log.d("daaiPeroids",""+daaiPeroids);
                            // The timestamps have a T between the date and the time. Replacing it
                            // with a space gives a readable "date time" value for the
                            // activity-period label.
                            String daaiStarttime=object.getString("daaiStarttime").replace("T"," ");
                            object.getString("daaiLotteryTime").replace("T"," ");
                            String daaiEndtime=object.getString("daaiEndtime").replace("T"," ");
                            kongtouTime.setText("活动时间:「"+daaiStarttime+"-"+daaiEndtime+"」");
                            // Both follow-up requests start only here, after daaiPeroids is set,
                            // because each sends it as periods. A parse failure above skips both
                            // requests, so the status and the winner lists are never filled.
                            checkIsWin();
                            initUi();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("tessterr",e.toString()+WebUrl.DJLMSG);
                    }
                });
    }

    /**
     * Asks whether the current user won in this round, identified by pkId from the stored user
     * info. It requests the first page of 10 records, and only the first record decides the status
     * text.
     */
    private void checkIsWin() {
        OkHttpUtils
                .post()
                .url(WebUrl.ISWIN)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("periods",""+daaiPeroids)
                .addParams("userId",""+SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("page","1")
                .addParams("size","10")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSussess, String json) {
                        Log.d("tesstTK",json+WebUrl.ISWIN+SharedPreUtil.getIntegerUserInfo("pkId"));
                        if (mDestroyed){
                            return;
                        }
                        // Success and failure bodies are read differently: on success data.records
                        // is parsed, otherwise only the top-level code is read.
                        if (isSussess){
                            try {
                                JSONObject root=new JSONObject(json);
                                JSONObject data=new JSONObject(root.getString("data"));
                                JSONArray array=data.getJSONArray("records");
                                // An empty records array leaves jx_status unchanged, so no win
                                // message appears.
                                if (array.length()>0){
                                    JSONObject object=array.getJSONObject(0);
                                    int dawrLevel=object.getInt("dawrLevel");
                                    //1:一等奖,2:二等奖,其他:三等奖
                                    if (dawrLevel==1){
                                        jx_status.setText("您已中一等奖！");
                                    }else if (dawrLevel==2){
                                        jx_status.setText("您已中二等奖！");
                                    }else{
                                        jx_status.setText("您已中三等奖！");
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else{
                            try {
                                JSONObject root=new JSONObject(json);
                                int code=root.getInt("code");
                                // Only code 2 shows the no-win message. Any other code leaves the
                                // status text as it was.
                                if (code==2){
                                    jx_status.setText("您未中奖！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("tesstTKERR",e.toString()+WebUrl.ISWIN);
                    }
                });

    }

    /**
     * Fetches up to 100 winners per level for the round and fills the three backing lists. For an
     * empty level it hides that prize panel and shows its no-record text. It then attaches the
     * adapters and starts rotation for each level with more than three winners.
     */
    private void initUi() {
        OkHttpUtils
                .post()
                .url(WebUrl.ISWINFORALL)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("periods",""+daaiPeroids)
                .addParams("pageSize","100")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSussess, String json) {
                        Log.d("tesstui",json+WebUrl.ISWIN+SharedPreUtil.getIntegerUserInfo("pkId"));
                        // Unlike the other callbacks, the destroyed check is combined with
                        // isSussess here, so a failed response is also ignored without any
                        // message.
                        if (isSussess && !mDestroyed){
                            mBean=new Gson().fromJson(json,QuKuaiBean.class);
                            // Items are copied one by one into the separate backing list. The
                            // bean's own level list therefore stays whole, and the rotation refill
                            // reads from it.
                            if (mBean.getData().getLevel1().size()>0){
                                for (int i=0;i<mBean.getData().getLevel1().size();i++){
                                    mL1BeanList.add(mBean.getData().getLevel1().get(i));
                                }
                            }else{
                                first_prize.setVisibility(View.GONE);
                                no_win_record1.setVisibility(View.VISIBLE);
                            }
                            if (mBean.getData().getLevel2().size()>0){
                                for (int i=0;i<mBean.getData().getLevel2().size();i++){
                                    mL2BeanList.add(mBean.getData().getLevel2().get(i));
                                }
                            }else{
                                second_prize.setVisibility(View.GONE);
                                no_win_record2.setVisibility(View.VISIBLE);
                            }
                            if (mBean.getData().getLevel3().size()>0){
                                for (int i=0;i<mBean.getData().getLevel3().size();i++){
                                    mL3BeanList.add(mBean.getData().getLevel3().get(i));
                                }
                            }else{
                                third_prize.setVisibility(View.GONE);
                                no_win_record3.setVisibility(View.VISIBLE);
                            }
                            // All three adapters use the item_qkl row layout. An adapter is
                            // created even for an empty level, in which case it shows nothing.
                            mAdapter= new QKLWinListAdapter(R.layout.item_qkl,mL1BeanList);
                            mAdapter2= new QKLWinList2Adapter(R.layout.item_qkl,mL2BeanList);
                            mAdapter3= new QKLWinList3Adapter(R.layout.item_qkl,mL3BeanList);
                            mAdapter.openLoadAnimation(3);
                            mAdapter.isFirstOnly(false);
                            mAdapter2.openLoadAnimation(3);
                            mAdapter2.isFirstOnly(false);
                            mAdapter3.openLoadAnimation(3);
                            mAdapter3.isFirstOnly(false);
                            qukuai_winlist1.setAdapter(mAdapter);
                            qukuai_winlist2.setAdapter(mAdapter2);
                            qukuai_winlist3.setAdapter(mAdapter3);
                            // Rotation starts only for a level with more than three winners. A
                            // level with three or fewer stays still.
                            if (mBean.getData().getLevel1().size()>3){
                                startCountTime();
                            }
                            if (mBean.getData().getLevel2().size()>3){
                                startCountTime2();
                            }
                            if (mBean.getData().getLevel3().size()>3){
                                startCountTime3();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("tesstuierr",e.toString()+WebUrl.ISWIN);
                    }
                });
    }

    /**
     * Rotates the third-prize list. Each tick drops the top entry while more than one is left;
     * when one remains, it appends the full level again. With 5 winners, the first four ticks take
     * the list from 5 down to 1. The fifth tick adds 5 to make 6, and removal then resumes.
     */
    private void startCountTime3() {
        mTask3=new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own background thread, so the list and adapter
                // changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mL3BeanList.size()>1){
                            mAdapter3.remove(0);
                        }else{
                            if (mBean.getData().getLevel3().size()>0){
                                for (int i=0;i<mBean.getData().getLevel3().size();i++){
                                    mL3BeanList.add(mBean.getData().getLevel3().get(i));
                                }
                                mAdapter3.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

        };
        // The first tick fires at once (delay 0), then one fires every 5000 ms until the timer is
        // cancelled.
        mTimer3.schedule(mTask3,0,5000);
    }

    /**
     * Same rotation as startCountTime3, applied to the first-prize list, adapter and timer.
     */
    private void startCountTime() {
        mTask1=new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mL1BeanList.size()>1){
                            mAdapter.remove(0);
                        }else{
                            if (mBean.getData().getLevel1().size()>0){
                                for (int i=0;i<mBean.getData().getLevel1().size();i++){
                                    mL1BeanList.add(mBean.getData().getLevel1().get(i));
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        
                    }
                });
            }
            
        };
        mTimer1.schedule(mTask1,0,5000);
    }

    /**
     * Same rotation as startCountTime3, applied to the second-prize list, adapter and timer.
     */
    private void startCountTime2() {
        mTask2=new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mL2BeanList.size()>1){
                            mAdapter2.remove(0);
                        }else{
                            if (mBean.getData().getLevel2().size()>0){
                                for (int i=0;i<mBean.getData().getLevel2().size();i++){
                                    mL2BeanList.add(mBean.getData().getLevel2().get(i));
                                }
                                mAdapter2.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

        };
        mTimer2.schedule(mTask2,0,5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed=true;
        // All three timers are created together in initData, so checking mTimer1 alone guards all
        // of them. The tasks are null-checked because only levels with more than three winners
        // ever get one.
        if (mTimer1!=null){
            mTimer1.cancel();
            if (mTask1!=null){
                mTask1.cancel();
            }
            mTimer2.cancel();
            if (mTask2!=null){
                mTask2.cancel();
            }
            mTimer3.cancel();
            if (mTask3!=null){
                mTask3.cancel();
            }
        }
    }

    @OnClick(value = {R.id.first_prize, R.id.second_prize, R.id.third_prize})
    public void jumpPrizeList(View view){
        switch (view.getId()){
            case R.id.first_prize:
                Intent i1=new Intent(mContext, PrizeListActivity.class);
                i1.putExtra("daaiPeroids",""+daaiPeroids);
                i1.putExtra("prize","1");
                startActivity(i1);
                break;
            case R.id.second_prize:
                Intent i2=new Intent(mContext, PrizeListActivity.class);
                i2.putExtra("daaiPeroids",""+daaiPeroids);
                i2.putExtra("prize","2");
                startActivity(i2);
                break;
            case R.id.third_prize:
                Intent i3=new Intent(mContext, PrizeListActivity.class);
                i3.putExtra("daaiPeroids",""+daaiPeroids);
                i3.putExtra("prize","3");
                startActivity(i3);
                break;
        }
    }
}
