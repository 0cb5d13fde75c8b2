/*
 * Shows one wallet asset screen: a balance from one endpoint, a paged list of records from another
 * and, in "DJLC" mode, a reinvestment switch kept in step with the server. The "title" extra picks
 * the mode. It is also sent as the assetName query value, and getMsg, doTrans and doPay use it to
 * choose fields, screens and endpoints. Tapping next_btn starts a chain: doTrans asks for an
 * amount, initEditDialog builds a password dialog, onItemClick checks the password on the server,
 * and doPay submits endValue. A successful submit posts a GengXin event, and handleData answers it
 * by reloading the balance and restarting the list at page 1. Every request sends the stored
 * Authorization token, the device IMEI and the stored pkId as userId.
 */
package com.sydenex.qukuai;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.AssetAdapter;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.view.CustomLoadMoreView;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.bean.DJLAssetBean;
import com.sydenex.qukuai.bean.DishMsgBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own AlertView item and dismiss listener and the adapter's load-more
 * listener. Callbacks from the password dialog and from list paging therefore arrive in
 * onItemClick, onDismiss and onLoadMoreRequested below.
 */
public class DJLAssetActivity extends BaseActivity implements OnItemClickListener, OnDismissListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tx_nub)
    TextView tx_nub;
    @BindView(R.id.tit_text)
    TextView tit_text;
    /**
     * getMsg writes the same balance here and into tx_nub, and doTrans parses this field's text as
     * the upper limit for a reinvest amount.
     */
    @BindView(R.id.can_withdrawal_nub)
    TextView can_withdrawal_nub;
    @BindView(R.id.asset_recyclerviewList)
    RecyclerView asset_recyclerviewList;
    @BindView(R.id.next_btn)
    Button next_btn;
    @BindView(R.id.bb_btn)
    Button bb_btn;
    @BindView(R.id.switch_btn)
    SwitchView switchView;
    @BindView(R.id.switch_text)
    TextView swi_text;
    @BindView( R.id.bb_line )
    View bb_line;
    /**
     * One-based page number sent as page. onLoadMoreRequested raises it, initData lowers it again
     * when a later page fails, and handleData resets it to 1.
     */
    private int index=1;
    /**
     * Sent as size with every list request.
     */
    private int pageSize=10;
    private InputMethodManager imm;
    private AlertView payPassWdViewExt;
    private EditText payPwName;
    private String titleText;
    private AssetAdapter mAdapter;
    /**
     * Collects rows across pages. The adapter is built over this same list, so adding rows or
     * clearing it in handleData changes what the adapter shows.
     */
    private List<DJLAssetBean.DataBean> mList;
    /**
     * Amount accepted by the dialog in doTrans, read later by doPay after the password check; it
     * stays null until that dialog accepts a value.
     */
    private Double endValue;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    /**
     * Starts at -1, is taken from the intent in DJLC mode, and is then replaced by the server
     * value in initSwitchButton, where 1 means on.
     */
    private int isReInvestment=-1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_djlasset;
    }

    @Override
    protected void initView() {
        setTitleBarBKG(getResources().getColor(R.color.wallet_color));
        titleText=getIntent().getStringExtra("title");
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it has already happened.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // DJLC mode shows the switch and its label and hides bb_btn and its divider line; every
        // other title leaves those views as the layout has them.
        if(titleText.equals("DJLC")){
            next_btn.setText("复投");
            setTitleText("分红收益");
            isReInvestment = getIntent().getIntExtra("isReInvestment",-1);
            swi_text.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.VISIBLE);
            bb_line.setVisibility(View.GONE);
            bb_btn.setVisibility(View.GONE);
            initSwitchButton();
        }else{
            setTitleText("质押资产");
            tit_text.setText("质押赎回记录");
        }
        // mList must exist before initData runs, because its callback adds rows to it.
        mList=new ArrayList<>();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext, OrientationHelper.VERTICAL,false);
        asset_recyclerviewList.setLayoutManager(linearLayoutManager);
        bb_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {

                setIntentClass(NewFTActivity.class);
            }
        });
        // Both requests start together, and their callbacks may arrive in either order; they write
        // to different views.
        getMsg();
        initData();
    }

    /**
     * Loads the stored reinvestment flag to set the switch and next_btn. It then installs a click
     * handler that submits each change and puts the view back when the submit fails.
     */
    private void initSwitchButton(){
        //判断按钮的开启关闭状态
        OkHttpUtils.get()
                .url(WebUrl.GETWALLETASSET)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei",MyApplication.getIMEI())
                .addParams("userId",SharedPreUtil.getInt("userInfo","pkId",-1)+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("dishresp",response);
                        if(success){
                            DishMsgBean dishMsgBean = new Gson().fromJson(response, DishMsgBean.class);
                            isReInvestment = dishMsgBean.getData().getIsReInvestment();
                            // A value of 1 hides next_btn while reinvestment is on; any other
                            // value shows it and turns the switch off.
                            if (isReInvestment == 1){
                                switchView.toggleSwitch(true);
                                next_btn.setVisibility(View.GONE);
                            }else{
                                next_btn.setVisibility(View.VISIBLE);
                                switchView.toggleSwitch(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int errorCode) {
                        Log.d("disherr",""+e.toString());
                    }
                });

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isR is final so the callbacks below can read it; 1 sends on and 2 sends off.
                final int isR ;
                // The switch's state as read after the tap decides the request. For example,
                // turning it on sends isReInvestment=1 and hides next_btn at once, before the
                // server answers.
                if(switchView.isOpened()){
                    isR = 1;
                    next_btn.setVisibility(View.INVISIBLE);
                }else{
                    isR = 2;
                    next_btn.setVisibility(View.VISIBLE);
                }
                //提交按钮的开启关闭状态
                OkHttpUtils.post()
                        .url(WebUrl.SWITCHFORASSET)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei",MyApplication.getIMEI())
                        .addParams("userId",SharedPreUtil.getInt("userInfo","pkId",-1)+"")
                        .addParams("isReInvestment",isR+"")
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean success, String response) {
                                Log.d("dishresp",response);
                                // A rejected submit puts the view back. For isR=1 the switch goes
                                // off again and next_btn reappears; for isR=2 the switch goes back
                                // on and next_btn is hidden.
                                if(!success){
                                    switchView.toggleSwitch(isR != 1);
                                    next_btn.setVisibility(isR == 1 ? View.VISIBLE : View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int errorCode) {
                                Log.d("disherr",""+e.toString());
                                // Same rollback as for a rejected submit.
                                switchView.toggleSwitch(isR != 1);
                                next_btn.setVisibility(isR == 1 ? View.VISIBLE : View.INVISIBLE);
                            }
                        });
            }
        });

    }

    /**
     * Fetches page index for this asset and adds its rows to mList. On page 1 it also creates and
     * sets up the adapter; on later pages it only reports the load-more state.
     */
    private void initData(){
        OkHttpUtils.get()
                .url(WebUrl.GETWALLETASSETDETAILS)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei",MyApplication.getIMEI())
                .addParams("assetName",titleText+"")
                .addParams("page",index+"")
                .addParams("size",pageSize+"")
                .addParams("userId",SharedPreUtil.getInt("userInfo","pkId",-1)+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("dishlistresp",response+"userId"+SharedPreUtil.getInt("userInfo","pkId",-1));
                        if(success){
                            DJLAssetBean djlAssetBean = new Gson().fromJson(response, DJLAssetBean.class);
                            for(int i=0;i<djlAssetBean.getData().size();i++){
                                mList.add(djlAssetBean.getData().get(i));
                            }
                            // Page 1, whether the first load or a reload from handleData, builds a
                            // new adapter over mList, hooks this activity up for load-more and
                            // asks for the next page when 3 items remain.
                            if(index==1){
                                mAdapter=new AssetAdapter(R.layout.item_wallet, mList,titleText);
                                asset_recyclerviewList.setAdapter(mAdapter);
                                mAdapter.setOnLoadMoreListener(DJLAssetActivity.this,asset_recyclerviewList);
                                mAdapter.setLoadMoreView(new CustomLoadMoreView());
                                mAdapter.setPreLoadNumber(3);
                            }else{
                                // An empty later page ends paging, and a non-empty one lets the
                                // next load-more fire. For example, with size 10, page 3 returning
                                // 0 rows calls loadMoreEnd.
                                if (djlAssetBean.getData().size() > 0) {
                                    mAdapter.loadMoreComplete();
                                } else {
                                    mAdapter.loadMoreEnd();
                                }
                            }
                        }else if(index>1 && mAdapter!=null){
                            index--;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int errorCode) {
                        Log.d("dishlisterr",""+e.toString());
                        if(index>1 && mAdapter!=null){
                            index--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });

    }

    /**
     * Reads the wallet balances and shows the one that matches the mode in both number fields:
     * "DJL" picks getDjl and any other title picks getDjc.
     */
    private void getMsg(){
        OkHttpUtils.get()
                .url(WebUrl.GETWALLETASSET)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei",MyApplication.getIMEI())
                .addParams("userId",SharedPreUtil.getInt("userInfo","pkId",-1)+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("dishresp",response);
                        if(success){
                            DishMsgBean dishMsgBean = new Gson().fromJson(response, DishMsgBean.class);
                            if(titleText.equals("DJL")){
                                can_withdrawal_nub.setText(dishMsgBean.getData().getDjl()+"");
                                tx_nub.setText(dishMsgBean.getData().getDjl()+"");
                            }else{
                                can_withdrawal_nub.setText(dishMsgBean.getData().getDjc()+"");
                                tx_nub.setText(dishMsgBean.getData().getDjc()+"");
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int errorCode) {
                        Log.d("disherr",""+e.toString());
                    }
                });

    }

    /**
     * Bound by the generated binding class, which wraps it in a debouncing listener.
     */
    @OnClick(R.id.next_btn)
    public void nextBtnOper() {
        doTrans();
    }

    /**
     * Builds a fresh password AlertView each time doTrans accepts an amount, with a cancel button,
     * one confirm button and an inflated form holding the password field. It also sets imm, which
     * closeKeyboard needs, so it must run before onItemClick.
     */
    private void initEditDialog(){
        //获取键盘服务，用于调起和关闭系统键盘
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        payPassWdViewExt = new AlertView("提示", "请输入您的支付密码！", "取消", null, new String[]{"完成"}, this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        payPwName = (EditText)extView.findViewById(R.id.etName);
        payPwName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean open = imm.isActive();
                payPassWdViewExt.setMarginBottom(open &&hasFocus?120:0);//输入框获取焦点且键盘打开时上移弹窗
                System.out.println(open);
            }
        });
        payPassWdViewExt.addExtView(extView);
    }

    /**
     * Handles only the password dialog and ignores callbacks from any other source or with
     * position -1. Other positions hide the keyboard and check the password.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if(o==payPassWdViewExt && position!=-1){
            closeKeyboard(payPwName,payPassWdViewExt);
            String pw = payPwName.getText().toString();
            if(pw.isEmpty()){
                Toast.makeText(this,"请输入支付密码！",Toast.LENGTH_SHORT).show();
            }else{
                // Only a success response goes on to doPay, which reads the endValue stored by
                // doTrans. A rejected password shows a dialog, and a network error shows only a
                // toast.
                OkHttpUtils.post()
                        .url(WebUrl.CHECKPAYPASSWORD)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei",MyApplication.getIMEI())
                        .addParams("userId",SharedPreUtil.getInt("userInfo","pkId",-1)+"")
                        .addParams("passWord",pw.trim())
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean success, String response) {
                                Log.d("payresp", "onSuccess: "+response);
                                if(success){
                                    doPay();
                                }else{
                                    showBaseDialog("支付密码验证失败","ok");
                                }

                            }

                            @Override
                            public void onError(Call call, Exception e, int errorCode) {
                                Log.d("payresperr",""+e.toString());
                                Toast.makeText(mContext,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        }


    }

    /**
     * In "DJL" mode this opens NewHzActivity. Otherwise it asks for a reinvest amount in a dialog
     * that accepts decimal numbers.
     */
    private void doTrans(){
        if(titleText.equals("DJL")){
            setIntentClass(NewHzActivity.class);
        }else{
            final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mContext);
            builder.setTitle("请输入复投数量!")
                    .setPlaceholder("在此输入")
                    .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            CharSequence text = builder.getEditText().getText();
                            // Empty text only shows a toast and leaves the dialog open.
                            if (text != null && text.length() > 0) {
                                // The limit is whatever getMsg last wrote to can_withdrawal_nub.
                                Double value = Double.valueOf(can_withdrawal_nub.getText().toString().trim());
                                try{
                                    // Text that Double cannot parse, such as "1.2.3", shows a
                                    // toast and leaves the dialog open.
                                    endValue = Double.valueOf(text.toString());
                                }catch (NumberFormatException e){
                                    Toast.makeText(mContext,"输入有误！请检查输入",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Equal amounts pass: with 5.0 shown, entering 5 goes on and 5.01
                                // is refused.
                                if(value<endValue){
                                    Toast.makeText(mContext,"金额超出！请核对数量",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The amount dialog closes only after the amount passes these
                                // checks; then the password dialog is built fresh and shown.
                                dialog.dismiss();
                                initEditDialog();
                                payPassWdViewExt.show();

                            } else {
                                Toast.makeText(mContext, "请填入金额", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).create(mCurrentDialogStyle).show();
        }
    }

    /**
     * Submits endValue to one of two endpoints depending on the mode: "DJL" posts djlNum and any
     * other title posts djlcNum. Each branch shows a success or failure tip for 1.5 s, and on
     * success posts GengXin so handleData reloads.
     */
    private void doPay(){
        if(titleText.equals("DJL")){
            OkHttpUtils.post()
                    .url(WebUrl.DJLCLUBRECHARGE)
                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei",MyApplication.getIMEI())
                    .addParams("djlNum",endValue+"")
                    .addParams("userId",SharedPreUtil.getInt("userInfo","pkId",-1)+"")
                    .build()
                    .execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String response) {
                            Log.d("dishresp",response);
                            if(success){

                                final QMUITipDialog tipDialog = new QMUITipDialog.Builder(mContext)
                                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                                        .setTipWord("划转成功")
                                        .create();
                                tipDialog.show();
                                // The timer is used only for its finish after 1500 ms, which
                                // closes the tip; onTick does nothing.
                                new CountDownTimer(1500, 1000){
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        tipDialog.dismiss();

                                    }
                                }.start();
                                // Posted without waiting for the tip to close.
                                EventBus.getDefault().post(new GengXin());

                            }else {
                                // The msg field of a failure response becomes the tip text. If the
                                // body has no msg, the JSONException is only printed and no tip is
                                // shown.
                                try {
                                    String msg = new JSONObject(response).getString("msg");
                                    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(mContext)
                                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                                            .setTipWord(""+msg)
                                            .create();
                                    tipDialog.show();
                                    new CountDownTimer(1500, 1000){
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            tipDialog.dismiss();

                                        }
                                    }.start();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int errorCode) {
                            Log.d("disherr",""+e.toString());
                        }
                    });
        }else{
            OkHttpUtils.post()
                    .url(WebUrl.DJLCLUBREINPUT)
                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei",MyApplication.getIMEI())
                    .addParams("djlcNum",endValue+"")
                    .addParams("userId",SharedPreUtil.getInt("userInfo","pkId",-1)+"")
                    .build()
                    .execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String response) {
                            Log.d("dishresp",response);
                            if(success){
                                try {
                                    String mss = new JSONObject(response).getString("msg");
                                    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(mContext)
                                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                                            .setTipWord(mss)
                                            .create();
                                    tipDialog.show();
                                    new CountDownTimer(1500, 1000){
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            tipDialog.dismiss();

                                        }
                                    }.start();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Posted after the try block, so the refresh happens even when the
                                // success body has no readable msg.
                                EventBus.getDefault().post(new GengXin());

                            }else {
                                try {
                                    String msg = new JSONObject(response).getString("msg");
                                    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(mContext)
                                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                                            .setTipWord(""+msg)
                                            .create();
                                    tipDialog.show();
                                    new CountDownTimer(1500, 1000){
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            tipDialog.dismiss();

                                        }
                                    }.start();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int errorCode) {
                            Log.d("disherr",""+e.toString());
                        }
                    });

        }
    }
    /**
     * Runs on the main thread for each GengXin event. It reloads the balance, empties mList and
     * restarts at page 1, so initData builds a new adapter over the same list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleData(GengXin event) {
        getMsg();
        index = 1 ;
        mList.clear();
        if (mAdapter != null) {
            // Notifying right after the clear keeps the old adapter in step with the emptied list
            // until the new adapter is attached.
            mAdapter.notifyDataSetChanged();
        }
        initData();
    }

    @Override
    public void onDismiss(Object o) {
    }

    /**
     * Needs the imm set by initEditDialog. It also removes the bottom margin that the focus
     * listener may have added.
     */
    private void closeKeyboard(EditText editText,AlertView alertView){
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        alertView.setMarginBottom(0);
    }

    /**
     * Called by the adapter as the list nears its end. The page number is raised first so initData
     * fetches the next page, and initData lowers it again if that page fails.
     */
    @Override
    public void onLoadMoreRequested() {
        index++;
        initData();
    }

    /**
     * Unregisters from EventBus so GengXin events stop reaching an activity that has been
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault() != null){
            EventBus.getDefault().unregister(this);
        }
    }
}
