/*
 * Starts the system camera to record a short face video into a timestamped file under the public
 * DCIM folder, and shows that file's path when recording succeeds. checkFace builds the output
 * file, stores its path in filePath and launches the capture intent. onActivityResult reads
 * filePath back, so that field carries state between the two calls. The output target is a
 * MediaStore content URI on API 24 and above and a file URI below that.
 */
package com.sydenex.login.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckFaceActivity extends BaseActivity {

    /**
     * Absolute path of the latest output file; set in checkFace before the camera starts and read
     * when the result comes back.
     */
    private String filePath;
    /**
     * 录制视频请求code
     */
    public static final int RECORD_SYSTEM_VIDEO = 1;

    @Override
    protected void initView() {
        setTitleText("人脸识别");
    }

    @BindView(R.id.next_btn)
    Button next_btn;

    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 删除单个文件
     */
    private boolean deleteSingleFile(String filePath$Name) {
        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath$Name + "成功！");
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "删除单个文件" + filePath$Name + "失败！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getApplicationContext(), "删除单个文件失败：" + filePath$Name + "不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    @OnClick(R.id.next_btn)
    public void checkFace() {
        File mediaFile = getOutputMediaFile();
        // 存储不可用时已提示，不再启动录像
        if (mediaFile == null) {
            return;
        }

        filePath = mediaFile.toString();
        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues contentValues = new ContentValues(1);
            // The same path as filePath is registered, so the recording lands where it is reported.
            contentValues.put(MediaStore.Video.Media.DATA, filePath);
            Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            Intent video1 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            video1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The limit is in seconds, so the camera stops recording after 5 seconds.
            video1.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
            startActivityForResult(video1, RECORD_SYSTEM_VIDEO);
        } else {

            Uri mMediaUri = Uri.fromFile(mediaFile);
            Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            video.putExtra(MediaStore.EXTRA_OUTPUT, mMediaUri);
            video.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
            startActivityForResult(video, RECORD_SYSTEM_VIDEO);
        }

    }

    /**
     * 设置录像存放地址
     *
     * @return 录像文件，SDCard 不可用时为 null
     */
    private File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, "请检查SDCard！", Toast.LENGTH_SHORT).show();
            return null;
        }
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), "MyCameraApp");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        // The name is the current time to the second in the pattern yyyyMMdd_HHmmss plus .mp4, so
        // two recordings started within the same second get the same path.
        return new File(mediaStorageDir.getPath() + File.separator
                + timeStamp + ".mp4");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed recordings show nothing; filePath still holds the path that was
        // prepared.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case RECORD_SYSTEM_VIDEO:
                // Shows the path kept in filePath; nothing is read from the returned data Intent.
                Toast.makeText(mContext, "" + filePath, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_face;
    }
}
