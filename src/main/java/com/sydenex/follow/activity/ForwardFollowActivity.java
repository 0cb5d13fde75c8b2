/*
 * The record arrives through a sticky subscription registered in initView. onForwardRecord removes
 * the sticky event so it is handled once, keeps the record, and fills the header with the author,
 * the title and a cover chosen by the record's relayType. setRightOper needs both the record and
 * non-empty text. It maps the record's type to a forward type and an original id, posts them to
 * ZF, and on success posts AddFollowWrap and closes.
 */
package com.sydenex.follow.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.event.AddFollowWrap;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.base.Dynamic;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 转发动态. The square posts the record sticky before it starts this screen. The
 * forward is saved with ZF like the video forwards elsewhere: a video (own 1 or forwarded 3) goes
 * as relayType 3, pictures (2, 4) as 4 and text (6, 5) as 5; videoId is the video or the original
 * dynamic, which is the record itself for an own picture or text post.
 */
public class ForwardFollowActivity extends BaseActivity {

    private EditText title_view;
    private TextView author_name;
    private TextView forward_title;
    private ImageView video_img;
    private Dynamic.BodyBean.RecordsBean record;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forward_follow;
    }

    @Override
    protected void initView() {
        setTitleText("转发");
        setRightText("发送", getResources().getColor(R.color.white));
        title_view = findViewById(R.id.title);
        author_name = findViewById(R.id.author_name);
        forward_title = findViewById(R.id.forward_title);
        video_img = findViewById(R.id.video_img);
        // The guard stops a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Being sticky, this receives a record posted before registration, delivered on the main
     * thread as registration happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onForwardRecord(Dynamic.BodyBean.RecordsBean bean) {
        EventBus.getDefault().removeStickyEvent(bean);
        record = bean;
        author_name.setText("@" + bean.getUserName());
        String cover = null;
        // Types 1 and 3 take the cover from children. Type 2 uses its own first picture. Types 4
        // and 5 show the original from videoIdInfo, type 4 with its first picture. Any other type,
        // 6 among them, shows only its own title.
        switch (bean.getRelayType()) {
            case 1:
            case 3:
                forward_title.setText(bean.getDynamicTitle());
                cover = bean.getChildren() == null ? null : bean.getChildren().getCoverUrl();
                break;
            case 2:
                forward_title.setText(bean.getDynamicTitle());
                cover = firstImage(bean.getImgId());
                break;
            case 4:
                forward_title.setText(bean.getVideoIdInfo().getDynamicTitle());
                cover = firstImage(bean.getVideoIdInfo().getImgId());
                break;
            case 5:
                forward_title.setText(bean.getVideoIdInfo().getDynamicTitle());
                break;
            default:
                forward_title.setText(bean.getDynamicTitle());
                break;
        }
        // With no cover, the image view is removed from the layout instead of showing the
        // placeholder.
        if (TextUtils.isEmpty(cover)) {
            video_img.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(cover)
                    .apply(new RequestOptions().placeholder(R.mipmap.zhanweitu_l).error(R.mipmap.zhanweitu_l))
                    .into(video_img);
        }
    }

    /**
     * Returns the first non-empty entry of the comma list, e.g. ",a.jpg,b.jpg" gives "a.jpg".
     * Returns null when the list is null or has only empty entries.
     */
    private String firstImage(String imgId) {
        if (imgId != null) {
            for (String s : imgId.split(",")) {
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    public void setRightOper() {
        super.setRightOper();
        // Taps are ignored until the sticky record has arrived.
        if (record == null) {
            return;
        }
        String context = title_view.getText().toString().trim();
        if (TextUtils.isEmpty(context)) {
            showBaseDialog("请填写转发信息！", "ok");
            return;
        }
        String relayType;
        // By default videoId is the record's own videoId, the video or original dynamic. An own
        // picture (2) or text (6) post has none, so its pkId is sent, e.g. type 2 becomes
        // relayType 4 with the record's pkId.
        int videoId = record.getVideoId();
        switch (record.getRelayType()) {
            case 1:
            case 3:
                relayType = "3";
                break;
            case 2:
                relayType = "4";
                videoId = record.getPkId();
                break;
            case 4:
                relayType = "4";
                break;
            case 6:
                relayType = "5";
                videoId = record.getPkId();
                break;
            default:
                relayType = "5";
                break;
        }
        // replayFrom is the author of the record being forwarded, and relayPosition is always "7"
        // from this screen.
        OkHttpUtils
                .post()
                .url(WebUrl.ZF)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("dynamicTitle", context)
                .addParams("replayFrom", "" + record.getUserId())//通过什么用户转发的
                .addParams("relayType", relayType)//转发类型
                .addParams("dynamicAuth", "0")//权限
                .addParams("videoId", "" + videoId)//转发的视频或动态id
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("appraNum", "0")
                .addParams("fondNum", "0")
                .addParams("relayNum", "0")
                .addParams("relayPosition", "7")
                .addParams("pushPosition", SharedPreUtil.getString("address", "cityCode", "0536"))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("forwardfollow", result);
                        if (success) {
                            Toast.makeText(mContext, "转发成功！", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(AddFollowWrap.getInstance("success"));
                            finish();
                        } else {
                            showBaseDialog("转发失败，请稍后重试！", "ok");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showBaseDialog("网络出错，请检查网络后重试！", "ok");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
