/*
 * Shows the user's wallet asset figures and links to the detail screens. initView registers the
 * activity on the default EventBus, wires the click listeners, puts an empty DishMsgBean in place
 * and calls initData. initData fetches the asset data, parses it into msgBean and fills the bound
 * text views. Any GengXin event posted while the activity is alive runs initData again on the main
 * thread. onDestroy unregisters from EventBus, pairing with the register in initView.
 * isReInvestment and msgBean carry values from the latest successful response to the screens
 * opened from here.
 */
package com.sydenex.qukuai;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.bean.DishMsgBean;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.video.DayTaskActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资产的数据页面
 */
public class DishActivity extends BaseActivity {


    /**
     * DishActivity_ViewBinding assigns these fields. It also attaches the click handlers for
     * jump_djl and jump_djlc, which call jumpDJL and jumpDJLC.
     */
    @BindView(R.id.jump_djl)
    LinearLayout jump_djl;
    @BindView(R.id.jump_djlc)
    LinearLayout jump_djlc;
    @BindView(R.id.details_btn)
    TextView details_btn;
    @BindView(R.id.djl_nub)
    TextView djl_nub;
    @BindView(R.id.djlc_nub)
    TextView djlc_nub;
    @BindView(R.id.asset_all)
    TextView asset_all;
    @BindView(R.id.level_img)
    ImageView level_img;
    @BindView(R.id.level_text)
    TextView level_text;
    @BindView(R.id.ydy_all)
    TextView ydy_all;
    @BindView(R.id.total_hint)
    TextView total_hint;
    @BindView(R.id.lastdayasset_nub)
    TextView lastdayasset_nub;

    /**
     * Holds the most recent parsed response. It starts as an empty bean in initView and is
     * replaced on each successful load. setRightOper reads it.
     */
    DishMsgBean msgBean;
    @BindView(R.id.day_task_btn)
    ImageView day_task_btn;
    /**
     * Stays -1 until a response arrives. A tap on jump_djlc before then forwards -1.
     */
    private int isReInvestment = -1;

    @Override
    protected void initView() {
        setTitleBarBKG(getResources().getColor(R.color.wallet_color));
        setTitleText("VIP室");
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setRightImage(R.drawable.invite_img);
        details_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                setIntentClass(DjlXqActivity.class);
            }
        });
        msgBean = new DishMsgBean();
        initData();

        day_task_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                startActivity(new Intent(mContext, DayTaskActivity.class));
            }
        });
    }

    /**
     * Sends a GET carrying the stored Authorization value and the device IMEI as headers. The
     * userId comes from the "userInfo" preference "pkId"; when that key is absent it defaults to
     * -1 and is sent as the string "-1". The view is updated only when the callback's flag is
     * true.
     */
    private void initData() {
        OkHttpUtils.get().url(WebUrl.GETWALLETASSET)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build().execute(new OnResultCallBack() {


            @Override
            public void onSuccess(boolean bl, String resp) {
                Log.d("dishresp", resp);
                if (bl) {
                    msgBean = new Gson().fromJson(resp, DishMsgBean.class);
                    // The binding sets the views to null on unbind. This check skips the update
                    // when the response arrives after that.
                    if (djl_nub != null) {
                        djl_nub.setText("" + msgBean.getData().getDjl());
                        djlc_nub.setText("" + msgBean.getData().getDjc());
                        lastdayasset_nub.setText("昨日总收益($) " + msgBean.getData().getIncomeAllYesterday());
                        // Both balances arrive as strings and are parsed before adding. For
                        // example, "1.5" and "2.25" give 3.75, shown as "3.75", while "1" and "1"
                        // show as "2.0".
                        double all = Double.parseDouble(msgBean.getData().getDjl()) + Double.parseDouble(msgBean.getData().getDjc());
                        asset_all.setText("" + all);
                        isReInvestment = msgBean.getData().getIsReInvestment();

                        ydy_all.setText(msgBean.getData().getDollar());
                        total_hint.setText(msgBean.getData().getMap().getDollar());

                        // When the level name equals the fixed value, only the text label is set.
                        // For any other level, the picture is loaded from the URL in the response.
                        if (msgBean.getData().getMap().getLevelName().equals("平民")) {
                            level_text.setText("VIP用户");
                        } else {
                            Glide.with(mContext).load(msgBean.getData().getMap().getLevelPic()).into(level_img);
                        }


                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Failures are only logged, so the views keep whatever values they last showed.
                Log.d("disherr", "" + e.toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dish;
    }

    /**
     * The invitation count and team income come from msgBean and are passed as strings. They
     * reflect the latest successful response.
     */
    @Override
    public void setRightOper() {
        super.setRightOper();
        Intent intent = new Intent(mContext, InviteWalletActivity.class);
        intent.putExtra("allInvite", msgBean.getData().getInvitationNumber() + "");
        intent.putExtra("teamIncome", msgBean.getData().getTeamIncome() + "");
        startActivity(intent);
    }

    /**
     * Triggered through the binding's debounced listener. It opens the asset screen with title
     * "DJL".
     */
    @OnClick(R.id.jump_djl)
    public void jumpDJL() {
        Intent intent = new Intent(mContext, DJLAssetActivity.class);
        intent.putExtra("title", "DJL");
        startActivity(intent);
    }

    /**
     * Opens the same screen as jumpDJL but with title "DJLC", and adds the cached isReInvestment
     * value.
     */
    @OnClick(R.id.jump_djlc)
    public void jumpDJLC() {
        Intent intent = new Intent(mContext, DJLAssetActivity.class);
        intent.putExtra("title", "DJLC");
        intent.putExtra("isReInvestment", isReInvestment);
        startActivity(intent);
    }

    /**
     * Lets other screens request a refresh by posting a GengXin event.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(GengXin event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
    }
}
