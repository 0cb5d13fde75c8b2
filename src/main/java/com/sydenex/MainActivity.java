/*
 * Hosts a two-page ViewPager (a NewMainActivity page and a NewAuthorFragment page) and, over it, a
 * share panel and a comment sheet that EventBus events open. initView runs the startup work: it
 * registers for events, requests permissions and stores a device identifier, starts AR face-model
 * loading on a background HandlerThread that reports back through MainActivityHandler, checks for
 * a new app version, and, for a logged-in user, fetches task settings. fenxiang records the chosen
 * video in dqInfo, and every share-panel click handler reads dqInfo, so the panel buttons depend
 * on fenxiang having run first. The comment sheet shares sourceId, evaluatedType, PlNubs, plIndex
 * and plList across showCommitDialog, sendAppraise and getAppraiseList, and it reloads from page 1
 * whenever it is opened or a comment is sent.
 */
package com.sydenex;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.adapter.PLAdapter;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.adapter.FragmentAdapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.DownBean;
import com.sydenex.common.base.ParameterSettingValues;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.beans.PLBean;
import com.sydenex.common.event.LocationEvent;
import com.sydenex.common.event.MainEvent;
import com.sydenex.common.event.MessageWrap;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.task.MyDownLoadAsyncTask;
import com.sydenex.common.viewpager.MyViewPager;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.eventbus.StopAllPlayer;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToComment;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToShare;
import com.sydenex.fragmentvideodemo.bean.eventbus.User;
import com.sydenex.fragmentvideodemo.bean.eventbus.Video;
import com.sydenex.fragmentvideodemo.event.OpenUserEvent;
import com.sydenex.fragmentvideodemo.fragment.NewAuthorFragment;
import com.sydenex.fragmentvideodemo.video.VideoListEvent;
import com.sydenex.newmain.NewMainActivity;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.PermissionsUtil;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.SoftKeyBoardListener;
import com.sydenex.utils.SoftKeyHideShow;
import com.sydenex.utils.SpUtil;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;
import com.sydenex.utils.VersionUtil;
import com.sydenex.video.HotActivity;
import com.sydenex.video.ReportUiActivity;
import com.sydenex.video.TaskBean;
import com.sydenex.video.utils.FileUtils;
import com.google.gson.Gson;
import com.meicam.nvconvertorlib.Logger;
import com.meicam.sdk.NvsStreamingContext;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yuyh.library.imgsel.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionsUtil.IPermissionsCallback so that the PermissionsUtil requests built in
 * initView can report to onPermissionsGranted and onPermissionsDenied once
 * onRequestPermissionsResult forwards the result to them.
 */
public class MainActivity extends BaseActivity implements PermissionsUtil.IPermissionsCallback {
    public static final int INIT_ARSCENE_COMPLETE_CODE = 201;//‘人脸动作识别’模块加载成功回调标志
    public static final int INIT_ARSCENE_FAILURE_CODE = 202; //‘人脸动作识别’模块加载失败回调标志
    public static final int REQUEST_CAMERA_PERMISSION_CODE = 200;
    private static final String TAG = "MainActivity";
    private Dialog alertDialog;
    @BindView(R.id.close_fenxiang)
    TextView closeFenxiang;
    @BindView(R.id.commit)
    View commit;
    private PLAdapter commitAdapter;
    @BindView(R.id.del_work)
    LinearLayout del_work;
    LinearLayout download;
    /**
     * The video and user currently shown in the share panel. fenxiang sets it and may replace it
     * after the user-info request returns. The remen, zf1, download, report and shoucang handlers
     * all dereference it.
     */
    PlayInfo dqInfo;
    @BindView(R.id.et_context)
    EditText et_context;
    @BindView(R.id.fenxiang_rel)
    RelativeLayout fenxiangRel;
    /**
     * Pages of the ViewPager in index order. onPageSelected, onKeyDown, refreshUi and
     * openUserEvent all hard-code index 0 for the NewMainActivity page and index 1 for the author
     * page.
     */
    ArrayList<Fragment> list;
    private HandlerThread mHandlerThread;
    public TranslateAnimation mHiddenAction;
    public TranslateAnimation mShowAction;
    private PermissionsUtil permissionsUtil;
    BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder;
    /**
     * Comments collected across every page loaded so far. The adapter built on page 1 wraps this
     * same list instance, so later pages are shown by appending to it. The list is cleared each
     * time the sheet opens and after each successful send.
     */
    private List<PLBean.BodyBean.RecordsBean> plList;
    @BindView(R.id.pl_refresh)
    SmartRefreshLayout pl_refresh;
    @BindView(R.id.plnubtext)
    TextView plnubtext;
    /**
     * Item position taken from an "openDialog" MessageWrap and sent back in PLOperEvent after a
     * successful send. toComment does not set it, so comments opened that way reuse whatever value
     * was last stored.
     */
    private int position;
    @BindView(R.id.recyclerViewCommit)
    RecyclerView recyclerViewCommit;
    LinearLayout remen;
    @BindView(R.id.report)
    LinearLayout report;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    LinearLayout shoucang;
    @BindView(R.id.shoucang_img)
    ImageView shoucangImg;
    Animation showAction;
    SoftKeyBoardListener softKeyBoardListener;
    TelephonyManager telephonyMgr;
    LinearLayout tongkuan;
    @BindView(R.id.tv_context)
    TextView tv_context;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.tv_shape_yy)
    TextView tv_shape;
    @BindView(R.id.tv_shape2)
    TextView tv_shape2;
    @BindView(R.id.id_viewpager)
    MyViewPager viewPager;
    LinearLayout zf1;
    /**
     * Set only by MainActivityHandler. When it is true, later calls to initARSceneEffect return at
     * once.
     */
    private boolean arSceneFinished = false;
    private boolean initARSceneing = true;
    private boolean isClickRepeat = false;
    /**
     * Constructed during field initialisation, which happens on the main thread, so this handler
     * handles the AR-init result messages on the main thread.
     */
    private MainActivityHandler mHandler = new MainActivityHandler(this);
    /**
     * Result of NvsStreamingContext.hasARModule(). Face-model loading runs only when this value is
     * exactly 1.
     */
    private int mCanUseARFaceType = 0;
    /**
     * Time of the last back press on page 0 that showed the exit toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private long exitTime = 0;
    /**
     * sourceId, evaluatedType and PlNubs identify the item whose comments the sheet shows and hold
     * its comment count. They are set by toComment or handleData and read by every list and send
     * request.
     */
    private String sourceId = "";
    private String evaluatedType = "";
    private int PlNubs = 0;
    private int positions = 0;
    /**
     * Collected state of dqInfo's video, taken from the CHECKCOLLECT response and flipped after
     * each successful toggle. Until that response arrives it keeps the value from the previously
     * shown video.
     */
    private boolean isCollect = false;
    /**
     * Page number for GETPL, starting at 1. Load-more increments it, a failed later page
     * decrements it, and opening the sheet or sending a comment resets it to 1.
     */
    private int plIndex = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The steps depend on their order. EventBus registration comes first, views are looked up
     * before initClick attaches listeners, and the dialog, plList and both animations are created
     * before any share or comment event can use them.
     */
    @Override
    protected void initView() {
        hindActionBar();
        // EventBus throws if the same subscriber registers twice, so the isRegistered check lets
        // initView run again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Looks up the views that have no @BindView. shoucangImg and viewPager are bound as well,
        // and these lookups reassign the same views.
        zf1 = findViewById(R.id.zf1);
        remen = findViewById(R.id.remen);
        shoucang = findViewById(R.id.shoucang);
        download = findViewById(R.id.download);
        shoucangImg = findViewById(R.id.shoucang_img);
        viewPager = findViewById(R.id.id_viewpager);
        // If READ_PHONE_STATE is missing, the whole permission set is requested and the identifier
        // is stored later in onRequestPermissionsResult. Otherwise the identifier is read now.
        // When getDeviceId returns null, the value stored under the Settings.Secure.ANDROID_ID key
        // is used instead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsUtil = PermissionsUtil.with(this)
                    .requestCode(0)
                    .isDebug(true)//开启log
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
        } else {
            telephonyMgr = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
            if (telephonyMgr.getDeviceId() == null) {
                MyApplication.setIMEI(Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            } else {
                MyApplication.setIMEI(telephonyMgr.getDeviceId());
                Log.d("imeizhi", "" + telephonyMgr.getDeviceId());
            }
        }
        // When READ_PHONE_STATE was already granted, permissionsUtil is still null at this point,
        // so the same request is built anyway. This also guarantees that
        // onRequestPermissionsResult, which calls permissionsUtil without a null check, has an
        // object to call.
        if (permissionsUtil == null) {
            permissionsUtil = PermissionsUtil.with(this)
                    .requestCode(0)
                    .isDebug(true)//开启log
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
        }
        // initRl restores saved parameter values before the AR module loading starts.
        // initARSceneEffect returns immediately and finishes its work on its own thread.
        initRl();
        initARSceneEffect();
        NewMainActivity newMainActivity = new NewMainActivity();
        list = new ArrayList<>();
        list.add(newMainActivity);
        list.add(new NewAuthorFragment());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list));
        viewPager.setScanScroll(true);
        // Whether swiping toward the author page is allowed depends on a stored Authorization
        // token. An empty token turns it off. refreshUi later re-decides the same setting from the
        // stored pkId instead.
        if (StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("Authorization"))) {
            System.out.println("_________没登录不能滑动");
            viewPager.setRightHD(false);
        } else {
            viewPager.setRightHD(true);
        }
        // A limit of 2 keeps both pages, and any fragments beside them, alive, so switching pages
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Posts the selected index as a sticky MainEvent ("0" or "1"). Because the event is
            // sticky, a subscriber that registers later still gets the most recent index. Each
            // post replaces the earlier sticky MainEvent.
            @Override
            public void onPageSelected(int position) {
                System.out.println("________________" + position);
                if (position == 1) {
                    EventBus.getDefault().postSticky(MainEvent.getInstance("1"));
                } else if (position == 0) {
                    EventBus.getDefault().postSticky(MainEvent.getInstance("0"));

                }
            }
        });
        // The version check runs for every user, including users who are not logged in. The two
        // task requests below run only after the login check.
        initUpDataVersionCode();
        plList = new ArrayList<>();
        // A single Dialog is reused for every repost. keyBoardShow checks whether it is showing so
        // that typing in it does not open the comment input bar.
        alertDialog = new Dialog(mContext, R.style.dialog);
        setSoftKeyBoardListener();
        // mShowAction slides a view up from one full height below its place to its final place.
        // mHiddenAction does the reverse. Both last 500 ms and are used for the share panel.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        mShowAction.setDuration(500L);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        mHiddenAction.setDuration(500L);
        initClick();
        // A stored pkId of 0 or below, with 0 used when none is stored, means no user is logged
        // in, so the task requests are skipped.
        if (SharedPreUtil.getInt("userInfo","pkId",0)<=0){
            return;
        }
        // Asks for the "fondAndTime" config. On success, data.commonConfigValueTwo goes to
        // setTaskWatch and data.commonConfigValue goes to setTaskLike. If either key is missing,
        // getInt throws, the exception is printed, and the earlier values are kept.
        OkHttpUtils.get().
                url(WebUrl.GETANDCHECK).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("commonConfigKey", "fondAndTime")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                Log.d("checktaskresp", response);
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                        MyApplication.setTaskWatch(jsonObject.getInt("commonConfigValueTwo"));
                        MyApplication.setTaskLike(jsonObject.getInt("commonConfigValue"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("MainActivityzuidicheck", "onError: " + e.toString());
            }
        });
        // Loads the user's daily task counts and stores dayTaskFond and dayTaskView in
        // MyApplication. This request reads pkId with a default of -1, whereas the request above
        // uses getIntegerUserInfo.
        OkHttpUtils.get().url(WebUrl.TASKINFO).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo","pkId",-1))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                Log.d("TASKRESPRESP", response);
                if (isSuccess) {
                    TaskBean taskBean = new Gson().fromJson(response, TaskBean.class);
                    MyApplication.setNetDzNub(taskBean.getData().getDayTaskFond());
                    MyApplication.setNetWatch(taskBean.getData().getDayTaskView());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("TASKRESPRESP", "" + e.toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Quitting the looper stops the AR-init thread and drops any message it has not yet handled.
     * Setting the field to null lets a new instance create a fresh thread.
     */
    @Override
    protected void onDestroy() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        super.onDestroy();
    }

    /**
     * The sticky VideoListEvent and StopAllPlayer events tell video subscribers to stop playback
     * whenever this activity leaves the foreground. Because they are sticky, subscribers that
     * register later also receive them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().postSticky(new VideoListEvent("1"));
        EventBus.getDefault().postSticky(new StopAllPlayer(true));
    }

    /**
     * Loads the face-detection model off the main thread. The work runs in a Handler.Callback on a
     * background HandlerThread. It copies the model file if needed, initialises human detection,
     * loads the fake-face data, and then sends either the complete or the failure code to mHandler
     * on the main thread.
     */
    private void initARSceneEffect() {
        mCanUseARFaceType = NvsStreamingContext.hasARModule();

        if (mCanUseARFaceType != 1 || arSceneFinished) {//必须是高级版模型，且人体动作识别模块尚未加载完成
            //跳过人体动作识别模块的加载
            initARSceneing = false;
            return;
        }

        // The thread is created once and reused when the method runs again. onDestroy quits it and
        // sets the field back to null.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("handlerThread");
            mHandlerThread.start();
        }
        Handler handler = new Handler(mHandlerThread.getLooper(), new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The copy result and the fake-face result are only logged. Whether init counts as
                // a success depends on initHumanDetection alone.
                boolean facemodel = FileUtils.copyFileIfNeed(MainActivity.this, "tt_face.model", "facemode");
                Logger.e(TAG,"copySuccess-->" + facemodel);
                // Joins the app's external files directory with the same folder and file names
                // passed to the copy call above, so the two must change together.
                String ttFaceModelPath = getApplicationContext().getExternalFilesDir(null) + "/facemode/tt_face.model";
                //初始化人体动作识别SDK，并指定tt_face.model模型文件的路径
                boolean succ = NvsStreamingContext.initHumanDetection(MyApplication.getmContext(), ttFaceModelPath, "assets:/2019-07-01-Android.lic", 3);
                boolean fakeface = NvsStreamingContext.setupHumanDetectionData(0,"assets:/facemode/fakeface.dat");
                Logger.e(TAG,"fakefaceSuccess-->"+fakeface);
                if (succ) {
                    mHandler.sendEmptyMessage(INIT_ARSCENE_COMPLETE_CODE);
                } else {
                    //人体动作识别初始化失败
                    mHandler.sendEmptyMessage(INIT_ARSCENE_FAILURE_CODE);

                }
                // Returning false means Handler.handleMessage also runs after the callback. For
                // this anonymous Handler that method does nothing.
                return false;
            }
        });
        // The message value 1 only starts the callback. The callback ignores msg.what.
        handler.sendEmptyMessage(1);


    }

    /**
     * Startup checks that need no network: a developer-setting warning, restoring saved parameter
     * values, and a call into the streaming SDK.
     */
    private void initRl() {
        if (Build.VERSION.SDK_INT >= 17) {
            // ALWAYS_FINISH_ACTIVITIES equal to 1 means the system destroys each activity as soon
            // as the user leaves it. The code only shows a short toast and carries on.
            if (Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1) {
                Toast.makeText(this, "error1!", Toast.LENGTH_SHORT).show();

            }
        }
        // Restores the ParameterSettingValues saved under the "paramter" key. If nothing is saved,
        // the current values are left as they are.
        ParameterSettingValues localParameterSettingValues = (ParameterSettingValues) SpUtil.getObjectFromShare(getApplicationContext(), "paramter");
        if (localParameterSettingValues != null) {
            ParameterSettingValues.setParameterValues(localParameterSettingValues);
        }

        // The returned SDK version is discarded. Only the getInstance call and the query itself
        // run.
        NvsStreamingContext.getInstance().getSdkVersion();
    }

    /**
     * Request code 0 belongs to both PermissionsUtil requests in initView. Only that code posts
     * LocationEvent.
     */
    @Override
    public void onPermissionsGranted(int requestCode, String... perm) {
        if (requestCode == 0) {
            Log.d("weizhipms", "getfinish");
            EventBus.getDefault().post(new LocationEvent());
        }
    }

    /**
     * Nothing is done on denial. onRequestPermissionsResult still re-checks READ_PHONE_STATE on
     * its own.
     */
    @Override
    public void onPermissionsDenied(int requestCode, String... perm) {

    }

    /**
     * 检查更新
     */
    private void initUpDataVersionCode() {

        // Compares the installed version name with data.upVersion using plain string equality, so
        // any difference shows an update. For example, installed "1.2.0" against server "1.3.0"
        // shows the dialog, and so does "1.2.0" against "1.2". Only "1.2.0" against "1.2.0" skips
        // it.
        OkHttpUtils.get().

                url(WebUrl.GETVERSION).build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String response) {
                        Log.d("versionsss", response);
                        if (isSuccess) {
                            DownBean bean = new Gson().fromJson(response, DownBean.class);
                            if (!VersionUtil.getVersionName(MainActivity.this).equals(bean.getData().getUpVersion())) {
                                MainActivity.this.showDialog(bean.getData().getUpDescribe(), bean.getData().getDownloadUrl());
                            }
                        } else {
                            // CODE comes from OnResultCallBack. When the call is not a success and
                            // CODE is 2, the same version comparison starts a download whose
                            // force-update listener finishes this activity.
                            if (CODE == 2) {
                                DownBean bean = new Gson().fromJson(response, DownBean.class);
                                if (!VersionUtil.getVersionName(MainActivity.this).equals(bean.getData().getUpVersion())) {
                                    AllenVersionChecker
                                            .getInstance()
                                            .downloadOnly(UIData.create().setTitle("5G视代升级提醒").setContent(bean.getData().getUpDescribe()).setDownloadUrl(bean.getData().getDownloadUrl()))
                                            .setForceRedownload(true)//强制重新下载apk
                                            .setForceUpdateListener(new ForceUpdateListener() {
                                                @Override
                                                public void onShouldForceUpdate() {

                                                    finish();
                                                }
                                            })
                                            .executeMission(MainActivity.this);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Calls the base callback's error handling first, then logs the failure.
                        super.onError(call, e, id);
                        Log.d("versionsss", e.toString());
                    }
                });


    }

    /**
     * Starts a download-only update mission that always downloads the apk again. Unlike the CODE
     * == 2 path, it sets no ForceUpdateListener, so nothing here finishes the activity.
     */
    private void showDialog(String describe, String downUrl) {

        AllenVersionChecker
                .getInstance()
                .downloadOnly(UIData.create().setTitle("5G视代升级提醒").setContent(describe).setDownloadUrl(downUrl))
                .setForceRedownload(true)//强制重新下载apk
                .executeMission(MainActivity.this);

    }

    /**
     * Every permission result, including the code-1 requests from showConfirmAppPermissions, goes
     * to permissionsUtil first. After that the identifier logic from initView runs again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The identifier is stored again after any permission result once READ_PHONE_STATE is
        // granted, using the same null fallback to the ANDROID_ID key as in initView.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager systemService = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
            if (systemService.getDeviceId() == null) {
                MyApplication.setIMEI(Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            } else {
                MyApplication.setIMEI(systemService.getDeviceId());
                Log.d("imeizhi", "" + systemService.getDeviceId());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the author page returns to page 0 and consumes the key. Back on page 0 goes to
        // exit(). Because super is not called for the back key, the default back handling in
        // onKeyDown never runs from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int i = viewPager.getCurrentItem();
            if (i == 1) {
                viewPager.setCurrentItem(0);
                return true;
            } else
                exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exits only on a second press within 2000 ms. For example, a press at t=10,000 shows the
     * toast and stores exitTime. A press at 11,500 gives a gap of 1,500, so the activity finishes
     * and System.exit(0) ends the process. A press at 12,500 instead gives 2,500 and shows the
     * toast again.
     */
    private void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Only three messages are acted on: "authorback", "startScroll" and "noScroll". Every other
     * MainEvent message is ignored, including the "0" and "1" this activity posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUi(MainEvent event) {
        if (event.getMessage().equals("authorback")) {
                int i = viewPager.getCurrentItem();
                if (i == 1) {
                    viewPager.setCurrentItem(0);
                }
            } else if (event.getMessage().equals("startScroll")) {
            // "startScroll" turns swiping back on only for a logged-in user, meaning a pkId above
            // 0, so a logged-out user stays locked to page 0.
            if (SharedPreUtil.getInt("userInfo","pkId",0)<=0) {
                viewPager.setRightHD(false);
            } else {
                viewPager.setRightHD(true);
            }
        } else if (event.getMessage().equals("noScroll")) {
            viewPager.setRightHD(false);
        }

    }


    /**
     * Posts the author's id in a MainEvent before any page switch. The page then moves to the
     * author page only when isAPPBroughtToBackground returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openUserEvent(OpenUserEvent event) {
        EventBus.getDefault().post(MainEvent.getInstance("author", event.getuId()));
        // isAPPBroughtToBackground returns true when this activity is the top activity, so the
        // page switch happens only while the activity is in front.
        if (isAPPBroughtToBackground(mContext)) {
            viewPager.setCurrentItem(1);
            Log.d("openauthor", "open");
        } else {
            Log.d("openauthor", "false");

        }
    }

    /**
     * 判断activity是否在前台
     *
     * @param mContext
     * @return
     */
    public static boolean isAPPBroughtToBackground(Context mContext) {
        // Looks at the top activity of the most recent running task only.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // Compares the top activity's class name with the runtime class of the given context.
            // They can match only when the context passed in is an activity, and a match returns
            // true. An empty task list or a different class returns false.
            if (!topActivity.getClassName().equals(mContext.getClass().getName())) {
                LogUtils.e("后台");
            } else {
                LogUtils.e("前台");
                return true;
            }
        }
        return false;
    }

    /**
     * Reacts only to non-null events whose flag is true. The subscription is not sticky, so events
     * posted before registration are missed.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void commentData(ToComment event) {
        if (event != null && event.isFlag()) {
            toComment(event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareData(ToShare event) {
        if (event != null && event.isFlag()) {
            fenxiang(event.getInfo());
        }
    }

    /**
     * Opens the comment sheet for a video. evaluatedType "2" is always used here. The count shown
     * is the video's commentNum.
     */
    public void toComment(PlayInfo info) {
        evaluatedType = "2";
        sourceId = info.getVideo().getPkId() + "";
        PlNubs = info.getVideo().getCommentNum();
        /**
         * 调用弹出评论界面
         */
        showCommitDialog(PlNubs + "");
    }

    /**
     * Shows the share panel for the given video straight away, then sends two requests. One loads
     * the author's profile into dqInfo. The other loads whether the video is collected and sets
     * the collect icon.
     */
    public void fenxiang(PlayInfo info) {
        dqInfo = info;
        fenxiangRel.startAnimation(mShowAction);//动画效果
        fenxiangRel.setVisibility(View.VISIBLE);
        User user = info.getUser();
        // The profile request sends the logged-in user's id and the author's id.
        TreeMap map = new TreeMap();
        map.put("myUserId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
        map.put("userId", "" + user.getPkId());
        // This Handler is created on the main thread, so handleMessage runs there. Only msg.what
        // == 1 is handled. On that path the response body is read as JSON.
        new HttpAsyncTask(mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {
                        ResultBase result = (ResultBase) msg.obj;
                        Log.d("gerenxweizhi", "" + result.getBody());
                        Video vi = info.getVideo();
                        JSONObject jsonObject = new JSONObject(result.getBody());
                        if (jsonObject.has("avatarPath")) {
                            user.setHeadPic(jsonObject.getString("avatarPath"));
                        }

                        if (jsonObject.has("name")) {
                            user.setName(jsonObject.getString("name"));
                        }
                        // The user object is changed in place, so the caller's PlayInfo sees the
                        // new avatar and name as well. dqInfo is then rebuilt around the same
                        // video and user. Keys that are missing keep their old values.
                        dqInfo = new PlayInfo(vi, user, 0, null, true);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETUSERINFO), map);
        // Asks whether this video is already collected, using collectType "1" for videos.
        OkHttpUtils.get().url(WebUrl.CHECKCOLLECT)
                .addHeader("Authorization", "" + SharedPreUtil.getStringUserInfo("Authorization"))//传递Token
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("objectId", info.getVideo().getPkId() + "")
                .addParams("collectType", "1")
                .addParams("loginId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .build().execute(new com.sydenex.fragmentvideodemo.callback.OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("shoucangresp", response);
                    if (isSuccess) {
                        // A body of true shows the unshoucang icon and false shows
                        // home_share_btn_collect. The shoucang handler must keep this same
                        // mapping. A JSONException is swallowed and leaves both the icon and
                        // isCollect unchanged.
                        isCollect = jsonObject.getBoolean("body");
                        if (!isCollect) {
                            shoucangImg.setImageDrawable(getResources().getDrawable(R.mipmap.home_share_btn_collect));
                        } else {
                            shoucangImg.setImageDrawable(getResources().getDrawable(R.mipmap.unshoucang));

                        }
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Attaches the share-panel handlers once. Each handler reads dqInfo when it is clicked, so the
     * handlers always act on the video most recently passed to fenxiang.
     */
    private void initClick() {
        del_work.setVisibility(View.GONE);

        // Opens HotActivity with the current video and author.
        remen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When dqInfo has a user with an empty name, the profile is fetched first. The
                // avatar comes from the response, or an empty string if absent, while the name
                // extra still comes from dqInfo. In every other case the activity starts
                // immediately with the stored fields.
                if (dqInfo.getUser() != null && StringUtil.isEmpty(dqInfo.getUser().getName())) {
                    TreeMap map = new TreeMap();
                    map.put("myUserId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
                    map.put("userId", "" + dqInfo.getUser().getPkId());
                    new HttpAsyncTask(mContext, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                try {
                                    ResultBase result = (ResultBase) msg.obj;
                                    Log.d("gerenxweizhi", "" + result.getBody());
                                    Intent intent = new Intent(mContext, HotActivity.class);
                                    JSONObject jsonObject = new JSONObject(result.getBody());
                                    if (jsonObject.has("avatarPath")) {
                                        intent.putExtra("userHead", "" + jsonObject.getString("avatarPath"));
                                    } else {
                                        intent.putExtra("userHead", "");
                                    }

                                    jsonObject.has("name");

                                    intent.putExtra("videoId", "" + dqInfo.getVideo().getPkId());
                                    intent.putExtra("userName", "" + dqInfo.getUser().getName());

                                    intent.putExtra("coverUrl", dqInfo.getVideo().getCoverUrl());
                                    intent.putExtra("playUrl", "" + dqInfo.getVideo().getPlayUrl());
                                    intent.putExtra("userId", "" + dqInfo.getUser().getPkId());
                                    intent.putExtra("title", dqInfo.getVideo().getTitle());
                                    startActivity(intent);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETUSERINFO), map);
                } else {
                    // Uses the user data already in dqInfo, including the headPic that fenxiang
                    // may have filled in.
                    Intent intent = new Intent(mContext, HotActivity.class);
                    intent.putExtra("videoId", "" + dqInfo.getVideo().getPkId());
                    intent.putExtra("userName", "" + dqInfo.getUser().getName());
                    intent.putExtra("userHead", dqInfo.getUser().getHeadPic());
                    intent.putExtra("coverUrl", dqInfo.getVideo().getCoverUrl());
                    intent.putExtra("playUrl", "" + dqInfo.getVideo().getPlayUrl());
                    intent.putExtra("userId", "" + dqInfo.getUser().getPkId());
                    intent.putExtra("title", dqInfo.getVideo().getTitle());
                    startActivity(intent);
                }
            }
        });
        // Reposts the video. The panel is hidden first, then the repost layout is inflated into
        // the shared alertDialog, replacing whatever content the previous repost left there.
        zf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenxiangRel.startAnimation(mHiddenAction);//动画效果
                fenxiangRel.setVisibility(View.GONE);
                Log.d("shoucangrespkid1", dqInfo.getVideo().getPkId() + "");
                Log.d("shoucangrespkid2", dqInfo.getUser().getPkId() + "");
                View view = LayoutInflater.from(mContext).inflate(R.layout.ed_dialogui, null);
                alertDialog.setContentView(view);
                TextView diss_btn = view.findViewById(R.id.diss_btn);
                TextView next_btn = view.findViewById(R.id.next_btn);
                // This local et_context is the dialog's input field. It hides the activity's bound
                // comment input of the same name inside these listeners.
                EditText et_context = view.findViewById(R.id.et_context);
                diss_btn.setOnClickListener(new OnClickFastListener() {
                    @Override
                    public void onFastClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // Empty text shows a toast and sends nothing. Otherwise the request sends the
                // repost text, the original author, the video id, the current user, fixed type,
                // permission, counter and position values, and the stored city code, which
                // defaults to "0536".
                next_btn.setOnClickListener(new OnClickFastListener() {
                    @Override
                    public void onFastClick(View v) {
                        String context = et_context.getText().toString();
                        if (StringUtils.isEmpty(context)) {
                            CommonUtils.showToastShort(mContext, "请填写转发信息！");
                            return;
                        }
                        Map map = new TreeMap();
                        map.put("dynamicTitle", context);
                        map.put("replayFrom", dqInfo.getUser().getPkId());//通过什么用户转发的
                        map.put("relayType", "3");//转发类型
                        map.put("dynamicAuth", "0");//权限
                        map.put("videoId", dqInfo.getVideo().getPkId());//转发的视频id
                        map.put("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
                        map.put("appraNum", "0");
                        map.put("fondNum", "0");//点赞次数
                        map.put("relayNum", "0");
                        map.put("relayPosition", "7");
                        map.put("pushPosition", SharedPreUtil.getString("address", "cityCode", "0536"));
                        new HttpAsyncTask(mContext, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    // Only result code "0" shows the success toast, posts
                                    // TabMessage(3) and closes the dialog. Any other code leaves
                                    // the dialog open with its text.
                                    if ("0".equals(((ResultBase) msg.obj).getCode())) {
                                        CommonUtils.showToastShort(mContext, "转发成功！");
                                        EventBus.getDefault().post(new TabMessage(3));
                                        alertDialog.dismiss();
                                    }
                                }
                            }
                        }).execute(CommonUtils.getUserPostMap(UrlUtils.VIDEODYNAMIC_SAVEVIDEODYNAMIC), map);
                    }
                });
                alertDialog.show();
            }
        });
        // Tapping the panel background or the close button slides the panel out. Both use
        // INVISIBLE, which keeps the panel's layout space, whereas the repost path uses GONE.
        fenxiangRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenxiangRel.startAnimation(mHiddenAction);//动画效果
                fenxiangRel.setVisibility(View.INVISIBLE);
            }
        });
        closeFenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenxiangRel.startAnimation(mHiddenAction);//动画效果
                fenxiangRel.setVisibility(View.INVISIBLE);
            }
        });

        // Downloads the current video's play URL.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {

                    // On API 23 and above this may start an asynchronous permission request and
                    // return at once. If write access is still missing, the click ends here and
                    // the user must tap again after granting it.
                    showConfirmAppPermissions();
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // The download task gets the context and dqInfo's play URL, with 500 as its
                // execute argument.
                new MyDownLoadAsyncTask(mContext, dqInfo.getVideo().getPlayUrl()).execute(500);
            }
        });
        // Opens ReportUiActivity with type "0" and the current video's id.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReportUiActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("typeId", "" + dqInfo.getVideo().getPkId());
                startActivity(intent);

            }
        });

        // Toggles the collected state on the server for the current video.
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("infowhith", dqInfo.getVideo().toString());
                Map map = new TreeMap();
                map.put("objectId", "" + dqInfo.getVideo().getPkId());
                map.put("loginId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
                map.put("collectType", "1");
                new HttpAsyncTask(mContext, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            System.out.println("_________ormyCollect:" + msg.obj);
                            // On result code "0", the icon is set to the opposite of the current
                            // isCollect and then isCollect is flipped. For example, false becomes
                            // the unshoucang icon with isCollect true, the same mapping
                            // CHECKCOLLECT uses. Any other code changes nothing.
                            if ("0".equals(((ResultBase) msg.obj).getCode())) {
                                if (!isCollect) {
                                    shoucangImg.setImageDrawable(getResources().getDrawable(R.mipmap.unshoucang));

                                } else {
                                    shoucangImg.setImageDrawable(getResources().getDrawable(R.mipmap.home_share_btn_collect));

                                }
                                isCollect = !isCollect;
                            }
                        }
                    }
                }).execute(CommonUtils.getUserPostMap(UrlUtils.VIDEOCOLLECT_SAVEORCANCELVIDEOCOLLECT), map);
            }
        });
    }

    /**
     * Requests storage access and READ_PHONE_STATE under request code 1. The results reach
     * onRequestPermissionsResult, which passes them to permissionsUtil.
     */
    public void showConfirmAppPermissions() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Requests write and read storage together when write access is missing.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1
            );
        }
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asks for READ_PHONE_STATE only when no rationale is to be shown. That is the case
            // the first time, or after the user chose not to be asked again. When a rationale is
            // due, no request is made here.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            }
        }
    }

    /**
     * Opens the comment sheet. It sets the header count, shows the sheet and its backdrop, sets
     * listeners that replace those from any earlier opening, and reloads the comment list from
     * page 1.
     */
    public void showCommitDialog(String nub) {
        plnubtext.setText(nub + "条评论");
        // A new layout manager is set on every opening. The adapter is replaced once the first
        // page arrives.
        recyclerViewCommit.setLayoutManager(new LinearLayoutManager(mContext));
        showAction = AnimationUtils.loadAnimation(mContext, R.anim.actionsheet_dialog_in);
        commit.startAnimation(showAction);
        commit.setVisibility(View.VISIBLE);
        tv_shape.setVisibility(View.VISIBLE);
        // Tapping the backdrop hides the sheet and closes the keyboard. tv_shape2 only closes the
        // keyboard, and tv_context opens it for the bound input.
        tv_shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit.setVisibility(View.GONE);
                tv_shape.setVisibility(View.GONE);
                SoftKeyHideShow.closeKeybord(et_context, mContext);
            }
        });
        tv_shape2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyHideShow.closeKeybord(et_context, mContext);
            }
        });
        tv_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyHideShow.openKeybord(et_context, mContext);
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAppraise();
                SoftKeyHideShow.closeKeybord(et_context, mContext);
            }
        });
        // Paging is reset before the fetch. Notifying the old adapter after clearing plList
        // removes the previous item's rows while page 1 is still loading.
        plIndex = 1;
        plList.clear();
        if (commitAdapter != null) {
            commitAdapter.notifyDataSetChanged();
        }
        getAppraiseList();
    }

    /**
     * Sends a comment for the item identified by sourceId and evaluatedType. Input that is empty
     * after trimming shows a toast and sends nothing.
     */
    private void sendAppraise() {
        String content = et_context.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, "请输入评论内容！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The input is cleared before the request is sent, so a failed send does not restore the
        // text.
        et_context.setText("");
        // sourceId is sent as both sourceId and evaluatedId. The logged-in id defaults to -1 when
        // no pkId is stored.
        OkHttpUtils.post().url(WebUrl.SENDPL)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))//传递Token
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("sourceId", "" + sourceId)
                .addParams("evaluatedType", "" + evaluatedType)
                .addParams("evaluatedId", "" + sourceId)
                .addParams("appraiseContent", content)
                .addParams("loginId", "" + SharedPreUtil.getInt("userInfo","pkId",-1))
                .build().execute(new com.sydenex.fragmentvideodemo.callback.OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                Log.d("check_pl", "resp:" + response);
                // On success the header count is raised by one locally, without re-reading it from
                // the server. The list is then reloaded from page 1 so the new comment appears.
                // onError does nothing.
                if (isSuccess) {
                    PlNubs += 1;
                    plnubtext.setText(PlNubs + "条评论");
                    plIndex = 1;
                    plList.clear();
                    if (commitAdapter != null) {
                        commitAdapter.notifyDataSetChanged();
                    }
                    getAppraiseList();
                    // Lets other subscribers update the comment count for the item at this
                    // position.
                    EventBus.getDefault().post(new com.sydenex.common.beans.PLOperEvent(position, evaluatedType));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Loads one page of 20 comments for the current item and appends it to plList. Page 1 builds a
     * new adapter with load-more and like handling. Later pages only report to the load-more state
     * of the existing adapter.
     */
    private void getAppraiseList() {
        OkHttpUtils.post().url(WebUrl.GETPL)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))//传递Token
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("sourceId", "" + sourceId)
                .addParams("evaluatedType", "" + evaluatedType)
                .addParams("page", "" + plIndex)
                .addParams("size", "20")
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo","pkId",-1))
                .build().execute(new com.sydenex.fragmentvideodemo.callback.OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                Log.d("plvalue", response);
                // The inner isSuccess check repeats this one. On a failed response, only pages
                // after the first roll back.
                if (isSuccess) {
                    PLBean bean = new Gson().fromJson(response, PLBean.class);
                    if (isSuccess) {
                        // The records are appended in order to the list the adapter wraps.
                        for (int i = 0; i < bean.getBody().getRecords().size(); i++) {
                            plList.add(bean.getBody().getRecords().get(i));
                        }

                        // The first page never calls loadMoreEnd, even when it holds fewer than 20
                        // rows, so the end is only marked when a later page comes back empty. With
                        // 45 comments, pages 1 and 2 hold 20 each, page 3 holds 5 and completes,
                        // and page 4 holds 0 and ends.
                        if (plIndex == 1) {
                            commitAdapter = new PLAdapter(R.layout.item_video_commit, plList);
                            recyclerViewCommit.setAdapter(commitAdapter);
                            commitAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    plIndex++;
                                    Log.d("plthis", "this");
                                    getAppraiseList();

                                }
                            }, recyclerViewCommit);
                            // Load-more is requested while 3 rows are still left before the end,
                            // rather than only when the last row is reached.
                            commitAdapter.setPreLoadNumber(3);
                            // The adapter passes each row's index in plList as position. Only taps
                            // on like_btn are handled.
                            commitAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (view.getId() == R.id.like_btn) {
                                        OkHttpUtils.post().url(WebUrl.LIKE)
                                                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))//传递Token
                                                .addHeader("imei", MyApplication.getIMEI())
                                                .addParams("loginId", "" + SharedPreUtil.getInt("userInfo","pkId",-1))
                                                .addParams("appraiseId", "" + plList.get(position).getPkId())
                                                .addParams("fondPosition", "1")
                                                .build().execute(new OnResultCallBack() {
                                            @Override
                                            public void onSuccess(boolean isSuccess, String response) {
                                                Log.d("dianzan", response);
                                                if (isSuccess) {
                                                    // After the server confirms, the like state and
                                                    // count are flipped locally from their current
                                                    // values, then the whole list is redrawn. For
                                                    // example, liked with 5 becomes not liked with 4.
                                                    int fondNubs = plList.get(position).getPraisedNum();
                                                    boolean isFond = plList.get(position).getWhetherFond();
                                                    if (isFond) {
                                                        plList.get(position).setWhetherFond(false);
                                                        plList.get(position).setPraisedNum(fondNubs - 1);
                                                    } else {
                                                        plList.get(position).setWhetherFond(true);
                                                        plList.get(position).setPraisedNum(fondNubs + 1);
                                                    }
                                                    commitAdapter.notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {

                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // A non-empty later page lets another load-more follow. An empty page
                            // stops load-more for this adapter.
                            if (bean.getBody().getRecords().size() > 0) {
                                commitAdapter.loadMoreComplete();
                            } else {
                                commitAdapter.loadMoreEnd();
                            }
                        }
                    }
                } else if (plIndex > 1) {
                    // Rolling back plIndex means the next load-more asks for the same page again.
                    // For example, if page 3 fails, plIndex returns to 2 and the retry increments
                    // it back to 3.
                    plIndex--;
                    commitAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("plvalue", e.toString());
                // A network error on a later page rolls back the same way. An error on page 1
                // leaves the sheet empty with no adapter change.
                if (plIndex > 1) {
                    plIndex--;
                    commitAdapter.loadMoreFail();
                }
            }
        });

    }

    /**
     * Moves the comment input bar above the soft keyboard while the keyboard is visible, and
     * removes focus from the input when the keyboard hides.
     */
    private void setSoftKeyBoardListener() {
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            /**
             * 软键盘显示时调用
             *
             * @param height 软键盘的高度
             */
            @Override
            public void keyBoardShow(int height) {
                // While the repost dialog is open, the keyboard belongs to its own input, so the
                // comment bar stays hidden.
                if (alertDialog.isShowing()) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = rl_bottom.getLayoutParams();
                // Bottom padding equal to the reported keyboard height lifts the bar's contents
                // just above the keyboard.
                rl_bottom.setPadding(0, 0, 0, height);
                rl_bottom.setLayoutParams(layoutParams);
                rl_bottom.setVisibility(View.VISIBLE);
                tv_shape2.setVisibility(View.VISIBLE);
                et_context.setFocusable(true);
                et_context.setFocusableInTouchMode(true);
                et_context.setCursorVisible(true);
                et_context.requestFocus();
            }

            /**
             * 软键盘隐藏时调用
             *
             * @param height 软键盘的高度
             */
            @Override
            public void keyBoardHide(int height) {
                // rl_bottom is checked for null because the hide callback may arrive after the
                // bound views are gone.
                if (rl_bottom == null) {
                    return;
                }
                rl_bottom.setVisibility(View.GONE);
                tv_shape2.setVisibility(View.GONE);
                // Making the input unfocusable when the keyboard hides stops it from taking focus
                // again on its own. The touch listener below makes it focusable again.
                et_context.setFocusable(false);
                et_context.setFocusableInTouchMode(false);
                et_context.setCursorVisible(false);
            }
        });


        // A tap on the input toggles the soft keyboard.
        et_context.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onClick(View v) {
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Counts touch events and makes the input focusable again on every second one. A plain tap
        // sends DOWN (count 1) and then UP (count 2), so focus comes back as the tap ends. A MOVE
        // event in between shifts the count. Returning false lets the EditText handle each event
        // normally.
        et_context.setOnTouchListener(new View.OnTouchListener() {

            int flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag++;
                if (flag == 2) {
                    flag = 0;
                    et_context.setFocusable(true);
                    et_context.setFocusableInTouchMode(true);
                    et_context.setCursorVisible(true);
                }
                return false;
            }
        });
    }

    /**
     * "openDialog" and "openPhotos" are checked separately. Any other message is ignored.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(MessageWrap event) {
        if (event.message.equals("openDialog")) {
            evaluatedType = event.getEvaluatedType();
            sourceId = event.getSourceId();
            // The comment count arrives as a string and is parsed to an int. A non-numeric value
            // makes Integer.parseInt throw. The original string is what the header shows.
            PlNubs = Integer.parseInt(event.getPlNubs());
            position = event.getPosition();
            showCommitDialog(event.getPlNubs());
        }
        // Opens the photo preview at the given index.
        if (event.message.equals("openPhotos")) {
            initPhoto(event.getIndex(), event.getList());
        }

    }

    /**
     * Opens the photo previewer. Saved images go to a folder under external storage.
     */
    private void initPhoto(int index, List<String> list) {
        Log.d("dzzddz", index + "...");
        // The save directory is the "fuyaolivea" folder at the root of external storage.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "fuyaolivea");
        photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                .saveImgDir(takePhotoDir); // 保存图片的目录
        // One image uses single preview. Several images use multi preview starting at index. The
        // list is cast to ArrayList, so any other List implementation fails there. An empty list
        // takes neither branch.
        if (list.size() == 1) {
            // 预览单张图片
            photoPreviewIntentBuilder.previewPhoto(list.get(0));
        } else if (list.size() > 1) {
            // 预览多张图片
            photoPreviewIntentBuilder.previewPhotos((ArrayList<String>) list) // 所有图片
                    .currentPosition(index); // 当前预览图片的索引
        }
        // The previewer is started even when the list was empty. In that case the intent carries
        // only the save directory.
        startActivity(photoPreviewIntentBuilder.build());
    }

    /**
     * Receives the AR-init result on the main thread and records it in the enclosing activity's
     * flags.
     */
    class MainActivityHandler extends Handler {

        WeakReference<MainActivity> mWeakReference;

        public MainActivityHandler(MainActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Does nothing once the weak reference has been cleared. Message codes other than the
            // two result codes are ignored.
            final MainActivity activity = mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case INIT_ARSCENE_COMPLETE_CODE:
                        // After a success, later calls to initARSceneEffect skip loading.
                        arSceneFinished = true;//加载完成
                        initARSceneing = false;
                        break;
                    // After a failure, arSceneFinished stays false, so a later call to
                    // initARSceneEffect would try the loading again.
                    case INIT_ARSCENE_FAILURE_CODE:
                        arSceneFinished = false;
                        initARSceneing = false;
                        break;
                }
            }
        }
    }
}
