/*
 * Settings screen that mostly opens other screens, plus a few actions of its own: a version check,
 * a camera-permission switch that is saved on the server, cache cleaning, and logout. onCreate
 * inflates the layout and binds the two annotated views with ButterKnife. It then calls initView,
 * initData and setOnClick in that order, because the later two use the views that initView looks
 * up. Cache cleaning reports back through the handler field using message codes 1 and 2. Logout
 * goes through the AlertView callbacks that this activity implements itself.
 */
package com.sydenex.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.DownBean;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.dialog.LoadingDialog;
import com.sydenex.common.event.MainEvent;
import com.sydenex.common.manager.DataCleanManager;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.me.AddIssueActivity;
import com.sydenex.me.LaheiActivity;
import com.sydenex.me.PayMoreActivity;
import com.sydenex.me.editInfo.EditPhoneActivity;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.FileUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;
import com.sydenex.utils.Util;
import com.sydenex.utils.VersionUtil;
import com.sydenex.video.InviteActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the item-click and dismiss listener for the logout alert. The cache alert uses
 * its own item listener but shares this dismiss callback.
 */
public class SettingActivity extends AppCompatActivity implements OnItemClickListener, OnDismissListener {
    /**
     * These views are assigned with findViewById in initView, not by ButterKnife.
     */
    ImageView editBack;
    RelativeLayout findMeRL,phoneRL,feedRL,questionRL,aboutRL,cleanRL,outRL,agreementRL,lahei,inviteRL;
    RelativeLayout check_updata,settingPayPassword;

    @BindView(R.id.sg_5g)
    RelativeLayout sg_5g;

    TextView cleanTV;

    TextView phonetext;

    //拍摄权限设置开关
    @BindView(R.id.switch_btn)
    SwitchView switchView;

    /**
     * Stores the switch state read at click time. The response handler later uses it to decide
     * which value to save locally.
     */
    private boolean isOpened;
    /**
     * Holds whichever alert was shown last; onItemClick and onDismiss both act on this reference.
     */
    private AlertView mAlertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_setting);
        // Binding must come after setContentView and before initData, which reads switchView.
        ButterKnife.bind(this);
        initView();
        initData();
        setOnClick();
    }

    private void initView() {
        editBack = (ImageView) findViewById(R.id.editBack);
        findMeRL = (RelativeLayout) findViewById(R.id.findMeRL);
        phoneRL = (RelativeLayout) findViewById(R.id.phoneRL);
        feedRL = (RelativeLayout) findViewById(R.id.feedRL);
        questionRL = (RelativeLayout) findViewById(R.id.questionRL);
        agreementRL = (RelativeLayout) findViewById(R.id.agreementRL);
        phonetext=findViewById(R.id.phone_text);
        aboutRL = (RelativeLayout) findViewById(R.id.aboutRL);
        cleanRL = (RelativeLayout) findViewById(R.id.cleanRL);
        outRL = (RelativeLayout) findViewById(R.id.outRL);
        cleanTV= (TextView) findViewById(R.id.cleanTV);
        lahei= (RelativeLayout) findViewById(R.id.lahei);
        inviteRL= (RelativeLayout) findViewById(R.id.inviteRL);
        check_updata= (RelativeLayout) findViewById(R.id.check_updata);
        settingPayPassword=findViewById(R.id.settingPayPassword);
        settingPayPassword.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                startActivity(new Intent(SettingActivity.this, PayMoreActivity.class));
            }
        });
        check_updata.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // The version check sends no auth headers.
                OkHttpUtils.get().url(WebUrl.GETVERSION).build().execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean result, String response) {
                        Log.d("versionsss",response);
                        // The response is parsed when result is true or CODE equals 2; every other
                        // case shows the already-latest toast. The versions are compared only as
                        // strings: if the installed version is "1.1" and the server reports "1.2",
                        // they differ and the upgrade dialog opens.
                        if(result || CODE == 2){
                            DownBean downBean=new Gson().fromJson(response,DownBean.class);
                            if (!VersionUtil.getVersionName(SettingActivity.this).equals(downBean.getData().getUpVersion())){
                                showDialog(downBean.getData().getUpDescribe(),downBean.getData().getDownloadUrl());
                            }else {
                                Toast.makeText(SettingActivity.this,"当前已经是最新版本",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(SettingActivity.this,"当前已经是最新版本",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged after the base handling; no toast is shown
                        // here.
                        super.onError(call, e, id);

                        Log.d("versionsss",e.toString());
                    }

                });
            }
        });
        // Appending an empty string turns the stored value into a String before
        // Util.dealPhoneNumber formats it; a null value becomes the text "null".
        phonetext.setText(Util.dealPhoneNumber(SharedPreUtil.getStringUserInfo("phone")+""));
    }

    private void showDialog(String message,String url) {

         // Builds the upgrade prompt with a title, the server's description text and the download
         // URL, and starts it with this activity as context.
         AllenVersionChecker
                .getInstance()
                .downloadOnly(
                           UIData.create().setTitle("5G视代升级提醒").setContent(message).setDownloadUrl(url)
                ).executeMission(SettingActivity.this);
    }

    private void initData() {
        editBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // When no authority value is stored, the switch keeps its layout default. Otherwise 1
        // turns it on and any other number turns it off.
        if (SharedPreUtil.getIntegerUserInfo("authority")!=null){
            Log.d("checkswitch",""+SharedPreUtil.getIntegerUserInfo("authority"));
            if (SharedPreUtil.getIntegerUserInfo("authority")==1){
                switchView.toggleSwitch(true);
            }else {
                switchView.toggleSwitch(false);
            }
        }

        File folder = new File(this.getCacheDir().getPath());
        try {
            // Any exception while measuring the cache is only printed, so cleanTV keeps its layout
            // text.
            String cacheSize2 = DataCleanManager.getCacheSize2();
            cleanTV.setText(cacheSize2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnClick() {
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOpened is read when the tap happens; it decides whether "1" or "0" is sent and
                // which value is saved afterwards.
                isOpened = switchView.isOpened();
                LoadingDialog.getInstance(SettingActivity.this).show();
                String authority;
                if (isOpened) {
                    authority = "1";
                } else {
                    authority = "0";
                }
                // The TreeMap keeps the two parameters in key order. pkId is turned into text by
                // string concatenation.
                Map<String, String> params = new TreeMap<String, String>();
                params.put("pkId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
                params.put("authority", authority);

                // This handler is a new local one for each tap, separate from the handler field
                // used for cache cleaning. The default constructor ties it to the UI thread's
                // looper.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The value is saved locally only when what is 1 and the result code is
                        // "0". In every case the loading dialog is dismissed below.
                        if (msg.what == 1) {
                            if ("0".equals(((ResultBase) msg.obj).getCode())) {
                                CommonUtils.showToastShort(SettingActivity.this, "修改成功！");
                                if(isOpened){
                                    Log.d("checkswitchset","1");
                                   
                                    SharedPreUtil.putInt("userInfo", "authority", 1);
                                }else {
                                    Log.d("checkswitchset","0");
                                   
                                    SharedPreUtil.putInt("userInfo", "authority", 0);
                                }
                            }
                        }
                        LoadingDialog.getInstance(SettingActivity.this)
                                .dismiss();
                    }
                };

                // HttpAsyncTask receives the user post map built from the edit URL and the
                // parameter map, and reports back to the local handler.
                new HttpAsyncTask(SettingActivity.this, handler).execute(
                        CommonUtils.getUserPostMap(UrlUtils.USERINFO_EDITUSERINFO),
                        params);
            }
        });

        sg_5g.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                startActivity(new Intent(SettingActivity.this,SG5GActivity.class));
            }
        });
        inviteRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, InviteActivity.class));
            }
        });
        outRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity itself receives the button callback, and onItemClick below treats
                // position 0 as confirmation of logout.
                mAlertView = new AlertView("提示 ", "确认要退出登录吗?", "取消",
                        new String[]{"退出"}, null, SettingActivity.this,
                        AlertView.Style.Alert, SettingActivity.this).setCancelable(
                        true).setOnDismissListener(SettingActivity.this);
                mAlertView.show();

            }
        });

        cleanRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertView = new AlertView("提示 ", "确认要清理吗?", "取消",
                        new String[]{"清理"}, null, SettingActivity.this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 0 is the clean button; any other position closes the
                                // dialog without cleaning.
                                if (position == 0) {
                                    // what is set to 1 after every delete step finishes, or to 2
                                    // if any step throws. Steps after the failing one are skipped.
                                    final Message msg = new Message();
                                    LoadingDialog.getInstance(SettingActivity.this).show();
                                    try {
                                        // Clears the internal cache first, then removes three
                                        // folders under external storage.
                                        DataCleanManager.cleanInternalCache(SettingActivity.this.getApplicationContext());
                                        //清除视频缓存 start
                                        String str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache/";
                                        FileUtils.deleteFile(new File(str));
                                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/djlcache";
                                        FileUtils.checkDelFile(filePath);
                                        String filePathmusic = Environment.getExternalStorageDirectory().getAbsolutePath() + "/djlmusic";
                                        FileUtils.checkDelFile(filePathmusic);
                                        msg.what = 1;
                                        //清除视频缓存 end
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        msg.what = 2;
                                    }
                                    // This handler is the field declared at the end of the class.
                                    // The one-second delay keeps the loading dialog visible for at
                                    // least that long.
                                    handler.sendMessageDelayed(msg, 1000);
                                }
                            }
                        }).setCancelable(
                        true).setOnDismissListener(SettingActivity.this);
                mAlertView.show();

            }
        });
        phoneRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This request code is the one onActivityResult checks before showing the success
                // toast.
                startActivityForResult(new Intent(SettingActivity.this, EditPhoneActivity.class), 0x1CD);

            }
        });

        feedRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AddIssueActivity.class));
            }
        });
        aboutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
        agreementRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AgreementActivity.class));
            }
        });
        questionRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, QuestionActivity.class));
            }
        });
        lahei.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                startActivity(new Intent(SettingActivity.this, LaheiActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast appears only for RESULT_OK together with the matching request code; every
        // other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x1CD) {
                CommonUtils.showToastShort(SettingActivity.this, "修改成功！");
            }
        }
    }


    @Override
    public void onItemClick(Object o, int position) {
        // The server is told about the logout with the current pkId before the preferences are
        // cleared, because clearing them would erase that id. After clearing, pkId is set to 0,
        // the stored token is overwritten, and subscribers receive a "clean" MainEvent.
        if (position == 0) {
            MyApplication.outLoginUpTask(SharedPreUtil.getIntegerUserInfo("pkId")+"");
            finish();
            mAlertView.dismiss();
            SharedPreUtil.cleanSharedPreference(SettingActivity.this);
            SharedPreUtil.putInt("userInfo", "pkId", 0);
            SharedPreUtil.putString("userInfo", "Authorization", "");
            EventBus.getDefault().post(MainEvent.getInstance("clean"));

        }

    }

    @Override
    public void onDismiss(Object o) {
        // Dismisses whichever alert mAlertView currently refers to, which is the logout alert or
        // the cache alert.
        mAlertView.dismiss();
    }

    /**
     * Receives the cache-clean outcome: 1 resets the size label and shows success, 2 shows
     * failure. Both dismiss the loading dialog, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LoadingDialog.getInstance(SettingActivity.this).dismiss();
                    cleanTV.setText("0.0KB");
                    CommonUtils.showToastShort(SettingActivity.this, "清理完成！");
                    break;
                case 2:
                    LoadingDialog.getInstance(SettingActivity.this).dismiss();
                    CommonUtils.showToastShort(SettingActivity.this, "清理失败！");
                    break;
            }
        }
    };

}
