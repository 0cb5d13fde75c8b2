/*
 * Publishes a recorded video in three steps: get upload credentials from the app server, upload
 * the file to Alibaba Cloud VOD, then save the post record on the server. The file path arrives
 * through a sticky event. saveMovie checks the title and posts it with the file name to get
 * uploadAuth, videoId and uploadAddress. upForAli queues the file on the client that initView
 * created and starts it. A successful upload calls netWorkForUpMovies, which sends the video id,
 * title, visibility, place and location code. Picker screens append text to the title or set the
 * place through onActivityResult, and visibility changes through a WhoSeeWrap event.
 */
package com.sydenex.follow.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.event.VideoFinishListener;
import com.sydenex.common.event.WhoSeeWrap;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.douvideo.DouVideoCaptureActivity;
import com.sydenex.douvideo.DouVideoEditActivity;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UpMovieActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    public static final int REQUESTCODENAME = 101;
    public static final int CVT = 102;
    public static final int LOCATION = 103;

    @BindView(R.id.title)
    EditText title_;
    @BindView(R.id.ht_btn)
    Button ht_btn;
    @BindView(R.id.at_btn)
    Button at_btn;
    @BindView(R.id.jump_addindex)
    LinearLayout jump_addindex;
    @BindView(R.id.jump_whatsee)
    LinearLayout jump_whatsee;
    @BindView(R.id.index_text)
    TextView index_text;
    @BindView(R.id.location_text)
    TextView location_text;
    @BindView(R.id.whatsee_text)
    TextView whatsee_text;
    @BindView(R.id.save)
    Button save;
    /**
     * Filled from SelectLocationActivity's result and sent as "city". It is "-1" when the user
     * chose to hide the place, and empty if no place was picked.
     */
    private String locationId = "";
    /**
     * Shown in whatsee_text. Any label other than the two matched in netWorkForUpMovies is sent as
     * 3.
     */
    private String whoSeeStatus = "公开";//1：公开 2：好友 3：自己
    /**
     * Set only by the sticky video event. saveMovie sends its file name and upForAli uploads the
     * file at this path.
     */
    private String filePath;
    private SvideoInfo svideoInfo;

    private String TAG = "UpMovieActivity";
    private String uploadAuth;
    private String uploadAddress;
    private String voideId;

    @Override
    protected void initView() {
        // EventBus throws on a second register of the same subscriber, so the check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitleText("发布");
        uploader = new VODUploadClientImpl(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_up_movie;
    }

    /**
     * Sticky delivery hands over the last posted path even if it was posted before this screen
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetMoviePathEvent(VideoFinishListener listener) {
        filePath = listener.getVideoPath();
    }

    @OnClick(R.id.save)
    public void saveMovie() {
        // Final so the callbacks can later pass the same title to upForAli and netWorkForUpMovies.
        final String title = title_.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showBaseDialog("标题内容不能为空！", "ok");
            return;
        }
        OkHttpUtils
                .post()
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("title", title + "")
                .addParams("fileName", new File(filePath).getName())
                .url(WebUrl.MOVIEFILEUPDATA)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        try {
                            // The "result" field holds JSON text, so it is parsed a second time to
                            // reach the three keys.
                            String result = new JSONObject(response).getString("result");
                            JSONObject jsonObject = new JSONObject(result);
                            uploadAuth = jsonObject.getString("uploadAuth");
                            voideId = jsonObject.getString("videoId");
                            uploadAddress = jsonObject.getString("uploadAddress");
                            // A response missing any of the three keys ends in the catch below,
                            // which shows a dialog, so nothing is uploaded.
                            upForAli(uploadAddress, uploadAuth, title);
                        } catch (JSONException e) {
                            Log.d("kankanlaierr", e.toString());
                            showBaseDialog("获取上传凭证失败，请重试", "ok");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showBaseDialog("网络错误，请检查网络后重试", "ok");
                    }
                });
    }

    private void upForAli(final String uploadAddress, final String uploadAuth, final String title) {
        // The dialog cannot be dismissed by the user. It stays until onUploadSucceed or
        // onUploadFailed cancels it; token expiry and retries leave it showing.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在上传视频");
        progressDialog.setMessage("...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(title);
        vodInfo.setDesc("视频上传");
        vodInfo.setCateId(19);
        List<String> tags=new ArrayList<>();
        tags.add("短视频");
        vodInfo.setTags(tags);
        // Queues the same path whose file name went to the server in saveMovie, with the title, a
        // fixed category id and a single tag.
        uploader.addFile(filePath, vodInfo);
        // Built before init because init takes this callback and start begins calling it.
        callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                Log.d("alipao","success");
                // The uploader's thread may call back again, and Looper.prepare throws on a thread
                // that has a looper. It is quit before loop, which runs what was posted and returns.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                netWorkForUpMovies(title);
                progressDialog.cancel();
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // Called on the uploader's thread, which has no looper; the dialogs need the main one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        showBaseDialog("视频上传失败，请检查网络后重试","ok");
                    }
                });
                Log.d("alipao","onfailed"+code+"msg"+message);
                OSSLog.logError("onfailed ------------------ "
                        + info.getFilePath() + " " + code + " " + message);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                Log.d("alipao","onProgress");
                OSSLog.logDebug("onProgress ------------------ "
                        + info.getFilePath() + " " + uploadedSize
                        + " " + totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                Log.d("alipao","onExpired");
                OSSLog.logError("onExpired ------------- ");
                Toast.makeText(UpMovieActivity.this, "凭证到期", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Log.d("alipao","onUploadRetry");
                OSSLog.logError("onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                Log.d("alipao","onUploadRetryResume");
                OSSLog.logError("onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                Log.d("alipao","onUploadStarted");
                OSSLog.logError("onUploadStarted ------------- ");
                // The credentials from saveMovie are attached to the file only when its upload
                // starts, not when it is queued.
                uploader.setUploadAuthAndAddress(info, uploadAuth, uploadAddress);
            }
        };
        uploader.init(callback);
        uploader.setPartSize(1000000);
        uploader.start();
    }

    /**
     * uploader is created once in initView. callback is replaced on every upForAli call.
     */
    VODUploadClient uploader;
    VODUploadCallback callback;

    @OnClick(R.id.at_btn)
    public void jumpAtFriend() {
        startActivityForResult(new Intent(mContext, ATFriendActivity.class), REQUESTCODENAME);
    }

    @OnClick(R.id.ht_btn)
    public void jumpConversation() {
        startActivityForResult(new Intent(mContext, SearchConversationActivity.class), CVT);
    }

    @OnClick(R.id.jump_addindex)
    public void jumpSelectIndex() {
        startActivityForResult(new Intent(mContext, SelectLocationActivity.class), LOCATION);
    }

    @OnClick(R.id.jump_whatsee)
    public void jumpWhoSee() {
        // No request code is used. whoSeeStatus changes only in handleData, when a WhoSeeWrap
        // event arrives.
        setIntentClass(WhoSeeActivity.class, whoSeeStatus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the title and place untouched. The three checks are
        // independent, but each request code matches only one.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODENAME) {
                String context = data.getStringExtra("context");
                addEditValue(context);
            }
            if (requestCode == CVT) {
                String cvtname = data.getStringExtra("cvtname");
                addEditValue(cvtname);
            }
            if (requestCode == LOCATION) {
                location_text.setText(data.getStringExtra(SelectLocationActivity.LOCATIONTITLE));
                locationId = data.getStringExtra(SelectLocationActivity.LOCATIONID);
            }
        }
    }

    private void addEditValue(String name) {
        String s = title_.getText().toString() + name;
        title_.setText(s);
        title_.setSelection(s.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initView; the sticky event stays posted for the next
        // subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    public void handleData(WhoSeeWrap wrap) {
        whoSeeStatus = wrap.getMessage();
        whatsee_text.setText(whoSeeStatus);
    }

    private void netWorkForUpMovies(final String title) {
        String m;
        // Maps the visibility label to the code the server expects, for example "好友" becomes "2".
        if (whoSeeStatus.equals("公开")) {
            m = "1";
        } else if (whoSeeStatus.equals("好友")) {
            m = "2";
        } else {
            m = "3";
        }
        OkHttpUtils
                .post()
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("voideId", voideId)
                .addParams("title", title)
                .addParams("authority", m)
                .addParams("city", locationId + "")
                .addParams("position", location_text.getText().toString().trim())
                .addParams("musicId", "")
                .url(WebUrl.SAVEMOVIE)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("kankanlai", response);
                        // On a false flag nothing happens here; only onErrResult below shows a
                        // dialog.
                        if (success) {
                            Toast.makeText(UpMovieActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            // Closes the edit and capture screens as well as this one, so the
                            // publish flow does not return to them.
                            DouVideoEditActivity.finishActivity();
                            DouVideoCaptureActivity.finishActivity();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("kankanlai", e.toString());
                        Log.d("kankanlai", locationId + "city");
                        Log.d("kankanlai", location_text.getText().toString().trim() + "location");
                    }

                    // An error result is reported to the user instead of sending the request again.
                    @Override
                    public void onErrResult() {
                        super.onErrResult();
                        showBaseDialog("视频保存失败，请重试", "ok");
                    }
                });
    }
}
