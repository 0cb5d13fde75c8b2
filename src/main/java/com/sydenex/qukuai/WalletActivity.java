/*
 * Shows the user's wallet: it fetches the wallet address and DJL amounts with three GET requests
 * and fills the bound views with the results. initView builds the QR panel animations, registers
 * with EventBus, wires the buttons, calls initData and sets up a two-page income/expense pager.
 * initData first calls getPTNub, which sends the balance and totals requests, and then requests
 * the address itself. Replies arrive asynchronously, and djlWalletAddress stays null until the
 * address reply parses. The QR image, the clipboard copy and the extras for the withdraw, recharge
 * and transfer screens all read that field at the time they run, and a TransWrap event re-sends
 * the requests.
 */
package com.sydenex.qukuai;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.beans.TabEntity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.login.activity.SettingPasswordActivity;
import com.sydenex.qukuai.event.TransWrap;
import com.sydenex.qukuai.fragment.ExpendFragment;
import com.sydenex.utils.BitMapUtils;
import com.sydenex.utils.SharedPreUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity {
    /**
     * Request code for the scan screen started from the title bar; onActivityResult only handles
     * results that carry this code.
     */
    private static int QRCODE_CODE = 119;

    public TranslateAnimation mShowAction;//打开二维码窗口的动画
    public TranslateAnimation mHiddenAction;//关闭二维码窗口的动画

    @BindView(R.id.tb_view)
    CommonTitleBar titleBar;

    @BindView(R.id.lock_nubs)
    TextView lock_nubs;//锁仓量(整数)
    @BindView(R.id.lock_nubs_end)
    TextView lock_nubs_end;//锁仓量(小数)
    @BindView(R.id.lock_ck_nub)
    TextView lock_ck_nub;//领用DJL的数量(整数)
    @BindView(R.id.lock_ck_nub_end)
    TextView lock_ck_nub_end;//领用DJL的数量(小数)
    @BindView(R.id.qkl_terrace_nub)
    TextView qkl_terrace_nub;
    @BindView(R.id.qkl_terrace_nub_end)
    TextView qkl_terrace_nub_end;
    @BindView(R.id.qkl_djl_nub)
    TextView qkl_djl_nub;
    @BindView(R.id.qr_code)
    ImageView qr_code;
    @BindView(R.id.dish_btn)
    Button dish_btn;
    @BindView(R.id.address_msg_btn)
    LinearLayout address_msg_btn;
    @BindView(R.id.qrcode_show)
    RelativeLayout qrcode_show;
    @BindView(R.id.address_sk_nub)
    TextView address_sk_nub;//收款二维码上面的地址
    @BindView(R.id.fenxiang_rel_1)
    RelativeLayout fenxiangRel;//分享二维码
    @BindView(R.id.fenxiang_qrcode)
    TextView fenxiang_qrcode;//分享
    @BindView(R.id.close_fenxiang)
    TextView close_fenxiang;//关闭二维码图片
    @BindView(R.id.qrcode_ui)
    RelativeLayout qrcode_ui;
    @BindView(R.id.download)
    LinearLayout download;//下载图片

    @BindView(R.id.all_income)
    TextView all_income;//累计收入(整数)
    @BindView(R.id.all_income_end)
    TextView all_income_end;
    @BindView(R.id.all_expend)
    TextView all_expend;//累计支出(整数)
    @BindView(R.id.all_expend_end)
    TextView all_expend_end;
    @BindView(R.id.withdraw_btn)
    Button withdraw_btn;
    @BindView(R.id.wallet_copy)
    Button wallet_copy;

    @BindView(R.id.tl_1)
    CommonTabLayout tabLayout_1;
    /**
     * Tab entities are added in the same order as fragments, so tab index 0 is income and index 1
     * is expense in both the tab bar and the pager.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private TabEntity tabWork;
    private TabEntity tabDt;
    private TabEntity tabLove;
    /**
     * Page titles indexed by pager position in MyPagerAdapter.getPageTitle; the array needs at
     * least as many entries as fragments.
     */
    private String[] mTitles = {"收入", "支出"};

    @BindView(R.id.tab_container)
    ViewPager mViewPager;
    /**
     * Filled in initView before the adapter is set; MyPagerAdapter reads its size and items
     * directly.
     */
    ArrayList<Fragment> fragments;

    @BindView(R.id.qkl_address)
    TextView qkl_address;
    //我的钱包地址
    private String djlWalletAddress;

    @BindView(R.id.tv_shape_yy)
    TextView tv_shape_yy;

    //钱包地址的二维码图片
    private Bitmap mBitmap;

    @Override
    protected void initView() {
        hindActionBar();
        // Y moves from one own-height below (1.0 relative to self) to its resting place (0.0), so
        // the share panel slides up into view over 500 ms.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);

        // The reverse of mShowAction: the panel slides from its place down by one own height,
        // before it is made INVISIBLE.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);

        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters to match.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                Log.d("actititi", "" + action);
                // The left button closes the screen; the right button (the scan icon) scans an address to pay.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                } else if (action == CommonTitleBar.ACTION_RIGHT_BUTTON) {
                    startActivityForResult(new Intent(mContext, SecondActivity.class), QRCODE_CODE);
                }
            }
        });
        // Sends the network requests before the tabs are built; the callbacks run later and only
        // touch views that are already bound.
        initData();

        /*************** Tab菜单的创建 *********************/
        tabWork = new TabEntity("收入", R.mipmap.icon_back, R.mipmap.icon_back);
        tabDt = new TabEntity("支出", R.mipmap.icon_back, R.mipmap.icon_back);
        fragments = new ArrayList<>();
        Bundle work = new Bundle();
        // Each ExpendFragment gets the endpoint to load in "values" and a "status" of "1" for
        // income or "2" for expense.
        work.putString("values", WebUrl.INCOME);
        work.putString("status", "1");
        Bundle dt = new Bundle();
        dt.putString("values", WebUrl.EXPENDITURE);
        dt.putString("status", "2");
        fragments.add(ExpendFragment.newInstance(work));
        fragments.add(ExpendFragment.newInstance(dt));
        mTabEntities.add(tabWork);
        mTabEntities.add(tabDt);
        // Keeps the tab bar and the pager in step in both directions: a tab tap moves the pager,
        // and a swipe updates the tab.
        tabLayout_1.setTabData(mTabEntities);
        tabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updating only when the index differs keeps the two listeners from setting each
                // other again for a position they already show.
                if (tabLayout_1.getCurrentTab() != position) {
                    tabLayout_1.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set after the fragments list is filled, because getCount reads
        // fragments.size().
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        //区块链地址确认
        tv_shape_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the receive-address panel that openAddressMsgUi shows.
                qrcode_show.setVisibility(View.GONE);
            }
        });
        //区块链复制地址
        wallet_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the older android.content.ClipboardManager, whose setText puts plain text
                // on the clipboard.
                ClipboardManager cmb = (ClipboardManager) WalletActivity.this.getSystemService(WalletActivity.this.CLIPBOARD_SERVICE);
                // Until the address request succeeds, djlWalletAddress is null and nothing is
                // copied.
                if (djlWalletAddress == null) {
                    return;
                }
                cmb.setText("" + djlWalletAddress);
                Toast.makeText(WalletActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        //提币
        withdraw_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts GetTBActivity with status "2" and the wallet address under both "address"
                // and "djlWalletAddress"; both extras are null until the address reply has parsed.
                Intent intent = new Intent(mContext, GetTBActivity.class);
                intent.putExtra("status", "2");
                intent.putExtra("address", djlWalletAddress);
                intent.putExtra("djlWalletAddress", djlWalletAddress);
                startActivity(intent);
            }
        });
        //充值: the wallet's DJL to the platform account
        findViewById(R.id.recharge_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the withdraw button but opens GetMoneyActivity with status "1" and the
                // same two address extras.
                startActivity(new Intent(mContext, GetMoneyActivity.class).putExtra("status", "1")
                        .putExtra("address", djlWalletAddress).putExtra("djlWalletAddress", djlWalletAddress));
            }
        });
        //分享二维码
        fenxiang_qrcode.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // The animation starts before the panel becomes visible so the slide-up is seen
                // from its first frame.
                fenxiangRel.startAnimation(mShowAction);
                fenxiangRel.setVisibility(View.VISIBLE);
            }
        });
        //保存图片
        download.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // Writes into a "picture" folder at the root of external storage; the millisecond
                // timestamp prefix gives each save its own file name, such as
                // "<millis>djlshare.png".
                File fileDir1 = new File(Environment.getExternalStorageDirectory(), "picture");
                File fileDir = new File(fileDir1, System.currentTimeMillis() + "djlshare.png");
                if (!fileDir1.exists()) {
                    // mkdir creates only this one folder level, which is enough because the
                    // external storage root already exists.
                    fileDir1.mkdir();
                }
                // Passes the whole qrcode_ui layout, not the mBitmap field, to
                // BitMapUtils.saveBitmap together with the target file.
                BitMapUtils.saveBitmap(qrcode_ui, fileDir);
                // Sends a media-scanner broadcast for the new file so that gallery apps can list
                // it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(fileDir);
                intent.setData(uri);
                mContext.sendBroadcast(intent);
                Toast.makeText(WalletActivity.this, "图片已保存到" + fileDir, Toast.LENGTH_LONG).show();
            }
        });
        //关闭二维码  二维码保存图片
        close_fenxiang.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                fenxiangRel.startAnimation(mHiddenAction);
                // INVISIBLE rather than GONE keeps the panel's layout space while it is hidden.
                fenxiangRel.setVisibility(View.INVISIBLE);
            }
        });

        //点击进入
        dish_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // Opens DishActivity through the base class helper setIntentClass, as the two
                // handlers below do for their screens.
                setIntentClass(DishActivity.class);
            }
        });
        //点击进入打赏
        enter_ds.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                setIntentClass(ExceptionalWalletActivity.class);
            }
        });
        //点击进入锁仓详情
        enter_cc.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                setIntentClass(LockDatailsActivity.class);
            }
        });
    }

    @BindView(R.id.enter_cc)
    ImageView enter_cc;
    @BindView(R.id.enter_ds)
    ImageView enter_ds;

    /**
     * 向服务器请求获取钱包的地址信息
     */
    private void initData() {
        //获取用户的奖励币锁仓激励币和
        getPTNub();
        // Requests the wallet details for the stored user id; if "pkId" is missing, getInt's
        // default sends "-1" as userId.
        OkHttpUtils.get()
                .url(WebUrl.GETWALLETMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                Log.d("KEVINTAG", "onSuccess: " + response);
                // isSuccess and CODE come from OnResultCallBack; a failed reply whose CODE is 2
                // sends the user to SettingPasswordActivity and closes this screen.
                if (isSuccess) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // The "data" member is read as a string and parsed again as its own
                        // JSONObject.
                        JSONObject obj = new JSONObject(object.getString("data"));
                        djlWalletAddress = obj.getString("djlWalletAddress");
                        // This one null check guards every view write below; when it fails, the
                        // address is still stored but no view is updated.
                        if (qkl_address != null) {
                            // Encodes the address as a 400x400 QR bitmap with no centre logo, and
                            // keeps it in mBitmap.
                            mBitmap = CodeUtils.createImage("" + djlWalletAddress, 400, 400, null);
                            qr_code.setImageBitmap(mBitmap);
                            qkl_address.setText("" + djlWalletAddress);
                            address_sk_nub.setText("" + djlWalletAddress);
                            // Formats to exactly six decimals, then strips trailing zeros and a
                            // trailing dot: 12.5 becomes "12.500000" and then "12.5", and 3
                            // becomes "3.000000", then "3.", then "3".
                            DecimalFormat df = new DecimalFormat("0.000000");
                            String djlNub = df.format(obj.getDouble("walletDjlNum"));
                            // Strips only when a dot follows at least one character, so the
                            // zero-stripping never eats into an integer such as "100".
                            if (djlNub.indexOf(".") > 0) {
                                // The reluctant "0+?" is anchored at the end, so it still removes
                                // the whole trailing run of zeros and never any zero before a
                                // non-zero digit.
                                djlNub = djlNub.replaceAll("0+?$", "");//去掉多余的0
                                djlNub = djlNub.replaceAll("[.]$", "");//如最后一位是.则去掉
                            }
                            qkl_djl_nub.setText(djlNub);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (CODE == 2) {
                    // Opens the password screen and finishes this one, so back navigation does not
                    // return to an empty wallet.
                    setIntentClass(SettingPasswordActivity.class);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("bodysformylove", "" + e.toString());
            }
        });
    }

    /**
     * 获取用户的奖励DJL和锁仓的DJL数量
     */
    private void getPTNub() {
        // First of two independent requests; their callbacks write to different views, so their
        // reply order does not matter.
        OkHttpUtils.get()
                .url(WebUrl.GETPTNUB)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                Log.d("KEVINTAGpt11", "onSuccess: " + response);
                if (isSuccess) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject obj = new JSONObject(object.getString("data"));
                        // These three fields are read with getString and keep the server's own
                        // text, while userDjlNum is read again as a double for six-decimal
                        // formatting.
                        String sumDjlNum = obj.getString("sumDjlNum");//锁仓DJL
                        String rewardDjlCoinNum = obj.getString("rewardDjlCoinNum");//领用的DJL
                        String userDjlNum = obj.getString("userDjlNum");//用户的DJL余额
                        // Guards all three amount pairs; when qkl_terrace_nub is null, none of
                        // them are written.
                        if (qkl_terrace_nub != null) {
                            DecimalFormat df = new DecimalFormat("0.000000");
                            // Same six-decimal format and zero-stripping as walletDjlNum in
                            // initData: 0.1 becomes "0.100000" and then "0.1".
                            String terraceNub = df.format(obj.getDouble("userDjlNum"));
                            if (terraceNub.indexOf(".") > 0) {
                                terraceNub = terraceNub.replaceAll("0+?$", "");//去掉多余的0
                                terraceNub = terraceNub.replaceAll("[.]$", "");//如最后一位是.则去掉
                            }
                            // Splits the value into an integer view and a decimal view that starts
                            // with the dot: "12.5" shows as "12" and ".5". Without a dot the
                            // integer view is set and the _end view is cleared.
                            if (!terraceNub.contains(".")) {
                                qkl_terrace_nub.setText("" + terraceNub);
                                qkl_terrace_nub_end.setText("");
                            } else {
                                String integer = terraceNub.substring(0, terraceNub.indexOf("."));
                                qkl_terrace_nub.setText(integer);
                                String decimal = terraceNub.substring(terraceNub.indexOf("."), terraceNub.length());
                                qkl_terrace_nub_end.setText(decimal);
                            }
                            //内容显示
                            if (!rewardDjlCoinNum.contains(".")) {
                                // rewardDjlCoinNum is split as the server sent it, without
                                // reformatting: "8.50" shows as "8" and ".50".
                                lock_ck_nub.setText(rewardDjlCoinNum);
                                lock_ck_nub_end.setText("");
                            } else {
                                String integer = rewardDjlCoinNum.substring(0, rewardDjlCoinNum.indexOf("."));
                                lock_ck_nub.setText(integer);
                                String decimal = rewardDjlCoinNum.substring(rewardDjlCoinNum.indexOf("."), rewardDjlCoinNum.length());
                                lock_ck_nub_end.setText(decimal);
                            }
                            // Same split for sumDjlNum into lock_nubs and lock_nubs_end: "200"
                            // fills lock_nubs and clears the _end view.
                            if (!sumDjlNum.contains(".")) {
                                lock_nubs.setText(sumDjlNum);
                                lock_nubs_end.setText("");
                            } else {
                                String integer = sumDjlNum.substring(0, sumDjlNum.indexOf("."));
                                lock_nubs.setText(integer);
                                String decimal = sumDjlNum.substring(sumDjlNum.indexOf("."), sumDjlNum.length());
                                lock_nubs_end.setText(decimal);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("ptnub", "" + e.toString());
            }
        });
        //累计收入和累计支出
        OkHttpUtils.get()
                .url(WebUrl.GETTOTAL)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                // Handles the reply of the second request, the accumulated income and expense
                // totals for the same user id.
                Log.d("KEVINTAGpt", "onSuccess: " + response);
                if (isSuccess) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject obj = new JSONObject(object.getString("data"));
                        // Both totals are kept as the server's strings, so their decimal digits
                        // are shown exactly as sent.
                        String sumInCome = obj.getString("sumInCome");
                        String sumExpenditure = obj.getString("sumExpenditure");
                        // Guards both income and expense views with a single check on all_income.
                        if (all_income != null) {
                            //内容显示
                            if (!sumInCome.contains(".")) {
                                // Split example: "1520.75" shows "1520" in all_income and ".75" in
                                // all_income_end; "1520" clears the end view.
                                all_income.setText(sumInCome);
                                all_income_end.setText("");
                            } else {
                                String integer = sumInCome.substring(0, sumInCome.indexOf("."));
                                all_income.setText(integer);
                                String decimal = sumInCome.substring(sumInCome.indexOf("."), sumInCome.length());
                                all_income_end.setText(decimal);
                            }
                            //内容显示
                            if (!sumExpenditure.contains(".")) {
                                // Same split for sumExpenditure into all_expend and
                                // all_expend_end.
                                all_expend.setText(sumExpenditure);
                                all_expend_end.setText("");
                            } else {
                                String integer = sumExpenditure.substring(0, sumExpenditure.indexOf("."));
                                all_expend.setText(integer);
                                String decimal = sumExpenditure.substring(sumExpenditure.indexOf("."), sumExpenditure.length());
                                all_expend_end.setText(decimal);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("ptnub", "" + e.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        if (requestCode == QRCODE_CODE && data != null) {
            // A result with no extras is ignored; a result_type of 1 carries the decoded text in
            // "result_string", and 2 reports a decode failure.
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Result types other than 1 and 2 fall through with no action.
            if (bundle.getInt("result_type") == 1) {
                checkQrCode(bundle.getString("result_string"));
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    //用扫描到的地址打开转账界面
    private void checkQrCode(String address) {
        Log.d("erweima", address);
        // Opens TransferActivity with the scanned text as the target "address" and the user's own
        // address, possibly still null, as "djlWalletAddress".
        Intent intent = new Intent(mContext, TransferActivity.class);
        intent.putExtra("address", "" + address);
        intent.putExtra("djlWalletAddress", djlWalletAddress);
        startActivity(intent);
    }


    /**
     * 显示收款二维码界面
     */
    @OnClick(R.id.address_msg_btn)
    public void openAddressMsgUi() {
        // Shows the receive panel; tv_shape_yy and the back key both hide it again with GONE.
        qrcode_show.setVisibility(View.VISIBLE);
    }

    /**
     * 按返回键时先关闭收款二维码界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the receive panel is visible, Back closes only the panel and consumes the key;
        // otherwise normal Back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                qrcode_show.getVisibility() == View.VISIBLE) {
            qrcode_show.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleData(TransWrap mTrans) {
        // Runs on the main thread for each TransWrap posted, re-sending the address request and
        // the balance and totals requests so the views show fresh figures.
        initData();
        getPTNub();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no TransWrap event is delivered to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * FragmentPagerAdapter keeps each created fragment in the FragmentManager; getItem only
     * supplies it the first time a position is shown.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two pages, the income and expense ExpendFragment instances built in initView.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives "收入" and 1 gives "支出", matching the fragment order.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
