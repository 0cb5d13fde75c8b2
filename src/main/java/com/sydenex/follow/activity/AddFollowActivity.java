/*
 * Publishing runs as a chain of callbacks. setRightOper checks the input, opens the progress
 * dialog, clears imgUrls and calls upNext. upNext treats the number of collected URLs as the index
 * of the next grid picture. Each picture takes two steps: upImg fetches upload credentials and
 * aliPush sends the file with its own upload client. On success aliPush appends the picture's URL
 * and calls upNext again, and after the last picture saveDynamic sends the post. Any failure
 * dismisses the dialog and ends the chain; the next tap starts again from the first picture. The
 * grid is edited through the delegate callbacks and the picker results.
 */
package com.sydenex.follow.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.bumptech.glide.Glide;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.event.AddFollowWrap;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.bean.ImageBean;
import com.sydenex.utils.SharedPreUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 发布动态. A text with up to nine pictures. On 发布 the pictures are uploaded one by
 * one (credentials from GETIMGALI, then the VOD upload client), then the dynamic is saved with
 * SAVEIMG (relayType 2 with pictures, 6 text only) and AddFollowWrap reloads the feeds.
 */
public class AddFollowActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {
    /**
     * The two request codes tell the picker result from the preview result in onActivityResult.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * Caps both the grid and how many pictures the picker may return.
     */
    private static final int MAX_PHOTOS = 9;

    private EditText title_view;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * A new dialog is created on each 发布 tap. It is dismissed on an upload failure or when the
     * save request answers.
     */
    private ProgressDialog progressDialog;
    /**
     * URLs of the pictures uploaded so far in this submission, in grid order.
     */
    private List<String> imgUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_follow;
    }

    @Override
    protected void initView() {
        setTitleText("发布动态");
        setRightText("发布", getResources().getColor(R.color.white));
        title_view = findViewById(R.id.title);
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        // The picker library draws its thumbnails through this loader, which hands each path to
        // Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        mPhotosSnpl.setMaxItemCount(MAX_PHOTOS);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
    }

    @Override
    public void setRightOper() {
        super.setRightOper();
        // Publishing is refused only when the trimmed text is empty and there are no pictures;
        // either one alone is enough.
        if (TextUtils.isEmpty(title_view.getText().toString().trim()) && photoCount() == 0) {
            showBaseDialog("请输入内容或选择图片！", "ok");
            return;
        }
        progressDialog = ProgressDialog.show(mContext, "请稍候", "发布中...");
        // Clearing imgUrls makes a retry after a failure upload every picture again, starting at
        // index 0.
        imgUrls.clear();
        upNext();
    }

    private int photoCount() {
        // The grid's data can be null before any picture is set, which counts as 0.
        return mPhotosSnpl.getData() == null ? 0 : mPhotosSnpl.getData().size();
    }

    /**
     * Uploads the next picture not yet uploaded, or saves the dynamic once all are up.
     */
    private void upNext() {
        // With 3 pictures and 1 URL collected, picture index 1 goes next; with 3 of 3 the post is
        // saved. This depends on one upload finishing before the next begins.
        if (imgUrls.size() < photoCount()) {
            upImg(mPhotosSnpl.getData().get(imgUrls.size()));
        } else {
            saveDynamic();
        }
    }

    //获取上传凭证后上传图片
    private void upImg(final String filePath) {
        OkHttpUtils
                .post()
                .url(WebUrl.GETIMGALI)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("ImageType", "default")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("addfollowimg", result);
                        try {
                            // The "result" field holds a JSON string, so it is parsed a second
                            // time to read uploadAuth, uploadAddress and imageURL. A missing key
                            // throws JSONException and ends in upFailed.
                            JSONObject jsResult = new JSONObject(new JSONObject(result).getString("result"));
                            aliPush(filePath, new ImageBean(jsResult.getString("uploadAuth"),
                                    jsResult.getString("uploadAddress"), jsResult.getString("imageURL")));
                        } catch (JSONException e) {
                            upFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        upFailed();
                    }
                });
    }

    private void aliPush(String filePath, final ImageBean imageBean) {
        // Each picture gets a fresh client that holds only that one file.
        final VODUploadClient uploader = new VODUploadClientImpl(getApplicationContext());
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(new File(filePath).getName());
        vodInfo.setDesc("动态" + SharedPreUtil.getStringUserInfo("name"));
        vodInfo.setCateId(19);
        List<String> tags = new ArrayList<String>();
        tags.add("动态");
        vodInfo.setTags(tags);
        uploader.init(new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                // Work is posted to the UI thread, so imgUrls, the next upload and the dialogs are
                // all handled there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The URL kept is the imageURL from the credential response; the upload's
                        // own info is not used.
                        imgUrls.add(imageBean.getImageURL());
                        upNext();
                    }
                });
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                Log.d("addfollowimg", code + " " + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upFailed();
                    }
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
            }

            @Override
            public void onUploadTokenExpired() {
                // When the token expires, the upload resumes with the same uploadAuth from
                // GETIMGALI; no new credentials are fetched.
                uploader.resumeWithAuth(imageBean.getUploadAuth());
            }

            @Override
            public void onUploadRetry(String errorCode, String errorMessage) {
            }

            @Override
            public void onUploadRetryResume() {
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                // Auth and address are attached to the file as it starts.
                uploader.setUploadAuthAndAddress(info, imageBean.getUploadAuth(), imageBean.getUploadAddress());
            }
        });
        // The file and part size are set before start, which begins the upload and its callbacks.
        uploader.addFile(filePath, vodInfo);
        uploader.setPartSize(1048576);
        uploader.start();
    }

    private void upFailed() {
        // Only the dialog is closed here; imgUrls stays until the next tap clears it.
        progressDialog.dismiss();
        showBaseDialog("图片上传失败，请检查网络后重试！", "ok");
    }

    //发布动态
    private void saveDynamic() {
        // The URLs are joined in grid order, e.g. "u1,u2,u3", and give an empty string when there
        // are no pictures.
        String imgId = TextUtils.join(",", imgUrls);
        // relayType is 6 with no picture URLs and 2 otherwise. The counters start at 0, and
        // pushPosition is the stored cityCode, falling back to the literal given when none is
        // stored.
        OkHttpUtils
                .post()
                .url(WebUrl.SAVEIMG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("dynamicTitle", title_view.getText().toString().trim())
                .addParams("imgId", imgId)
                .addParams("relayType", imgUrls.isEmpty() ? "6" : "2")//2:图片 6:文字
                .addParams("dynamicAuth", "0")
                .addParams("appraNum", "0")
                .addParams("fondNum", "0")
                .addParams("relayNum", "0")
                .addParams("pushPosition", SharedPreUtil.getString("address", "cityCode", "0536"))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("addfollow", result);
                        progressDialog.dismiss();
                        // When success is false, the screen stays open with its text and pictures,
                        // so 发布 can be tapped again.
                        if (success) {
                            Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                            // AddFollowWrap is posted before finish, so the feeds reload while
                            // this screen closes.
                            EventBus.getDefault().post(AddFollowWrap.getInstance("success"));
                            finish();
                        } else {
                            showBaseDialog("发布失败，请稍后重试！", "ok");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        showBaseDialog("网络出错，请检查网络后重试！", "ok");
                    }
                });
    }

    //
    //图片选择
    //
    private void choicePhotoWrapper(int count) {
        // The count limits how many pictures may be picked in this round, and the list also offers
        // the camera.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)
                .rememberSelected(false)
                .btnBgColor(Color.BLACK)
                .btnTextColor(Color.WHITE)
                .statusBarColor(Color.parseColor("#000000"))
                .backResId(R.mipmap.back)
                .title("图片选择")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#000000"))
                .needCamera(true)
                .maxNum(count)
                .build();
        ISNav.getInstance().toListActivity(AddFollowActivity.this, config, RC_CHOOSE_PHOTO);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Only the free slots are offered, e.g. 4 pictures in the grid allow up to 5 more.
        choicePhotoWrapper(MAX_PHOTOS - photoCount());
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // All grid pictures start out selected in the preview. Its result holds those still
        // selected.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(mPhotosSnpl.getMaxItemCount())
                .currentPosition(position)
                .isFromTakePhoto(false)
                .build(), RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns paths under "result". The first pick into an empty grid sets the
        // data, and later picks append to it.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            ArrayList<String> photos = data.getStringArrayListExtra("result");
            if (photoCount() > 0) {
                mPhotosSnpl.addMoreData(photos);
            } else {
                mPhotosSnpl.setData(photos);
            }
        } else if (resultCode == RESULT_OK && requestCode == RC_PHOTO_PREVIEW) {
            // The preview result replaces the whole grid, which drops any picture unselected
            // there.
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }
}
