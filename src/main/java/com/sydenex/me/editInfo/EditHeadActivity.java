/*
 * Shows the current avatar, saves a copy of it through Glide, and replaces it with a new image. A
 * chosen image reaches uploadImage straight from the picker (SELECT_IMAGE) or through CutFragment,
 * whose Message to handler carries the cropped Bitmap (ALBUM_OK, TAKE_PHOTO). uploadImage keeps
 * the Bitmap in a field and requests upload credentials; uploadImageToAl writes the Bitmap to a
 * file and sends it with VODUploadClient; on success uploadImageSave stores the returned imageURL
 * as avatarPath on the server and in SharedPreUtil, then finishes with an "update" result. Each
 * step reads fields the one before it set, so the order is fixed.
 */
package com.sydenex.me.editInfo;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.sydenex.R;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.cutview.CutFragment;
import com.sydenex.common.cutview.CutView;
import com.sydenex.common.dialog.LoadingDialog;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.ImageUtils;
import com.sydenex.utils.PermisionUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditHeadActivity extends AppCompatActivity {
    /**
     * TAKE_PHOTO, ALBUM_OK and SELECT_IMAGE are the request codes told apart in onActivityResult,
     * so they must stay distinct.
     */
    private static final int TAKE_PHOTO = 45;
    /**
     * Passed to ISNav as the request code, so the picker's result comes back to onActivityResult
     * under this value.
     */
    public static int SELECT_IMAGE=555;
    ImageView editHeadImg;
    TextView editHeadChange;
    ImageView editHeadDownload;
    LinearLayout editHeadLl;
    private static final int ALBUM_OK = 44;
    CutFragment cutFragment;
    /**
     * Read by the TAKE_PHOTO branch of onActivityResult as the source of the photo to decode.
     */
    private Uri imageUri;
    /**
     * uploader, uploadAuth, uploadAddress and imageURL are set in uploadImageToAl and read later
     * by the upload callbacks and uploadImageSave, so they live in fields rather than locals.
     */
    VODUploadClient uploader;
    String uploadAuth;
    String uploadAddress;
    String imageURL;
    /**
     * Set by uploadImage and read by uploadImageToAl once the credentials arrive; this is the
     * image written to a file and uploaded.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_head);
        // Called before any listener is attached, so the permission check is under way before the
        // user can start a download or pick an image.
        PermisionUtils.verifyStoragePermissions(this);
        initView();
        initData();
        setOnClick();
    }

    private void initView() {
        editHeadImg = (ImageView) findViewById(R.id.edit_head_img);
        editHeadDownload = (ImageView) findViewById(R.id.edit_head_download);
        editHeadLl = (LinearLayout) findViewById(R.id.edit_head_ll);
        editHeadChange = (TextView) findViewById(R.id.edit_head_change);
        // Gives ISNav a loader that draws each path with Glide, so the picker opened under
        // SELECT_IMAGE can display its images.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
    }

    private void initData() {
        // With no stored avatarPath the ImageView keeps whatever the layout gives it.
        if (!StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("avatarPath"))) {
            Glide.with(this).load(SharedPreUtil.getStringUserInfo("avatarPath")).into(editHeadImg);
        }
    }

    private void setOnClick() {
        // Tapping the image or the surrounding layout closes the screen without setting a result.
        editHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editHeadLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editHeadDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon switches to refresh while MyTask runs, and onPostExecute puts the
                // download icon back whether the download succeeded or not.
                if (!StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("avatarPath"))) {
                    editHeadDownload.setImageDrawable(getResources().getDrawable(R.drawable.ic_refresh));
                    new MyTask().execute(SharedPreUtil.getStringUserInfo("avatarPath"));
                } else {
                    // Without a stored avatarPath there is nothing to download, so only a toast is
                    // shown.
                    CommonUtils.showToastShort(EditHeadActivity.this, "请先设置头像！");
                }
            }
        });
        editHeadChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListDialog();
            }
        });
    }

    private void showListDialog() {
        // The index given to onClick follows this array: 0 opens the picker, 1 the gallery, 2 only
        // dismisses.
        String[] items = new String[]{"拍一张", "相册选择", "取消"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0://拍一张
                        // Picker with its own camera entry and a single image. The chosen path
                        // comes back under SELECT_IMAGE and is uploaded without the crop step.
                        ISListConfig config = new ISListConfig.Builder()
                                // 是否多选
                                .multiSelect(false)
                                // 是否记住上次选中记录
                                .rememberSelected(false)
                                // “确定”按钮背景色
                                .btnBgColor(Color.BLACK)
                                // “确定”按钮文字颜色
                                .btnTextColor(Color.WHITE)
                                // 状态栏颜色
                                .statusBarColor(Color.parseColor("#000000"))
                                // 返回图标ResId
                                .backResId(R.mipmap.back)
                                // 标题
                                .title("图片选择")
                                // 标题文字颜色
                                .titleColor(Color.WHITE)
                                // TitleBar背景色
                                .titleBgColor(Color.parseColor("#000000"))
                                // 第一个是否显示相机
                                .needCamera(true)
                                // 最大选择图片数量
                                .maxNum(1)
                                .build();

                        // 跳转到图片选择器
                        ISNav.getInstance().toListActivity(EditHeadActivity.this, config, SELECT_IMAGE);

                        break;
                    case 1://相册选择
                        // ACTION_PICK on the external image store returns a content Uri in
                        // data.getData(), which onActivityResult decodes under ALBUM_OK and hands
                        // to CutFragment.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, ALBUM_OK);
                        break;
                    case 2: //取消
                        dialog.dismiss();
                        break;
                }

            }
        });
        listDialog.show();
    }

    /**
     * Downloads the avatar into Glide's cache off the main thread and reports only whether a file
     * came back; the Boolean chooses the toast in onPostExecute.
     */
    public class MyTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {//下载
            try {

                // get() blocks this background thread until Glide has the file, and SIZE_ORIGINAL
                // in both dimensions keeps it at its source size.
                File file = Glide.with(EditHeadActivity.this).load(params[0] + "").downloadOnly(Target.SIZE_ORIGINAL
                        , Target.SIZE_ORIGINAL).get();


                if (file != null) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                // An Exception is logged and falls through to the final return false; any other
                // Throwable returns false at once, so both failure paths report the same result as
                // a null file.
                e.printStackTrace();
            } catch (Throwable e) {
                return false;
            }
            return false;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean bitmap) {
            // Boolean.TRUE.equals also treats a null result as failure.
            if (Boolean.TRUE.equals(bitmap)) {
                CommonUtils.showToastShort(EditHeadActivity.this, "下载完成！");
            } else {
                CommonUtils.showToastShort(EditHeadActivity.this, "下载失败！");
            }
            editHeadDownload.setImageDrawable(getResources().getDrawable(R.drawable.ic_file_download));
        }

    }

    // 处理图片或返回事件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SELECT_IMAGE needs RESULT_OK and non-null data here, while the ALBUM_OK and TAKE_PHOTO
        // branches check resultCode inside, so a cancelled pick does nothing in every branch.
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns the chosen file paths, a list, in the "result" extra.
                String str = data.getStringArrayListExtra("result").get(0);
                // Only the first path is used, matching maxNum(1); the decoded Bitmap goes to
                // uploadImage with no crop step and without the loading dialog that handler shows.
                Bitmap bitmap1 = ImageUtils.getImageBitmap(str);
                uploadImage(bitmap1);
            }
        } else if (ALBUM_OK == requestCode) {
            //如果用户做出了选择，返回RESULT_OK
            if (resultCode == RESULT_OK) {
                //定义ContentResolver变量
                ContentResolver resolver = this.getContentResolver();
                //获取ImageUri
                Uri imageUri = data.getData();
                try {
                    //通过BitmapFactory.decodeStream读取bitmap,decodeStream只能解析流
                    InputStream in = resolver.openInputStream(imageUri);
                    Bitmap bm;
                    try {
                        // The stream is closed in the finally block whether decoding succeeds or
                        // throws.
                        bm = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // A new CutFragment per pick is given handler, so the cropped Bitmap it sends
                    // in a Message returns to handler below; OVAL sets the crop shape.
                    cutFragment = new CutFragment();
                    cutFragment.setHandler(handler);
                    cutFragment.setBitResource(bm);
                    cutFragment.setCutPathType(CutView.PathType.OVAL);
                    // replace into fragment_container plus addToBackStack lets Back pop the
                    // cropper and return to this screen instead of finishing it.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, cutFragment)
                            .addToBackStack("Cut")
                            .commit();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else if (TAKE_PHOTO == requestCode) {
            if (resultCode == RESULT_OK) {
                //通过BitmapFactory.decodeStream读取bitmap,decodeStream只能解析流
                Bitmap bm;
                try {
                    // Decodes from the imageUri field rather than the returned Intent, then hands
                    // the Bitmap to CutFragment as the gallery branch does.
                    bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));

                    cutFragment = new CutFragment();
                    cutFragment.setHandler(handler);
                    cutFragment.setBitResource(bm);
                    cutFragment.setCutPathType(CutView.PathType.OVAL);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, cutFragment)
                            .addToBackStack("Cut")
                            .commit();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the cropped Bitmap in msg.obj; the loading dialog shown here is dismissed in the
     * error branches of uploadImage and uploadImageToAl and at the end of uploadImageSave.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            LoadingDialog.getInstance(EditHeadActivity.this).show();
            uploadImage(bitmap);
        }
    };

    private void uploadImage(Bitmap bitmap1) {
        bitmap = bitmap1;
        // ImageType "default" is the only parameter of the credential request; the reply is read
        // as JSON holding uploadAuth, uploadAddress and imageURL.
        Map<String, String> videoMap = new TreeMap<>();
        videoMap.put("ImageType", "default");
        new HttpAsyncTask(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ResultBase resultBase = (ResultBase) msg.obj;
                        try {
                            if ("0".equals(resultBase.getCode())) {
                                // Reads getResult(), not getBody() as the area screens do; a
                                // missing key throws JSONException, which closes the dialog and
                                // stops the flow.
                                JSONObject jsonObject = new JSONObject(resultBase.getResult());
                                uploadImageToAl(jsonObject.getString("uploadAuth"), jsonObject.getString("uploadAddress"), jsonObject.getString("imageURL"));
                            } else {
                                LoadingDialog.getInstance(EditHeadActivity.this).dismiss();
                            }
                        } catch (JSONException e) {
                            LoadingDialog.getInstance(EditHeadActivity.this).dismiss();
                            e.getMessage();
                        }
                        break;
                    // A what of 2 only closes the dialog; values other than 1 and 2 do nothing,
                    // and the dialog stays up.
                    case 2:
                        LoadingDialog.getInstance(EditHeadActivity.this).dismiss();

                        break;
                }
            }
        }).execute(CommonUtils.getVideoPostMap(UrlUtils.PUSH_UPIMAGEAFTER), videoMap);
    }

    /**
     * Each call builds a new VODUploadClientImpl, so every attempt starts from scratch; the Bitmap
     * saved by uploadImage is written to a file first because addFile takes a path.
     */
    private void uploadImageToAl(String uploadAuth, String uploadAddress, String imageURL) {
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
        this.imageURL = imageURL;
        uploader = new VODUploadClientImpl(getApplicationContext());
        String pathBitmap = CommonUtils.bitmapToFilePath(EditHeadActivity.this, bitmap);
        VodInfo vodInfo = new VodInfo();
        // Title and description are the same text, the fixed prefix followed by the stored user
        // name.
        vodInfo.setTitle("头像" + SharedPreUtil.getStringUserInfo("name"));
        vodInfo.setDesc("头像" + SharedPreUtil.getStringUserInfo("name"));
        vodInfo.setCateId(19);
        List<String> tags = new ArrayList<>();
        tags.add("头像");
        vodInfo.setTags(tags);
        // 创建回调
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                Log.d("EditHeadActivity", "onsucceed ------------------" + info.getFilePath());
                // uploadImageSave creates a Handler, which needs a Looper on the calling thread,
                // so it is run on the main thread.
                runOnUiThread(() -> uploadImageSave());
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // Ends the flow without calling uploadImageSave, so neither the server nor
                // SharedPreUtil gets the new imageURL and the old avatar stays in place.
                Log.d("EditHeadActivity", "onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);
                LoadingDialog.getInstance(EditHeadActivity.this).dismiss();
                runOnUiThread(() -> CommonUtils.showToastShort(EditHeadActivity.this,"上传失败!!!!!!!!!!!!!!!!!!!!!!!!"));

            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                Log.d("EditHeadActivity", "onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                Log.e("EditHeadActivity", "onExpired ------------- ");
                // Resumes with the uploadAuth from the first credential request; no new
                // credentials are fetched here.
                uploader.resumeWithAuth(EditHeadActivity.this.uploadAuth);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Log.e("EditHeadActivity", "onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                Log.e("EditHeadActivity", "onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                Log.e("EditHeadActivity", "onUploadStarted ------------- ");
                // Credentials are attached to the file when its upload starts, from the fields set
                // at the top of uploadImageToAl before start().
                uploader.setUploadAuthAndAddress(info, EditHeadActivity.this.uploadAuth, EditHeadActivity.this.uploadAddress);
            }
        };
// 初始化上传组件
        uploader.init(callback);
        // addFile comes after init and before start, so the callback is in place and attaches
        // credentials in onUploadStarted; parts are 1,000,000 bytes, so a 2,500,000-byte file, for
        // example, goes up in three parts.
        uploader.addFile(pathBitmap, vodInfo);
// 分片大小，单位为字节
        uploader.setPartSize(1000000L);
// 开始上传
        uploader.start();
    }

    private void uploadImageSave() {
        Map<String, String> params = new TreeMap<>();
        // Sends to the same pkId-keyed edit endpoint as the area screen, here with avatarPath set
        // to the imageURL that came with the upload credentials.
        params.put("pkId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
        params.put("avatarPath", imageURL);
        new HttpAsyncTask(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ResultBase resultBase = (ResultBase) msg.obj;
                        if ("0".equals(resultBase.getCode())) {

                            EventBus.getDefault().post(new TabMessage(4));

                            // The local avatarPath changes only after the server accepts it, and
                            // the "update" extra lets the caller tell a changed avatar from a
                            // plain close.
                            SharedPreUtil.putString("userInfo", "avatarPath", imageURL);
                            Intent intent = new Intent();
                            intent.putExtra("update", true);
                            setResult(RESULT_OK, intent);
                            finish();
                            LoadingDialog.getInstance(EditHeadActivity.this).dismiss();
                        }
                        else {
                            LoadingDialog.getInstance(EditHeadActivity.this).dismiss();
                        }
                        break;
                    case 2:
                        // A what of 2 closes the dialog and leaves the screen open, with
                        // avatarPath unchanged both locally and on the server.
                        LoadingDialog.getInstance(EditHeadActivity.this).dismiss();
                        break;
                }

            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_EDITUSERINFO), params);
    }
}
