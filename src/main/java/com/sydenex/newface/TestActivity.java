/*
 * Runs a timed face-check recording and uploads the clip. A 4-second countdown starts the camera
 * recording, then a 6-second timer prompts the user, stops the recording and uploads the clip with
 * the user id. The SurfaceHolder callbacks own the camera lifecycle through mManager. The fields
 * mCamera, isRecording and rdmPath carry state between the record, stop and upload steps. A true
 * server result closes the screen; a false one offers a retry that reopens the preview and repeats
 * record, then timer.
 */
package com.sydenex.newface;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.mingyuechunqiu.recordermanager.feature.record.RecorderManagerFactory;
import com.mingyuechunqiu.recordermanager.feature.record.RecorderManagerable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    @BindView(R.id.sv_video)
    SurfaceView svVideo;
    @BindView(R.id.next_btn)
    Button next_btn;
    @BindView(R.id.text_change)
    TextView text_change;
    @BindView(R.id.tv_number_anim)
    TextView animNumberTv;
    @BindView(R.id.yz_ui)
    LinearLayout yz_ui;
    private Camera mCamera;
    private RecorderManagerable mManager = null;
    private boolean isRecording;
    private String rdmPath;
    String uId="";
    /**
     * Six-second recording window that ticks once per second; it is started only after
     * recordVideos has been called.
     */
    private CountDownTimer timer = new CountDownTimer(6000, 1000) {
        /*
        倒计时中每秒调用，剩余不足 3 秒时提示摇头
         */
        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("timerontick",millisUntilFinished+"");
            // Uses whole seconds left: a tick at 3990 ms gives 3 and changes nothing, while one at
            // 2990 ms gives 2 and switches the prompt to red, so the change lands in the last
            // three seconds.
            if((int) (millisUntilFinished/1000)<3){
                text_change.setText("请摇摇头！");
                text_change.setTextColor(getResources().getColor(R.color.red));
            }
        }

        //倒计时结束时停止录制并上传
        @Override
        public void onFinish() {
            // Shows the busy overlay before stopping. stopRecordVideo either uploads, and the
            // upload callbacks hide the overlay again, or hides it at once when nothing was
            // recording.
            timer.cancel();
            yz_ui.setVisibility(View.VISIBLE);
            text_change.setText("正在认证！");
            stopRecordVideo();
        }
    };
    /**
     * Four-second lead-in before recording, running alongside the number animation started in
     * initView; its ticks do nothing.
     */
    private CountDownTimer startFace = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        //倒计时结束时开始录制
        @Override
        public void onFinish() {
            startFace.cancel();
            // Recording must start before timer, because the timer's finish calls stopRecordVideo,
            // which uploads only while isRecording is true.
            recordVideos();
            timer.start();
        }
    };

    DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            next_btn.setClickable(false);
            next_btn.setText("正在进行人脸识别");
            text_change.setText("请点点头！");
            // stopRecordVideo cleared mCamera, so the preview has to be reopened before
            // recordVideos can hand a camera to the manager.
            startPreview();
            recordVideos();
            timer.start();
        }
    };
    DialogInterface.OnClickListener onclick2 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    };



    @Override
    protected void initView() {
        Log.d("renlian","shibie");
        setTitleText("人脸识别");
        // May be null if the launching intent has no "userId" extra; it is sent as a form field in
        // upWeb.
        uId=getIntent().getStringExtra("userId");
        AppCompatButton btnVideoRecord = (AppCompatButton) findViewById(R.id.btn_video_record);
        AppCompatButton btnVideoStop = (AppCompatButton) findViewById(R.id.btn_video_stop);
        AppCompatButton btnVideoPlay = (AppCompatButton) findViewById(R.id.btn_video_play);

        btnVideoRecord.setOnClickListener(this);
        btnVideoStop.setOnClickListener(this);
        btnVideoPlay.setOnClickListener(this);

        // Camera setup waits for surfaceCreated, because the surface must exist before
        // startPreview can attach the camera to it.
        svVideo.getHolder().addCallback(this);


        svVideo.getHolder().setKeepScreenOn(true);

        // Manual start: it records without starting the six-second timer, so nothing in this path
        // schedules the stop and upload.
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next_btn.setClickable(false);
                next_btn.setText("正在进行人脸识别");
                recordVideos();
            }
        });
        startFace.start();
        CountTimerUtil.start( animNumberTv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animNumberTv != null) {
            animNumberTv.clearAnimation();
        }
        // Cancelling both timers keeps their onFinish from recording, stopping or touching views
        // after the activity is gone.
        startFace.cancel();
        timer.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }


    @Override
    public void onClick(View v) {
        // The record and stop buttons map to the same helpers the timers use; any other id,
        // including the play button, falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_video_record: {
                recordVideos();
                break;
            }
            case R.id.btn_video_stop: {
                stopRecordVideo();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The manager is created once and kept across surface re-creation; surfaceDestroyed
        // releases only its camera.
        if (mManager == null) {
                mManager = RecorderManagerFactory.newInstance();
        }
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // mCamera is cleared so the next surfaceCreated reinitializes it through startPreview.
        mManager.releaseCamera();
        mCamera = null;
    }

    /**
     * Opens the camera only when none is held, then flips it; the camera returned by flipCamera
     * replaces the first handle.
     */
    private void startPreview() {
        if (mCamera == null) {
            mCamera = mManager.initCamera(svVideo.getHolder());
            mCamera = mManager.flipCamera(svVideo.getHolder());
        }
    }

    private void recordVideos() {
        // Blocks a second concurrent recording. isRecording takes the manager's return value, so a
        // failed start leaves it false and a later call can try again.
        if (isRecording) {
            return;
        }
        // A fresh name per attempt; stopRecordVideo rebuilds the same path from rdmPath to find
        // the file.
        rdmPath = getRandomVideoName();
        isRecording = mManager.recordVideo(mCamera, svVideo.getHolder().getSurface()
                , getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + rdmPath);
    }

    private void stopRecordVideo() {
        // Uploads only a clip that was actually started. Releasing the manager frees the camera,
        // which is why mCamera is cleared here.
        if (isRecording && null != mManager) {
            mManager.release();
            isRecording = false;
            mCamera = null;
            upWeb(getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + rdmPath);
        } else {
            yz_ui.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the clip as multipart field "file" with a userId form parameter; the callbacks below
     * run when the request completes and drive the result UI.
     */
    private void upWeb(String path) {
        File file = new File(""+path);
        OkHttpUtils.post()
                .addFile("file",file.getName(),file)
                .url(WebUrl.UPFACE)
                .addParams("userId", "" + uId)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        yz_ui.setVisibility(View.GONE);
                        Log.d("faceresp",response+"."+uId);

                        try {
                            // Expects a JSON object whose "data" is a boolean. A missing or
                            // non-boolean value throws JSONException, which is only logged,
                            // leaving the overlay hidden and no dialog shown.
                            final JSONObject data = new JSONObject(response);
                            boolean resp = data.getBoolean("data");
                            if(resp){
                                // 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(TestActivity.this,"人脸识别成功!",0).show();
                                finish();
                            }else {
                                // The positive button retries through onclick; the negative one
                                // closes the activity through onclick2.
                                AlertDialog alert0 = new AlertDialog.Builder(mContext).create();
                                alert0.setTitle("人脸识别失败，重新检测！");
                                alert0.setButton(AlertDialog.BUTTON_POSITIVE, "重新检测", onclick);
                                alert0.setButton(AlertDialog.BUTTON_NEGATIVE, "退出", onclick2);
                                alert0.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the overlay is hidden and a plain alert is shown;
                        // no retry dialog is offered.
                        Log.d("faceresperr",e.toString());
                        super.onError(call, e, id);
                        showBaseDialog("网络请求失败，请检查网络后重试！","ok");
                        yz_ui.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Produces names shaped like "<epoch millis>_<32 hex chars>.mp4". The time prefix plus a
     * dash-free random UUID keeps successive clips from sharing a file name.
     */
    public static String getRandomVideoName() {
        return getRandom() + ".mp4";
    }

    public static String getRandom() {
        return new Date().getTime() + "_" + UUID.randomUUID().toString().replace("-", "");
    }
}
