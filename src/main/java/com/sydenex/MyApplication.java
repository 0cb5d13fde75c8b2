/*
 * Sets up process-wide services when the app starts and keeps static state that screens read and
 * change through static methods. onCreate creates the VideoManager and stores the application
 * context first. It then initialises storage, analytics, the video SDK, the messaging client
 * (configured by options()) and the shared HTTP client, and last registers lifecycle hooks. Like,
 * watch and task calls are forwarded to the static VideoManager, so they depend on onCreate having
 * run. A static block installs the default pull-to-refresh header and footer when the class loads.
 */
package com.sydenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sydenex.common.manager.NvAssetManager;
import com.sydenex.common.server.KeepLifeService;
import com.sydenex.database.manager.MusicCacheDBManager;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.YunxUtils;
import com.sydenex.video.VideoManager;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.meicam.sdk.NvsStreamingContext;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends MultiDexApplication {

    /**
     * Incremented one at a time by setDzNub and overwritten wholesale by setNetDzNub.
     */
    private static int dzNub;//点赞数量

    /**
     * Null until onCreate assigns the application context.
     */
    public static Context getmContext() {
        return mContext;
    }

    public static int getHomeIndex() {
        return homeIndex;
    }

    public static void setHomeIndex(int homeIndex) {
        MyApplication.homeIndex = homeIndex;
    }

    private static int homeIndex;
    public static void setmContext(Context mContext) {
        MyApplication.mContext = mContext;
    }

    /**
     * Entries are removed when their activity is destroyed, so exitActivity calls finish on every
     * activity still alive.
     */
    private  List<Activity> mList = new LinkedList<>();

    /**
     * There is no duplicate check. Adding the same activity twice stores it twice, and the single
     * remove on destroy drops only the first entry.
     */
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    // 遍历所有Activity并finish
    public void exitActivity() {
        // Only activities passed to addActivity and not yet destroyed are in the list. finish does
        // not remove them here; that happens later in onActivityDestroyed. An exception from one
        // finish ends the loop, so activities after it stay open.
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 熱啟動時開屏廣告的顯示方式
     */
    public static int getHomeAdShow() {
        return HomeAdShow;
    }

    public static void setHomeAdShow(int homeAdShow) {
        HomeAdShow = homeAdShow;
    }

    /**
     * 設置熱啟動顯示廣告
     */
    private static int HomeAdShow;


    private static MyApplication instance;

    public static synchronized MyApplication getInstance() {
        if (instance == null)
            instance = new MyApplication();
        return instance;
    }
    private static Context mContext;
    public void onCreate() {
        super.onCreate();
        // Created first because every static like and watch method dereferences manager without a
        // null check.
        manager = new VideoManager();
        Intent startServer = new Intent(this, KeepLifeService.class);
        this.startService(startServer);
        // The steps below pass this context on. options() also reads it indirectly through
        // getAppCacheDir.
        mContext = getApplicationContext();
        ZXingLibrary.initDisplayOpinion(this);//初始化二维码

        MusicCacheDBManager.getInstance(mContext).init();//数据库建立
        SharedPreUtil.init(mContext);//初始化SharedPreferences
        NvsStreamingContext.init(mContext,"assets:/applicationshouquan.lic",1);
        /**初始化特效包素材**/
        NvAssetManager.init(mContext);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Runs in every process of the app, while the UI kit and status observer below run only in
        // the main process.
        NIMClient.init(this, YunxUtils.loginInfo(), options());// SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            NimUIKit.init(mContext);
            // Passing true registers the observer. Each status change is only logged.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
                @Override
                public void onEvent(StatusCode statusCode) {

                    Log.d("chakanzhuangtai",statusCode+"");
                }
            }, true);
        }

        // Cookies are held in memory and persisted to SharedPreferences, so they survive restarts.
        // Connect and read each time out after 10 seconds.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(getApplicationContext()));
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10000L, TimeUnit.MILLISECONDS).readTimeout(10000L, TimeUnit.MILLISECONDS).cookieJar(cookieJar).build();
        // Installs this client as the one OkHttpUtils requests use across the app.
        OkHttpUtils.initClient(client);



        // Each time any activity stops, watch data is reported through upWatchNub; destroyed
        // activities are dropped from mList.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Runs for every activity that stops, including one covered by the next activity,
                // so upValue can be called many times in one session.
                upWatchNub();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the first matching entry. Activities that were never added leave the
                // list unchanged.
                mList.remove(activity);
            }
        });


    }
    /**
     * 配置 SDK 的选项
     */
    private SDKOptions options() {
        // Builds a fresh options object on each call. The storage root comes from
        // getAppCacheDir(mContext), so mContext must already be set. For example, an external
        // cache at /x/cache gives /x/cache/nim.
        SDKOptions options = new SDKOptions();

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，
        options.thumbnailSize = 100;

        // 用户资料SDK本地缓存
        options.userInfoProvider = new UserInfoProvider() {
            // Written by the fetch callback on success. getUserInfo never reads it.
            UserInfo users;
            @Override
            public UserInfo getUserInfo(final String account) {
                // Returns the SDK's locally cached record when one exists.
                UserInfo cached = NIMClient.getService(UserService.class).getUserInfo(account);
                if (cached != null) {
                    return cached;
                }


                List<String> accounts = new ArrayList<>();
                accounts.add(account);
                // On a cache miss, a fetch for this single account starts asynchronously, and this
                // call still returns null at once.
                NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(final List<NimUserInfo> users1) {
                        users = new UserInfo() {
                            @Override
                            public String getAccount() {
                                return account;
                            }

                            @Override
                            public String getName() {
                                // Reads the first element, since only one account was requested.
                                return users1.get(0).getName();
                            }

                            @Override
                            public String getAvatar() {
                                return users1.get(0).getAvatar();
                            }
                        };

                    }

                    @Override
                    public void onFailed(int i) {
                        Log.e("MyApplication", "fetchUserInfo failed: " + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Log.e("MyApplication", "fetchUserInfo exception", throwable);
                    }
                });

                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionTypeEnum, String s) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String s, String s1, SessionTypeEnum sessionTypeEnum) {
                return null;
            }



        };
        // 配置保存图片，文件，log等数据的目录
            options.sdkStorageRootPath = getAppCacheDir(mContext) + "/" + "nim";

        // 配置通知栏消息提醒
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
       // Tapping a message notification opens MainActivity.
       config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.drawable.ic_sms;

        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        // The LED blinks green, on for 1000 ms and then off for 1500 ms, in each cycle.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;

        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";

        options.statusBarNotificationConfig = config;


        return options;
    }


    /**
     * Returns the canonical external cache path when it exists and resolves. Otherwise it returns
     * the external storage root plus the package name, e.g. /storage/emulated/0/com.sydenex.
     */
    static String getAppCacheDir(Context context) {
        // For example, with an external cache at
        // /storage/emulated/0/Android/data/com.sydenex/cache, that canonical path is returned. If
        // getExternalCacheDir is null or getCanonicalPath throws, storageRootPath stays null and
        // the fallback below applies.
        String storageRootPath = null;
        try {
            // SD卡应用扩展存储区(APP卸载后，该目录下被清除)
            // 该存储区的目录为：/storage/sdcard0/Android/data/<application package>/cache
            if (context.getExternalCacheDir() != null)
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // True for both null and an empty string.
        if (TextUtils.isEmpty(storageRootPath)) {
            // SD卡应用公共存储区(APP卸载后，该目录不会被清除)，该存储区域需要写权限!
            storageRootPath = Environment.getExternalStorageDirectory() + "/"
                    + context.getPackageName();
        }

        return storageRootPath;
    }


    /**
     * "0" means not yet known. setIMEI queries the device only when it is handed this value.
     */
    private static String IMEI = "0";
    public static String getIMEI() {
        // Logs the value on every read.
        Log.e("ImeiNum",IMEI);
        return IMEI;
    }


    public static void setIMEI(String IMEI) {
        try {
            // The device is queried only when the argument is "0" and READ_PHONE_STATE is granted.
            // Any other argument, or a denied permission, stores the argument as it is.
            if (IMEI.equals("0") && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);
                // Because of the string concatenation, a null device id is stored as the text
                // "null".
                MyApplication.IMEI = telephonyManager.getDeviceId() + "";
            } else {
                MyApplication.IMEI = IMEI;
            }
        } catch (Exception e) {
            // A null argument makes equals throw above, so null is stored here.
            MyApplication.IMEI = IMEI;
        }

    }

    private static int watchNub;

    /**
     * 点赞统计
     */
    public static int getDzNub() {
        return dzNub;
    }

    /**
     * Takes no argument: each call adds exactly one like and records one like operation in the
     * manager.
     */
    public static void setDzNub() {
        dzNub++;
        manager.addLikeOper();
    }

    public static void setNetDzNub(int dzNub) {
        MyApplication.dzNub = dzNub;
    }

    /**
     * Zeroes the like count and clears the manager's watch time. getWatchNub then reads the
     * cleared value.
     */
    public static void cleanDzAndWatch() {
        dzNub = 0;
        manager.cleanWatchMovieTime();
    }


    /**
     * Assigned in onCreate. Any static method below called before that throws
     * NullPointerException.
     */
    private static VideoManager manager;

    /**
     * 设置点赞视频任务
     */
    public static void setTaskLike(int value) {
        manager.setTaskLike(value);
    }

    /**
     * 设置观看视频任务
     */
    public static void setTaskWatch(int value) {
        manager.setTaskWatch(value);
    }


    /**
     * 设置从网络上获取的观看时间
     */
    public static void setNetWatch(int value) {
        manager.setNetWatchMovieTime(value);
    }

    /**
     * 还没退出的上报数据
     *
     * @param videoId id
     */
    public static void outLoginUpTask(String videoId) {
        manager.outUpTask(videoId);
    }


    /**
     * 获取观看时间
     */
    public static int getWatchNub() {
        // Reads the manager's value, not the watchNub field.
        return manager.getWatchMovieTime();
    }

    /**
     * 观看视频
     *
     */
    public static void addWatchNub(String videoId,int currentPositionWhenPlaying) {

        // Passes the video id and playback position to the manager unchanged.
        manager.addWatchMVTime(videoId, currentPositionWhenPlaying);
    }

    public static void upWatchNub() {
        manager.upValue();
    }


    static {
        //使用SmartRefreshLayout的时候 设置全局的默认刷新头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {

            // Called for each refresh layout that needs a default header. The creators were
            // installed when this class loaded, before onCreate ran.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Both primary colour arguments use the same colour resource.
                layout.setPrimaryColorsId(R.color.color_green_00d3a9, R.color.color_green_00d3a9);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        //使用SmartRefreshLayout的时候 设置全局的默认刷新尾部
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Each layout gets a fresh classic footer with drawable size 20.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }
}
