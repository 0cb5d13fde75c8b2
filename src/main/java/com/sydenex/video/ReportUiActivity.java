/*
 * Builds a report form for a user or a video from the text in the title box and at most one photo,
 * and posts it to one of two report endpoints. Picking a photo starts a two-step upload: upImg
 * asks the server for upload credentials, then aliPush hands the file to the VOD upload client.
 * Only a successful upload adds the photo's record to imgIdList, and upLoadCreation later joins
 * those records' URLs into the report. The grid and imgIdList are kept index-aligned by the delete
 * and preview handlers. showPDialog must run before an upload starts, because both upload outcomes
 * dismiss progressDialog.
 */
package com.sydenex.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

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
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.bean.ImageBean;
import com.sydenex.utils.SharedPreUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户/视频举报
 */
public class ReportUiActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {
    /**
     * Request codes that onActivityResult uses to tell a picker result from a preview result.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;

    @BindView(R.id.title)
    EditText title_view;
    @BindView(R.id.input_counter)
    TextView input_counter;
    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout mPhotosSnpl;
    @BindView(R.id.pl_refresh)
    com.scwang.smartrefresh.layout.SmartRefreshLayout pl_refresh;

    /**
     * Stays null until showPDialog first runs; each upload's success or failure dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds one record per photo whose upload succeeded, in the same order as the grid, so index i
     * here belongs to grid photo i.
     */
    private ArrayList<ImageBean> imgIdList=new ArrayList<>();//上传成功的图片信息
    /**
     * Created once in initView and reused; aliPush calls init and addFile on it again for every
     * upload.
     */
    VODUploadClient uploader;
    /**
     * upImg stores the latest credentials here and passes them to aliPush, whose callback reads
     * them through its own parameter.
     */
    ImageBean iBean;//当前所发送图片的信息
    /**
     * Starts empty and is rebuilt in upLoadCreation only while the grid holds a photo; with no
     * successful upload it is sent empty.
     */
    private String imgValue = "" ;//逗号拼接的图片地址
    private String type;//type 1 用户举报，其他 视频举报
    /**
     * Sent unchanged as reportTarget in upLoadCreation.
     */
    private String typeId ;
    /**
     * Serves both as the counter's denominator and as the cap that the text watcher enforces.
     */
    int num = 200;//输入框最大字数


    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        // Both extras are read once: type picks the title here and the endpoint in upLoadCreation.
        type=getIntent().getStringExtra("type");
        typeId=getIntent().getStringExtra("typeId");
        if(type.equals("1")){
            setTitleText("用户举报");
        }else{
            setTitleText("视频举报");
        }
        setRightText("提交",getResources().getColor(R.color.white));
        uploader = new VODUploadClientImpl(getApplicationContext());
        // Registers Glide as the image loader for the picker that choicePhotoWrapper opens later.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        // The limit of one is what the add handler's 1 - size count depends on.
        mPhotosSnpl.setMaxItemCount(1);// 设置最大显示的图片数量
        mPhotosSnpl.setEditable(true);// 设置图片可编辑
        mPhotosSnpl.setPlusEnable(true);// 设置添加图片的"+"按钮是否可用
        mPhotosSnpl.setSortable(true);// 设置图片是否支持排序
        mPhotosSnpl.setDelegate(this);// 设置回调代理
        // Refresh is on, load-more is off, and pure scroll mode is set, so the layout gives only
        // over-scroll bounce; no refresh listener is attached here.
        pl_refresh.setEnableRefresh(true);
        pl_refresh.setEnableLoadMore(false);
        pl_refresh.setEnablePureScrollMode(true);
        pl_refresh.setEnableOverScrollBounce(true);
        pl_refresh.setEnableOverScrollDrag(true);
        title_view.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//变化后的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // afterTextChanged reads this, so it always holds the text from the change that
                // just happened.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length: with 37 chars, num1 = num - 37 = 163 and
                // the label reads "37/200".
                int textNum = s.length();

                int num1 = num - textNum;
                input_counter.setText((num-num1) +"/"+num);

                // The cursor positions are saved before any deletion so the cursor can be restored
                // after setText.
                selectionStart = title_view.getSelectionStart();
                selectionEnd = title_view.getSelectionEnd();
                // Over the cap, the character just before the cursor is removed; typing a 201st
                // character at the end gives delete(200, 201), which leaves 200.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1,
                            selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText resets the cursor, which is why the saved end position is applied
                    // again afterwards.
                    title_view.setText(s);
                    title_view.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void setRightOper() {
        super.setRightOper();
        // Empty or whitespace-only text blocks submission, while photos are optional.
        if (TextUtils.isEmpty(title_view.getText().toString().trim())){
            showBaseDialog("标题不能为空!" + "\n请输入标题文字", "ok");
            return;
        }
        upLoadCreation();
    }
    //共通上传所选图片到阿里云上
    public void upImg(String path){
        // The file name becomes the upload's title in aliPush, and the path goes along so the
        // success callback can check that the photo is still in the grid.
        File file=new File(path);
        String picName=file.getName();
        // This request only fetches credentials; the file itself is not sent here.
        OkHttpUtils
                .post()
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("ImageType","default")
                .url(WebUrl.GETIMGALI)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String data) {
                        // 响应中含上传凭证，不写入日志
                        Log.d("imgpath","upload auth received");
                        try {
                            // The result field is itself a JSON string, so it is parsed a second
                            // time; a missing key lands in the catch, and the photo is removed
                            // there.
                            JSONObject obj=new JSONObject(data);
                            String res =   obj.getString("result");
                            JSONObject obj1=new JSONObject(res);
                            iBean=new ImageBean(obj1.getString("uploadAuth"),obj1.getString("uploadAddress"),obj1.getString("imageURL"));
                            aliPush(picName,path,iBean);
                        } catch (JSONException e) {
                            Log.d("kankanlaierr",e.toString());
                            onErrResult();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("imgpatherrrr",""+ e.toString());
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onErrResult() {
                        // Without credentials nothing is uploaded, so the photo just added is
                        // dropped as it is when its upload fails.
                        progressDialog.dismiss();
                        showBaseDialog("图片上传失败，请检查网络后重试！", "ok");
                        // Removes the last grid item, which is the photo whose upload was just
                        // started.
                        mPhotosSnpl.removeItem(mPhotosSnpl.getData().size()-1);
                    }
                });
    }
    //上传到阿里服务器
    private void aliPush(String picName, final String path, final ImageBean iBean){
        /* 设置上传到点播的文件参数 */
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(picName);
        vodInfo.setDesc("举报");
        vodInfo.setCateId(19);
        List<String> Tagss=new ArrayList<String>();
        Tagss.add("举报");
        vodInfo.setTags(Tagss);

        // Each callback is bound to this call's path and credentials, so an earlier photo's
        // credentials are never used for this file.
        VODUploadCallback callback = new VODUploadCallback() {
            /* 上传成功回调 */
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                Log.d("EditHeadActivity", "onsucceed ------------------" + info.getFilePath());
                // Called on the uploader's thread; the list and the dialog are handled on the main
                // thread, and the uploader's thread is left free to end.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The record is added only on success, and only while its photo is still
                        // in the grid, so its index matches that photo.
                        if (mPhotosSnpl.getData().contains(path)) {
                            imgIdList.add(iBean);
                        }
                        progressDialog.dismiss();
                    }
                });
            }
            /* 上传失败回调, code, message为失败的错误码错误消息 */
            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                Log.d("EditHeadActivity", "onfailed ------------------ " + info.getFilePath() + " cocococde:::" + code + " " + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        showBaseDialog("图片上传失败，请检查网络后重试！", "ok");
                        mPhotosSnpl.removeItem(mPhotosSnpl.getData().size()-1);
                    }
                });
            }
            /* 上传进度回调， uploadedSize已上传大小， totalSize总大小 */
            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                Log.d("EditHeadActivity", "onProgress ------------------ " + info.getFilePath()+ " " + uploadedSize + " " + totalSize);
            }
            /* 上传凭证过期, 调用resumeWithAuth重新传入凭证 */
            @Override
            public void onUploadTokenExpired() {
                Log.e("EditHeadActivity", "onExpired ------------- ");
                // Resumes with the same credentials already held and does not request new ones.
                uploader.resumeWithAuth(iBean.getUploadAuth());
            }
            /* 上传重试 */
            @Override
            public void onUploadRetry(String code, String message) {
                Log.e("EditHeadActivity", "onUploadRetry ------------- ");
            }
            /* 上传重试成功 */
            @Override
            public void onUploadRetryResume() {
                Log.e("EditHeadActivity", "onUploadRetryResume ------------- ");
            }

            /* 文件开始上传, 此时设置上传凭证及地址 */
            @Override
            public void onUploadStarted(UploadFileInfo info) {
                Log.e("EditHeadActivity", "onUploadStarted ------------- ");
                // The credentials and address from upImg are attached to the file as its upload
                // starts.
                uploader.setUploadAuthAndAddress(info, iBean.getUploadAuth(), iBean.getUploadAddress());
            }
        };
        /* 设置监听并开始上传 */
        uploader.init(callback);
        uploader.addFile(path, vodInfo);
        // Files larger than 1048576 bytes are sent in several parts.
        uploader.setPartSize(1048576);//分片大小 1MB
        uploader.start();
    }

    //提交举报
    private void upLoadCreation() {
        String title = title_view.getText().toString().trim();
        // The URLs come from imgIdList rather than from the grid, so a photo without a successful
        // upload is not sent; records with URLs a and b give "a,b".
        if(mPhotosSnpl.getData().size()>0){
            imgValue = "";
            for (int i=0;i<imgIdList.size();i++){
                if(i == 0){
                    imgValue =imgIdList.get(i).getImageURL();
                }else {
                    imgValue += "," + imgIdList.get(i).getImageURL();
                }
            }
        }
        Log.d("imgValue",imgValue);

        java.util.Map<String, String> params = new HashMap<>();
        String url ;
        // Type "1" goes to the user endpoint, and any other value goes to the video endpoint.
        if(type.equals("1")){
            url = WebUrl.REPORTUSER;
        }else {
            url = WebUrl.REPORTMOVIE;
        }
        // userId is the stored pkId turned into text.
        params.put("userId", SharedPreUtil.getIntegerUserInfo("pkId")+"");
        // The same reportType value is sent for both kinds of report.
        params.put("reportType","0");
        params.put("reportPicture", imgValue);
        params.put("reportContent", title);
        params.put("reportTarget", typeId);

        OkHttpUtils.post()
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .params(params).url(url).build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String data) {
                Log.d("kankanlai",data);
                // The screen closes only when success is true; otherwise the form stays open with
                // its contents.
                if (success) {
                    Toast.makeText(ReportUiActivity.this,"举报成功",Toast.LENGTH_SHORT).show();
                    ReportUiActivity.this.finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors are only logged here; no message is shown.
                Log.d("kankanlai",e.toString());
            }

            @Override
            public void onErrResult() {
                super.onErrResult();
                Log.d("kankanlai","result");
                showBaseDialog("举报失败，请重试", "ok");
            }
        });
    }
    //图片上传对话框
    public  void showPDialog(){
        // Each call makes a new dialog. Because it is cancelable, back can close it while the
        // upload keeps running.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在上传中，请稍等......");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
    /**
     * 跳转到图片选择器
     */
    private void choicePhotoWrapper(int num) {

        File pictureDir = new File(Environment.getExternalStorageDirectory(), "zhaopian");

        // Single selection with a camera entry first; maxNum caps how many photos the picker
        // allows.
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // 确定按钮背景色
                .btnBgColor(Color.BLACK)
                // 确定按钮文字颜色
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
                .maxNum(num)
                .build();
        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(this, config, RC_CHOOSE_PHOTO);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // With the grid's limit of one, the remaining count is 1 - size, so an empty grid gives 1
        // - 0 = 1.
        if(mPhotosSnpl.getData() == null){
            choicePhotoWrapper(9);
        }else {
            choicePhotoWrapper(1-mPhotosSnpl.getData().size());
        }

    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The same index is removed from the grid and from imgIdList to keep them aligned; a
        // photo whose upload has not succeeded has no record yet.
        mPhotosSnpl.removeItem(position);
        if (position < imgIdList.size()) {
            imgIdList.remove(position);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The preview opens with every photo both shown and selected, and its result comes back
        // through RC_PHOTO_PREVIEW.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        Log.e("0", "排序发生变化");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns its chosen file paths in the "result" extra, and that result is used
        // only when it is RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            ArrayList<String> photos = data.getStringArrayListExtra("result");
            // A null or empty grid takes the photos as its whole data, and a non-empty grid has
            // them appended.
            if(mPhotosSnpl.getData() == null){
                mPhotosSnpl.setData(photos);
            }else if(mPhotosSnpl.getData().size() >0){
                mPhotosSnpl.addMoreData(photos);
            }else {
                mPhotosSnpl.setData(photos);
            }
            // Only the last grid photo is uploaded, which is the one just added. The dialog is
            // shown first because the upload callbacks dismiss it.
            if(mPhotosSnpl.getData().size() >0){
                showPDialog();
                    upImg((mPhotosSnpl.getData().get(mPhotosSnpl.getData().size()-1)));
            }
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // The preview can deselect photos, so the grid is replaced with what is still
            // selected, and the records of the deselected ones are dropped with them.
            ArrayList<String> selected = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
            // The loop walks backwards so that removals don't shift indices still to be checked,
            // and it is bounded by the shorter list. With grid [p0, p1], records [r0, r1] and
            // selected [p1], i = 1 keeps r1, i = 0 removes r0, and [r1] remains.
            for (int i = Math.min(mPhotosSnpl.getData().size(), imgIdList.size()) - 1; i >= 0; i--) {
                if (!selected.contains(mPhotosSnpl.getData().get(i))) {
                    imgIdList.remove(i);
                }
            }
            mPhotosSnpl.setData(selected);
        }
    }
}
