/*
 * Lets the user pay to promote one video for a chosen number of hours. The video id, owner, title
 * and image URLs arrive as launch extras; initView binds every view, then fills the header and
 * wires the listener. One click listener handles every view by id. The duration overlay keeps a
 * staged pick in thisSelectTime and copies it into selectTime only on OK, while the amount tiles
 * set money directly. The pay button opens a password dialog; the purchase request, carrying
 * selectTime, videoId and money, is sent only after the server accepts the password.
 */
package com.sydenex.video;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.dkplayer.view.CircleImageView;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HotActivity extends BaseActivity {

    CircleImageView headPic;
    TextView title;
    TextView name;
    ImageView coverImg;
    TextView time;
    TextView shifu;
    /**
     * Committed duration in hours, sent as dateNum in the purchase request. It starts at "6" and
     * changes only when the time overlay's OK button commits a staged pick.
     */
    String selectTime = "6";
    TextView btn;
    String coverUrl;
    String playUrl;
    ImageView question;
    RelativeLayout item_question;
    ImageView close;
    private Dialog alertDialog;
    RelativeLayout item_time;
    TextView time12;
    TextView time24;
    TextView time6;
    TextView item_time_ok;
    TextView item_time_close;
    /**
     * Pick staged while the time overlay is open; an empty string means no option was tapped.
     * Every path that closes the overlay clears it, so a cancelled pick never carries over to the
     * next opening.
     */
    String thisSelectTime = "";
    //金额栏
    TextView t10;
    TextView t20;
    TextView t50;
    TextView t100;
    TextView djl_num;
    TextView ts_text;
    RelativeLayout item_money;
    ImageView money_close;

    /**
     * Chosen amount. Zero means no tile has been tapped yet, and the pay button's range check then
     * refuses to continue.
     */
    int money = 0;
    int thisMoney = 0;

    Button money_true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot;
    }

    String userHead;
    String userName;
    String videoId;
    String userId;
    String titles;

    @Override
    protected void initView() {
        setTitleText("DJL上热门");
        // One dialog is built here and reused; each pay-button click replaces its content view
        // rather than creating a new Dialog.
        alertDialog = new Dialog(mContext, R.style.dialog);

        // Each extra is read once here and kept in a field. The purchase request later sends
        // videoId exactly as received.
        Intent data = getIntent();
        videoId = data.getStringExtra("videoId");
        userName = data.getStringExtra("userName");
        userHead = data.getStringExtra("userHead");
        coverUrl = data.getStringExtra("coverUrl");
        playUrl = data.getStringExtra("playUrl");
        userId = data.getStringExtra("userId");
        titles = data.getStringExtra("title");


        headPic = (CircleImageView) findViewById(R.id.headPic);
        title = (TextView) findViewById(R.id.title);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        t10 = (TextView) findViewById(R.id.t10);
        t20 = (TextView) findViewById(R.id.t20);
        t50 = (TextView) findViewById(R.id.t50);
        t100 = (TextView) findViewById(R.id.t100);
        djl_num = (TextView) findViewById(R.id.djl_num);
        shifu = (TextView) findViewById(R.id.shifu);
        btn = (TextView) findViewById(R.id.btn);
        coverImg = (ImageView) findViewById(R.id.coverImg);
        question = (ImageView) findViewById(R.id.question);
        ts_text = (TextView) findViewById(R.id.ts_text);
        item_question = (RelativeLayout) findViewById(R.id.item_question);
        close = (ImageView) findViewById(R.id.close);
        // The alpha uses the 0–255 scale, so the overlay background becomes partly see-through
        // over the page.
        item_question.getBackground().setAlpha(178);
        item_time = (RelativeLayout) findViewById(R.id.item_time);
        item_time_close = (TextView) findViewById(R.id.item_time_close);
        item_time_ok = (TextView) findViewById(R.id.item_time_ok);
        time6 = (TextView) findViewById(R.id.time6);
        time12 = (TextView) findViewById(R.id.time12);
        time24 = (TextView) findViewById(R.id.time24);
        item_time.getBackground().setAlpha(178);
        item_money = (RelativeLayout) findViewById(R.id.item_money);
        money_close = (ImageView) findViewById(R.id.money_close);
        // input is declared at the bottom of the class but must be bound here, before initClick
        // sets its listener and input type.
        input = (EditText) findViewById(R.id.input);
        money_true = (Button) findViewById(R.id.money_true);

        // Both calls use the views found above, so they must stay after the findViewById block.
        initData();
        initClick();

    }

    private void initData() {
        Glide.with(HotActivity.this).load(userHead).into(headPic);
        // The title extra is passed through StringUtils.unicodeToString before display; the raw
        // extra is shown nowhere.
        title.setText(StringUtils.unicodeToString(titles));
        name.setText(userName + "的DJL视频");
        Glide.with(HotActivity.this).load(coverUrl).into(coverImg);
    }

    private void initClick() {
        question.setOnClickListener(mOnClickListener);
        time.setOnClickListener(mOnClickListener);
        coverImg.setOnClickListener(mOnClickListener);
        t10.setOnClickListener(mOnClickListener);
        t20.setOnClickListener(mOnClickListener);
        t50.setOnClickListener(mOnClickListener);
        t100.setOnClickListener(mOnClickListener);
        btn.setOnClickListener(mOnClickListener);
        item_question.setOnClickListener(mOnClickListener);
        close.setOnClickListener(mOnClickListener);
        item_time.setOnClickListener(mOnClickListener);
        item_time_close.setOnClickListener(mOnClickListener);
        item_time_ok.setOnClickListener(mOnClickListener);
        time6.setOnClickListener(mOnClickListener);
        time12.setOnClickListener(mOnClickListener);
        time24.setOnClickListener(mOnClickListener);
        item_money.setOnClickListener(mOnClickListener);
        money_close.setOnClickListener(mOnClickListener);
        input.setOnClickListener(mOnClickListener);
        money_true.setOnClickListener(mOnClickListener);
        // Restricts the field to the numeric keyboard, so only digits can be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Puts all three duration options back to the unselected border. Each caller then highlights
     * one option, so at most one looks selected.
     */
    private void resetTime() {
        time6.setBackgroundResource(R.drawable.remenbiankuang1);
        time12.setBackgroundResource(R.drawable.remenbiankuang1);
        time24.setBackgroundResource(R.drawable.remenbiankuang1);
    }

    private void resetMoney() {
        t10.setBackgroundResource(R.drawable.remenbiankuang1);
        t20.setBackgroundResource(R.drawable.remenbiankuang1);
        t50.setBackgroundResource(R.drawable.remenbiankuang1);
        t100.setBackgroundResource(R.drawable.remenbiankuang1);
    }



    /**
     * Shared handler for every clickable view registered in initClick; the branch is chosen by
     * view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Opening the overlay highlights the committed selectTime. thisSelectTime stays
                // empty here, so pressing OK without tapping an option keeps the current duration.
                case R.id.time:
                    //时间选择
                    resetTime();
                    switch (selectTime) {
                        case "6":
                            time6.setBackgroundResource(R.drawable.remenbiankuang2);
                            break;
                        case "12":
                            time12.setBackgroundResource(R.drawable.remenbiankuang2);
                            break;
                        case "24":
                            time24.setBackgroundResource(R.drawable.remenbiankuang2);
                            break;
                    }

                    item_time.setVisibility(View.VISIBLE);
                    break;
                // Tapping the dimmed backdrop or the close icon hides the amount overlay without
                // changing money.
                case R.id.item_money:
                case R.id.money_close:
                    item_money.setVisibility(View.GONE);
                    break;
                case R.id.item_time_close:
                // Closing by backdrop or close button throws away the staged pick, so selectTime
                // and the time label stay as they were.
                case R.id.item_time:
                    thisSelectTime = "";
                    item_time.setVisibility(View.GONE);
                    break;
                // Tapping an option only stages it and moves the highlight; the time label does
                // not change until OK.
                case R.id.time6:
                    resetTime();
                    thisSelectTime = "6";
                    time6.setBackgroundResource(R.drawable.remenbiankuang2);
                    break;
                case R.id.time12:
                    resetTime();
                    thisSelectTime = "12";
                    time12.setBackgroundResource(R.drawable.remenbiankuang2);
                    break;
                case R.id.time24:
                    resetTime();
                    thisSelectTime = "24";
                    time24.setBackgroundResource(R.drawable.remenbiankuang2);
                    break;
                case R.id.item_time_ok:
                    // For example, open the overlay, tap 24, then OK: selectTime becomes "24" and
                    // the label reads "24小时". With no tap first, thisSelectTime is empty and
                    // selectTime keeps its old value.
                    if (!StringUtils.isEmpty(thisSelectTime)) {
                        selectTime = thisSelectTime;
                        time.setText(selectTime + "小时");
                    }
                    thisSelectTime = "";
                    item_time.setVisibility(View.GONE);
                    break;
                case R.id.question:
                    item_question.setVisibility(View.VISIBLE);

                    break;
                case R.id.item_question:
                case R.id.close:
                    item_question.setVisibility(View.GONE);

                    break;
                // Each tile sets money, shows it in djl_num and in the price line, and writes a
                // fixed figure to ts_text. That figure is 50 times the amount on every tile:
                // 10→500, 20→1000, 50→2500, 100→5000.
                case R.id.t10:
                    resetMoney();
                    money = 10;
                    djl_num.setText(money + "");
                    shifu.setText("实付:￥" + money);
                    ts_text.setText("500");
                    t10.setBackgroundResource(R.drawable.remenbiankuang2);
                    break;
                case R.id.t20:
                    resetMoney();
                    money = 20;
                    djl_num.setText(money + "");
                    ts_text.setText("1000");
                    shifu.setText("实付:￥" + money);
                    t20.setBackgroundResource(R.drawable.remenbiankuang2);
                    break;
                case R.id.t50:
                    resetMoney();
                    money = 50;
                    djl_num.setText(money + "");
                    ts_text.setText("2500");
                    shifu.setText("实付:￥" + money);
                    t50.setBackgroundResource(R.drawable.remenbiankuang2);
                    break;
                case R.id.t100:
                    resetMoney();
                    money = 100;
                    djl_num.setText(money + "");
                    shifu.setText("实付:￥" + money);
                    ts_text.setText("5000");
                    t100.setBackgroundResource(R.drawable.remenbiankuang2);
                    break;
                case R.id.btn:

                    // Every tile value (10 to 100) passes this check. With money still at 0,
                    // control falls to the prompt asking the user to choose an amount.
                    if (money >= 10 && money <= 50000) {
                        // The layout is inflated afresh on each click, so the close and next
                        // listeners below are attached to new views and never pile up on old ones.
                        View contentView = LayoutInflater.from(mContext).inflate(R.layout
                                .ed_dialogui_pay, null);
                        alertDialog.setContentView(contentView);
                        ImageView diss_btn = (ImageView) contentView.findViewById(R.id.diss_btn);
                        TextView next_btn = (TextView) contentView.findViewById(R.id.next_btn);
                        EditText et_context = (EditText) contentView.findViewById(R.id.et_context);
                        // Closing the dialog sends no request and leaves money and selectTime as
                        // chosen.
                        diss_btn.setOnClickListener(new OnClickFastListener() {
                            @Override
                            public void onFastClick(View view) {

                                alertDialog.dismiss();

                            }
                        });
                        next_btn.setOnClickListener(new OnClickFastListener() {
                            @Override
                            public void onFastClick(View view) {
                                // The password is trimmed first. A blank entry shows a prompt and
                                // keeps the dialog open without contacting the server.
                                String content = et_context.getText().toString().trim();
                                if (TextUtils.isEmpty(content)) {
                                    showBaseDialog("请输入支付密码", "ok");
                                } else {

                                    // First request: checks the payment password. The user id
                                    // comes from the "userInfo" preferences key pkId, with -1 sent
                                    // if it is absent.
                                    OkHttpUtils.post().url(WebUrl.CHECKPAYPASSWORD)
                                            .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                            .addHeader("imei", MyApplication.getIMEI())
                                            .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                                            .addParams("passWord", content)
                                            .build()
                                            .execute(new OnResultCallBack() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    Log.d("bodysformylove", "" + e.toString());
                                                }

                                                @Override
                                                public void onSuccess(boolean o, String s) {
                                                    Log.d("PAYCHECKTAG", "onSuccess: " + s);
                                                    // A true flag means the password was accepted. The
                                                    // dialog is dismissed before the purchase request is
                                                    // sent.
                                                    if (o) {
                                                        alertDialog.dismiss();

                                                        Log.d("hotact", "videoId" + videoId + "selectTime" + selectTime + "money" + money);
                                                        // Second request: buys the promotion. It reads
                                                        // selectTime, videoId and money when this callback
                                                        // runs, not when the pay button was pressed.
                                                        OkHttpUtils.post().url(WebUrl.purchaseVideoHot)
                                                                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                                                .addHeader("imei", MyApplication.getIMEI())
                                                                .addParams("dateNum", selectTime + "")
                                                                .addParams("vid", videoId + "")
                                                                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                                                                .addParams("djlNum", money + "")
                                                                .build()
                                                                .execute(new OnResultCallBack() {
                                                                    @Override
                                                                    public void onError(Call call, Exception e, int id) {
                                                                        super.onError(call, e, id);
                                                                        Log.e("hot", String.valueOf(e.getMessage()));
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(boolean o, String s) {
                                                                        Log.d("djlhot", s);
                                                                        // When the flag is false, the body's code field
                                                                        // decides the toast: 0 reports success, 1 payment
                                                                        // failure, and 2 insufficient balance. Any other
                                                                        // code, or a body that is not JSON, shows nothing.
                                                                        if (o) {
                                                                            CommonUtils.showToastShort(HotActivity.this, "帮上热门成功！");
                                                                        } else {
                                                                            try {
                                                                                JSONObject object = new JSONObject(s);
                                                                                if (object.getInt("code") == 0) {
                                                                                    CommonUtils.showToastShort(HotActivity.this, "帮上热门成功！");
                                                                                } else if (object.getInt("code") == 1) {
                                                                                    CommonUtils.showToastShort(HotActivity.this, "支付失败！");
                                                                                } else if (object.getInt("code") == 2) {
                                                                                    CommonUtils.showToastShort(HotActivity.this, "余额不足！");
                                                                                }
                                                                            } catch (JSONException e) {
                                                                                e.getMessage();
                                                                            }

                                                                        }
                                                                    }
                                                                });
                                                    } else {
                                                        // A rejected password shows a toast, and the dialog
                                                        // stays open for another try.
                                                        Toast.makeText(HotActivity.this, "支付密码验证失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });

                                }


                            }
                        });
                        // The dialog is shown only after both listeners are attached to the new
                        // content view.
                        alertDialog.show();
                    } else {
                        // Reached when money is outside the range, in practice when no amount tile
                        // has been tapped yet.
                        showBaseDialog("请选择投放金额", "ok");
                    }
                    break;
            }
        }


    };

    /**
     * Numeric-only field bound in initView; in the shown code it only receives the shared click
     * listener.
     */
    EditText input;


}
