/*
 * Collects a feedback text, an optional contact and at most one picture, and posts them to the
 * feedback endpoint. Picking a picture runs two steps: upImg asks the server for upload
 * credentials, then aliPush hands the file to the VOD upload client, whose success callback stores
 * the returned ImageBean in imgIdList. The title bar's right action checks the text and calls
 * upLoadCreation, which joins the stored image URLs and posts the form, then posts an IssueEvent
 * and closes the screen on success. iBean and progressDialog are shared between these steps and
 * their asynchronous callbacks.
 */
package com.sydenex.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddIssueActivity extends BaseActivity  implements BGASortableNinePhotoLayout.Delegate {
    /**
     * Request codes that onActivityResult uses to tell a picker result from a preview result.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout mPhotosSnpl;
    @BindView(R.id.title)
    EditText title_view;
    @BindView(R.id.lxfs_edit)
    EditText lxfs_edit;
    @BindView(R.id.pl_refresh)
    SmartRefreshLayout pl_refresh;
    private ProgressDialog progressDialog;
    /**
     * One client serves the whole activity; aliPush initialises it again with a fresh callback for
     * every picture picked.
     */
    VODUploadClient uploader;
    /**
     * Holds the credentials, upload address and image URL from the latest upImg response; it is
     * replaced on every pick, and the upload callbacks read it when they run, not when the upload
     * was queued.
     */
    ImageBean iBean;

    private int imgPosition=1;
    /**
     * Beans of the pictures whose upload succeeded, kept at the same index as their picture in the
     * grid so deletes and preview changes can drop the matching entry.
     */
    private ArrayList<ImageBean> imgIdList=new ArrayList<>();
    /**
     * Comma-joined image URLs sent as the picture parameter; upLoadCreation rebuilds it whenever
     * the grid holds a picture.
     */
    private String imgValue="";
    int dataSize;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_send;
    }

    @Override
    protected void initView() {

        setTitleText("我的反馈");
        setRightText("提交", getResources().getColor(R.color.white));
        uploader = new VODUploadClientImpl( getApplicationContext() );//使用ali接口上传
        //图片控件初始化
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        // The grid is capped at one picture; onClickAddNinePhotoItem asks the picker for one minus
        // the current count.
        mPhotosSnpl.setMaxItemCount(1);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
        //开启纯滚动模式
        pl_refresh.setEnableRefresh(true);
        pl_refresh.setEnableLoadMore(false);
        pl_refresh.setEnablePureScrollMode(true);
        pl_refresh.setEnableOverScrollBounce(true);
        pl_refresh.setEnableOverScrollDrag(true);
    }

    @Override
    public void setRightOper() {
        // The title is checked here before any request is built; upLoadCreation checks it again
        // itself.
        super.setRightOper();
        if (TextUtils.isEmpty(title_view.getText().toString().trim())){
            showBaseDialog("标题不能为空!\n请输入标题文字","ok");
        }else {
            upLoadCreation();
        }
    }
    //获取上传凭证后上传图片
    public void upImg(final String filePath) {
        // The bare file name becomes the upload's title in aliPush.
        final String fileName=new File(filePath).getName();
        // The credential request carries the same Authorization and imei headers as the other
        // requests in this package.
        PostFormBuilder builder = OkHttpUtils.post();
        builder.addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"));
        builder.addHeader("imei", MyApplication.getIMEI());
        builder.addParams("ImageType","default");
        builder.url(WebUrl.GETIMGALI)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        //解析
                        Log.d("imgpath",""+result);
                        JSONObject jsResult;
                        try{
                            // The answer nests JSON inside a string: the outer object's "result"
                            // field is parsed again to reach uploadAuth, uploadAddress and
                            // imageURL, and a missing key throws JSONException, which is routed to
                            // onErrResult.
                            String resultUser = new JSONObject(result).getString("result");
                            jsResult = new JSONObject(resultUser);
                            //new出对象
                            iBean=new ImageBean(jsResult.getString("uploadAuth"),jsResult.getString("uploadAddress"),
                                    jsResult.getString("imageURL"));
                            // The credentials are passed on to the upload together with the
                            // picture's path and name.
                            aliPush(fileName,filePath,iBean);

                        }catch (JSONException e){
                            Log.d("kankanlaierr",e.toString());
                            onErrResult();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("imgpatherrrr",""+e.toString());
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onErrResult() {
                        // Without credentials nothing is uploaded, so the picture just picked is
                        // dropped as it is when its upload fails.
                        progressDialog.dismiss();
                        showBaseDialog("图片上传失败，请检查网络后重试！","ok");
                        // The last grid item is the picture just appended in onActivityResult, so
                        // this undoes that pick.
                        mPhotosSnpl.removeItem(mPhotosSnpl.getData().size()-1);
                    }

                });

    }

    /**
     * Builds the file's metadata, then calls init, addFile, setPartSize and start in that order,
     * so the callback is in place before the file is queued and the upload begins.
     */
    private void aliPush(final String fileName, final String filePath, final ImageBean imageBean) {
        Log.d("weuzgu",filePath);
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(fileName);
        // The description joins a fixed prefix with the stored user name.
        vodInfo.setDesc("动态"+SharedPreUtil.getStringUserInfo("name"));
        vodInfo.setCateId(19);
        List<String> tags = new ArrayList<String>();
        tags.add("动态");//标签
        vodInfo.setTags(tags);//配置文件信息
        VODUploadCallback callBack = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                Log.d("EditHeadActivity", "onsucceed ------------------" + info.getFilePath());
                // The uploader calls back on its own thread; the list and the dialog are handled
                // on the main thread, and the uploader's thread is left free to end.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bean is added only on success, and only while its picture is still
                        // in the grid, so imgIdList holds only the uploaded pictures shown, which
                        // upLoadCreation joins into the picture parameter.
                        if (mPhotosSnpl.getData().contains(filePath)) {
                            imgIdList.add(imageBean);
                        }
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // A failed upload never reaches imgIdList, so only the grid item needs removing
                // below.
                Log.d("EditHeadActivity", "onfailed ------------------ "+info.getFilePath() +" cocococde:::"+code+" "+message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        showBaseDialog("图片上传失败，请检查网络后重试！","ok");
                        // As in upImg's error path, the newest grid item is the failed picture and
                        // is removed.
                        mPhotosSnpl.removeItem(mPhotosSnpl.getData().size()-1);
                    }
                });

            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Progress is only logged; the dialog shows no percentage.
                Log.d("EditHeadActivity", "onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize);


            }

            @Override
            public void onUploadTokenExpired() {
                //上传凭证过期，用已有凭证继续
                Log.e("EditHeadActivity", "onExpired ------------- ");
                uploader.resumeWithAuth(iBean.getUploadAuth());

            }

            @Override
            public void onUploadRetry(String errorCode, String errorMessage) {
                Log.e("EditHeadActivity", "onUploadRetry ------------- ");

            }

            @Override
            public void onUploadRetryResume() {
                Log.e("EditHeadActivity", "onUploadRetryResume ------------- ");
            }

            //开始上传
            @Override
            public void onUploadStarted(UploadFileInfo info) {//回调  在这里设置上传凭证和地址
                Log.e("EditHeadActivity", "onUploadStarted ------------- ");
                uploader.setUploadAuthAndAddress(info, iBean.getUploadAuth(), iBean.getUploadAddress());
            }
        };
        uploader.init(callBack);

        uploader.addFile(filePath, vodInfo);//添加文件地址和文件信息
        uploader.setPartSize(1048576);//分片大小1M
        //开始上传
        uploader.start();
    }



    //提交反馈
    private void upLoadCreation() {
        // A new progress dialog is opened on every call.
        progressDialog=ProgressDialog.show(mContext, "请稍候", "请求中...");
        // The text is trimmed, so input of only spaces counts as empty below.
        final String title = title_view.getText().toString().trim();
        //拼接图片地址
        if (mPhotosSnpl.getData().size()>0){
            imgValue="";
            for (int i=0;i<imgIdList.size();i++){
                if (i==0){
                    imgValue=imgIdList.get(i).getImageURL();
                }else{
                    imgValue=imgValue+","+imgIdList.get(i).getImageURL();
                }
            }
        }
        Log.d("imgValue",imgValue);
        //发送的逻辑
        if (TextUtils.isEmpty(title)) {//内容（非空）
            showBaseDialog("请输入标题","OK");
        } else {
            PostFormBuilder builder = OkHttpUtils.post();
            builder.addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"));
            builder.addHeader("imei", MyApplication.getIMEI());

            // The user id is read as a stored integer and turned into text by concatenation.
            builder.addParams("userId", ""+SharedPreUtil.getIntegerUserInfo("pkId"));//id
            builder.addParams("picture", imgValue);
            builder.addParams("content", title);
            // The contact is optional and is sent trimmed, possibly empty.
            builder.addParams("contact", ""+lxfs_edit.getText().toString().trim());
            //创建
            builder.url(WebUrl.FKQSTSEND)
                    .build()
                    .execute(new OnResultCallBack() {
                        @Override
                        public void onErrResult() {
                            super.onErrResult();
                            Log.d("kankanlai","result");
                            // An unreadable answer is reported; the user may send again.
                            progressDialog.dismiss();
                            showBaseDialog("反馈失败，请重试","OK");
                        }

                        @Override
                        public void onSuccess(boolean isSuccess, String result) {
                            progressDialog.dismiss();
                            Log.d("kankanlai",result);
                            // Only a success flag closes the screen; any other answer leaves the
                            // form filled in so it can be sent again.
                            if (isSuccess) {
                                Toast.makeText(AddIssueActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                                // Any subscriber registered for IssueEvent is told that a feedback
                                // was sent before this screen finishes.
                                EventBus.getDefault().post(new IssueEvent());
                                finish();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.dismiss();

                        }

                    });

        }

    }
    /**
     * Shows a cancelable dialog while a picture uploads and stores it in progressDialog, so the
     * upload callbacks dismiss whichever dialog was opened last.
     */
    public void showPDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在上传中，请稍等......");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    //
    //图片选择
    //
    private void choicePhotoWrapper(int count) {
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "zhaopian");
        // Single selection with the camera entry enabled; maxNum limits how many pictures the
        // picker returns.
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选, 默认true
                .multiSelect(false)
                // 是否记住上次选中记录, 仅当multiSelect为true的时候配置，默认为true
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(Color.BLACK)
                // “确定”按钮文字颜色
                .btnTextColor(Color.WHITE)
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#000000"))
                // 返回图标ResId
                .backResId(R.mipmap.back)
                .title("图片选择")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#000000"))
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(count)
                .build();
        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(AddIssueActivity.this, config, RC_CHOOSE_PHOTO);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Example: an empty grid asks for 1 picture, while a grid already holding one asks for 1 -
        // 1 = 0.
        if(mPhotosSnpl.getData()==null){
            choicePhotoWrapper(1);
        }else {
            choicePhotoWrapper( 1-mPhotosSnpl.getData().size());
        }
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The grid and imgIdList are removed at the same index so their entries stay aligned; a
        // picture whose upload has not succeeded has no entry yet.
        mPhotosSnpl.removeItem(position);
        if (position < imgIdList.size()) {
            imgIdList.remove(position);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The grid's paths are passed as both the previewed and the selected set, so the preview
        // starts with every picture selected; its result comes back under RC_PHOTO_PREVIEW.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // A reorder is only logged; neither list is rearranged here.
        Log.e("0", "排序发生变化");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the chosen paths in the "result" extra.
        if (resultCode==RESULT_OK&&requestCode==RC_CHOOSE_PHOTO){
            ArrayList<String> photos = data.getStringArrayListExtra("result");
            // A null or empty grid takes the picks as its data, a grid that already has pictures
            // appends them.
            if(mPhotosSnpl.getData()==null){
                mPhotosSnpl.setData(photos);
            }else if(mPhotosSnpl.getData().size()>0){
                mPhotosSnpl.addMoreData(photos);
            }else{
                mPhotosSnpl.setData(photos);
            }
            // The newest path, last in the grid, is uploaded. Example: empty grid, pick p, grid
            // becomes [p] and p is uploaded.
            if(mPhotosSnpl.getData().size()>0){
                showPDialog();
                upImg(mPhotosSnpl.getData().get(mPhotosSnpl.getData().size()-1));
            }
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // The grid is replaced with the selection kept in the preview, and the entries of the
            // pictures deselected there are dropped from imgIdList.
            ArrayList<String> selected = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
            // The loop runs from the end so a removal does not shift indexes still to be checked,
            // and stops at the shorter list. Example: grid [p], imgIdList [b], selection empty, so
            // i = 0, p is not selected and b is removed.
            for (int i = Math.min(mPhotosSnpl.getData().size(), imgIdList.size()) - 1; i >= 0; i--) {
                if (!selected.contains(mPhotosSnpl.getData().get(i))) {
                    imgIdList.remove(i);
                }
            }
            mPhotosSnpl.setData(selected);
        }
    }
}
