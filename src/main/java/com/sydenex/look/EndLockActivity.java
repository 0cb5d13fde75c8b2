/*
 * Shows the results of one lock-up period. It fetches the period's details, then uses the period
 * number from that reply to ask whether the current user took part and to load three tiers of
 * winners. Each request sends the stored Authorization header, and each callback returns early
 * once mDestroyed is set. The two follow-up requests start only after the first reply parses,
 * because both need daaiPeroids. Tiers with more than three winners rotate on timers that post to
 * the UI thread every five seconds. Tapping a prize block opens LockPrizeListActivity for that
 * tier and period.
 */
package com.sydenex.look;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.look.adapter.LockWinList2Adapter;
import com.sydenex.look.adapter.LockWinList3Adapter;
import com.sydenex.look.adapter.LockWinListAdapter;
import com.sydenex.look.beans.LockOpenFundingBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EndLockActivity extends BaseActivity {
    private LockWinListAdapter mAdapter;
    private LockWinList2Adapter mAdapter2;
    private LockWinList3Adapter mAdapter3;
    /**
     * Period number from the first reply. It stays 0 until that reply parses, and it is sent with
     * both follow-up requests and with every prize-list intent.
     */
    private int daaiPeroids;
    /**
     * Full parsed winner reply, kept so the rotation timers can refill their lists from it after
     * they have drained them.
     */
    private LockOpenFundingBean mBean;
    /**
     * Backing lists handed to the three adapters; the timers shrink and refill these same objects
     * in place, so they must not be replaced after the adapters are built.
     */
    List<LockOpenFundingBean.DataBean.LockHouse1Bean> mL1BeanList;
    List<LockOpenFundingBean.DataBean.LockHouse2Bean> mL2BeanList;
    List<LockOpenFundingBean.DataBean.LockHouse3Bean> mL3BeanList;

    private Timer mTimer1;
    private TimerTask mTask1;

    private Timer mTimer2;
    private TimerTask mTask2;

    private Timer mTimer3;
    private TimerTask mTask3;
    /**
     * Set in onDestroy so network replies that arrive after the activity is gone do not touch its
     * views.
     */
    private boolean mDestroyed;

    @BindView(R.id.kongtou_time)
    TextView kongtouTime;

    @BindView(R.id.jx_status)
    TextView jx_status;
    @BindView(R.id.no_win_record1)
    TextView no_win_record1;
    @BindView(R.id.no_win_record2)
    TextView no_win_record2;
    @BindView(R.id.kongtou_end_time)
    TextView kongtou_end_time;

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

    @Override
    protected int getLayoutId() {
        return R.layout.qukuai_end_ui;
    }

    @Override
    protected void initView() {
        // User scrolling is turned off on all three lists, so what they show changes only through
        // the timer rotation.
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager manager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        qukuai_winlist1.setLayoutManager(manager1);
        qukuai_winlist2.setLayoutManager(manager2);
        qukuai_winlist3.setLayoutManager(manager3);
        // Requests start only after each list has its layout manager, so the adapters attached
        // later in initUi always find one in place.
        hindActionBar();
        initData();
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Lists are created before any request so the adapters and timers built later share these
        // exact objects.
        mL1BeanList = new ArrayList<>();

        mL2BeanList = new ArrayList<>();

        mL3BeanList = new ArrayList<>();

        // All three timers are created up front, before any request, so onDestroy can cancel them
        // even if no tier ever starts rotating.
        mTimer1 = new Timer();
        mTimer2 = new Timer();
        mTimer3 = new Timer();

        OkHttpUtils.get()
                .url(WebUrl.LOCKMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String s) {
                        Log.d("tesst", s);
                        // The reply may arrive after the screen is closed; returning here keeps it
                        // from writing to released views.
                        if (mDestroyed) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The data field is read as text and parsed into its own object before
                            // its keys are read.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            daaiPeroids = data.getInt("lockPeriods");
                            Log.d("lockPeroids",""+daaiPeroids);
                            // Server timestamps carry a T between date and time; replacing it with
                            // a space gives the displayed form.
                            String djlStartTime = data.getString("lockStarttime").replace("T", " ");
                            String buyStartTime = data.getString("lockLotterytime").replace("T", " ");
                            String buyEndTime = data.getString("lockEndtime").replace("T", " ");
                            kongtouTime.setText("活动时间:「" + djlStartTime + "-" + buyEndTime + "」");
                            String kaijiangTime = data.getString("lockOuttime").replace("T", " ");
                            kongtou_end_time.setText("锁仓到期时间：" + kaijiangTime);
                            // Both follow-up requests start only here, once daaiPeroids holds the
                            // parsed value; started earlier, they would send period 0.
                            checkIsWin();
                            initUi();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "锁仓信息加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("tessterr", e.toString() + WebUrl.DJLMSG);
                    }
                });
    }

    /**
     * Asks whether the current user joined this period, sending the period and the stored pkId,
     * and writes the outcome into jx_status.
     */
    private void checkIsWin() {
        OkHttpUtils.get()
                .url(WebUrl.LOCKCHECKWIN)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("periods", "" + daaiPeroids)
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String s) {
                        Log.d("checklock", s);
                        if (mDestroyed) {
                            return;
                        }
                        // b is the success flag passed by OnResultCallBack; the body is parsed
                        // only when it is true.
                        if (b) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                // djlType 1, 2 and 3 select the 20%, 30% and 50% tier texts. Any
                                // other value shows lockRemarkinfo when the reply has it, and
                                // otherwise leaves the text unchanged.
                                int djlType = data.getInt("djlType");
                                if (djlType == 1) {
                                    jx_status.setText("您已参与20%档");
                                } else if (djlType == 2) {
                                    jx_status.setText("您已参与30%档");
                                } else if (djlType == 3) {
                                    jx_status.setText("您已参与50%档");

                                } else {
                                    if (data.has("lockRemarkinfo"))
                                        jx_status.setText(data.getString("lockRemarkinfo"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (CODE == 2) {
                            jx_status.setText("您未投款！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("tesstTKERR", e.toString() + WebUrl.ISWIN);
                    }
                });
    }


    /**
     * Loads up to 100 winners for the period into three tiers. A tier with no winners has its
     * block hidden and its no-record text shown instead.
     */
    private void initUi() {
        OkHttpUtils.get()
                .url(WebUrl.LOCKINCOME)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("periods", "" + daaiPeroids)
                .addParams("pageSize", "100")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String s) {
                        Log.d("endresp", s);
                        if (mDestroyed) {
                            return;
                        }
                        if (b) {
                            mBean = new Gson().fromJson(s, LockOpenFundingBean.class);
                            // Entries are copied into the backing list rather than using the
                            // parsed list directly, so the timers can remove from the copy while
                            // the parsed list stays whole for refills.
                            if (mBean.getData().getLockHouse1().size() > 0) {
                                for (int i = 0; i < mBean.getData().getLockHouse1().size(); i++) {
                                    mL1BeanList.add(mBean.getData().getLockHouse1().get(i));
                                }
                            } else {
                                first_prize.setVisibility(View.GONE);
                                no_win_record1.setVisibility(View.VISIBLE);
                            }
                            if (mBean.getData().getLockHouse2().size() > 0) {
                                for (int i = 0; i < mBean.getData().getLockHouse2().size(); i++) {
                                    mL2BeanList.add(mBean.getData().getLockHouse2().get(i));
                                }
                            } else {
                                second_prize.setVisibility(View.GONE);
                                no_win_record2.setVisibility(View.VISIBLE);
                            }
                            if (mBean.getData().getLockHouse3().size() > 0) {
                                for (int i = 0; i < mBean.getData().getLockHouse3().size(); i++) {
                                    mL3BeanList.add(mBean.getData().getLockHouse3().get(i));
                                }
                            } else {
                                third_prize.setVisibility(View.GONE);
                                no_win_record3.setVisibility(View.VISIBLE);
                            }

                            // All three adapters share the item_qkl row layout; each is bound to
                            // its own tier's backing list.
                            mAdapter = new LockWinListAdapter(R.layout.item_qkl, mL1BeanList);
                            mAdapter2 = new LockWinList2Adapter(R.layout.item_qkl, mL2BeanList);
                            mAdapter3 = new LockWinList3Adapter(R.layout.item_qkl, mL3BeanList);
                            mAdapter.openLoadAnimation(3);
                            mAdapter.isFirstOnly(false);

                            mAdapter2.openLoadAnimation(3);
                            mAdapter2.isFirstOnly(false);

                            mAdapter3.openLoadAnimation(3);
                            mAdapter3.isFirstOnly(false);

                            qukuai_winlist1.setAdapter(mAdapter);
                            qukuai_winlist2.setAdapter(mAdapter2);
                            qukuai_winlist3.setAdapter(mAdapter3);

                            // Rotation starts only for a tier with more than three winners. For
                            // example, a tier of 5 rotates and a tier of 3 stays still.
                            if (mBean.getData().getLockHouse1().size() > 3)
                                startCountTime();
                            if (mBean.getData().getLockHouse2().size() > 3)
                                startCountTime2();
                            if (mBean.getData().getLockHouse3().size() > 3)
                                startCountTime3();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("endresperr", e.toString());
                    }
                });
    }

    /**
     * Same rotation as startCountTime, applied to the third tier. Trace with 4 entries: the first
     * tick drops one, leaving 3; later ticks leave 2, then 1; the next tick appends all 4 again,
     * giving 5, and removal resumes.
     */
    private void startCountTime3() {
        mTask3 = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so list and adapter changes are posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mL3BeanList.size() > 1) {
                            mAdapter3.remove(0);

                        } else if (mBean.getData().getLockHouse3().size() > 0) {
                            for (int i = 0; i < mBean.getData().getLockHouse3().size(); i++) {
                                mL3BeanList.add(mBean.getData().getLockHouse3().get(i));
                            }
                            mAdapter3.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        // A delay of 0 drops the first entry as soon as rotation starts; the 5000 ms period sets
        // the pace of each step.
        mTimer3.schedule(mTask3, 0, 5000);

    }

    // Every 5 s drops the first winner entry; once only one is left, the full list is appended again.
    private void startCountTime() {
        mTask1 = new TimerTask() {
            @Override
            public void run() {
                // Each tick posts its work to the UI thread, because the shared list and adapter
                // must only change there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mL1BeanList.size() > 1) {
                            mAdapter.remove(0);

                        } else if (mBean.getData().getLockHouse1().size() > 0) {
                            for (int i = 0; i < mBean.getData().getLockHouse1().size(); i++) {
                                mL1BeanList.add(mBean.getData().getLockHouse1().get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        // Scheduled on mTimer1, which onDestroy cancels together with mTask1.
        mTimer1.schedule(mTask1, 0, 5000);

    }

    /**
     * Second-tier copy of the same rotation, driven by mTimer2 and mTask2 over mL2BeanList.
     */
    private void startCountTime2() {
        mTask2 = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mL2BeanList.size() > 1) {
                            mAdapter2.remove(0);

                        } else if (mBean.getData().getLockHouse2().size() > 0) {
                            for (int i = 0; i < mBean.getData().getLockHouse2().size(); i++) {
                                mL2BeanList.add(mBean.getData().getLockHouse2().get(i));
                            }
                            mAdapter2.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        mTimer2.schedule(mTask2, 0, 5000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (mTimer1 != null) {
            mTimer1.cancel();
            if (mTask1 != null) {
                mTask1.cancel();
            }
            mTimer2.cancel();
            if (mTask2 != null) {
                mTask2.cancel();
            }

            mTimer3.cancel();
            if (mTask3 != null) {
                mTask3.cancel();
            }
        }
    }


    /**
     * Reached through the generated view binding. The extras carry the period as text and the
     * prize level as "1", "2" or "3"; before the first reply parses, the period sent is "0".
     */
    @OnClick({R.id.first_prize, R.id.second_prize, R.id.third_prize})
    public void jumpPrizeList(View view) {
        switch (view.getId()) {
            case R.id.first_prize:
                Intent intent = new Intent(mContext, LockPrizeListActivity.class);
                intent.putExtra("daaiPeroids", "" + daaiPeroids);
                intent.putExtra("prize", "1");
                startActivity(intent);
                break;
            case R.id.second_prize:
                Intent intent2 = new Intent(mContext, LockPrizeListActivity.class);
                intent2.putExtra("daaiPeroids", "" + daaiPeroids);
                intent2.putExtra("prize", "2");
                startActivity(intent2);
                break;
            case R.id.third_prize:
                Intent intent3 = new Intent(mContext, LockPrizeListActivity.class);
                intent3.putExtra("daaiPeroids", "" + daaiPeroids);
                intent3.putExtra("prize", "3");
                startActivity(intent3);
                break;
        }
    }
}
