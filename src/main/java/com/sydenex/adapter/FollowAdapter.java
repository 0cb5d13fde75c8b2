/*
 * Binds feed records to list rows of six view types: three original-post types (video, pictures,
 * text) share one layout and three forwarded-post types share another. convert dispatches on the
 * row's view type to commonSeetingView or forwardView. Each of those fills author, time, counts
 * and like state, then shows the video cover, a nine-image grid or neither according to the
 * record's relay type. Like, forward and video taps go through the base adapter's child-click
 * listener, while the comment button and grid image taps post MessageWrap events on the default
 * EventBus; updateItem lets the screen write back a new comment count for one row.
 */
package com.sydenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.event.MessageWrap;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.base.Dynamic;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.TimeUtil;
import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.shuyu.textutillib.model.UserModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注适配器
 */

public class FollowAdapter extends BaseMultiItemQuickAdapter<Dynamic.BodyBean.RecordsBean, BaseViewHolder> {
    /**
     * View-type codes; the bind methods compare the same numbers against item.getRelayType(), so a
     * record's relay type has to use this numbering too.
     */
    public static final int MTWORKSPICTURE = 2;
    public static final int MTWORKSMOVIES = 1;
    public static final int FORWARDMOVIES = 3;
    public static final int FORWARPICTURE = 4;
    public static final int FORWARTEXT = 5;
    public static final int MYTEXT = 6;
    private Activity activity;

    /**
     * Writes a new comment count into the record at position, which is the same layout position
     * the comment button puts into its openDialog event.
     */
    public void updateItem(int position, int plNub) {


        if (position >= 0 && position < getData().size()) {
            getData().get(position).setAppraNum(plNub);

        }
        // Runs even when the position is out of range, and redraws every row rather than only the
        // changed one.
        notifyDataSetChanged();
    }

    /**
     * Types 1, 2 and 6 inflate item_follow and types 3, 4 and 5 inflate item_forward_follow, so
     * both bind methods rely on ids such as user_head, like_btn, movie_ui and nineGridImageView
     * existing in both layouts.
     */
    public FollowAdapter(@Nullable List<Dynamic.BodyBean.RecordsBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        // 绑定 Layout
        addItemType(MTWORKSMOVIES, R.layout.item_follow);
        addItemType(MTWORKSPICTURE, R.layout.item_follow);
        addItemType(MYTEXT, R.layout.item_follow);

        addItemType(FORWARDMOVIES, R.layout.item_forward_follow);
        addItemType(FORWARPICTURE, R.layout.item_forward_follow);
        addItemType(FORWARTEXT, R.layout.item_forward_follow);

    }

    @Override
    protected void convert(BaseViewHolder helper, Dynamic.BodyBean.RecordsBean item) {
        // The view type comes from the item type the base adapter read for this row, but the bind
        // methods then branch on getRelayType, so both values need to agree for the right panel to
        // show.
        switch (helper.getItemViewType()) {
            case MTWORKSMOVIES:
                //视频层
                commonSeetingView(item, helper)
                ;
                break;

            case MTWORKSPICTURE:
                //图片层
                commonSeetingView(item, helper)
                ;

                break;
            case FORWARDMOVIES:
                //转发视频层
                forwardView(item, helper);
                break;
            case FORWARPICTURE:
                //转发图片影层
                forwardView(item, helper);
                break;
            case FORWARTEXT:
                //转发文字影层
                forwardView(item, helper);
                break;
            case MYTEXT:
                //文字影层
                commonSeetingView(item, helper);
                break;
        }
    }

    /**
     * Fills an original-post row: avatar, name, formatted time, title and the forward, comment and
     * like counts, then picks the media panel from the relay type.
     */
    private void commonSeetingView(Dynamic.BodyBean.RecordsBean item, BaseViewHolder helper) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default).error(R.drawable.me_icon_header_default);
        RequestOptions videorequestOptions = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu_l).error(R.mipmap.zhanweitu_l);
        // Concatenating with "" turns a null avatar into the text "null", so Glide always gets a
        // string; the default head drawable shows while loading and if the load fails.
        Glide.with(mContext).load("" + item.getUserAvatar())
                .apply(options)
                .into((ImageView) helper.getView(R.id.user_head));
        //用户名
        helper.setText(R.id.author_name, item.getUserName());
        //用户时间轴
        helper.setText(R.id.author_time, TimeUtil.getTimeFormatText(item.getCreatedTime()));
        //作品标题
        helper.setText(R.id.title, item.getDynamicTitle());
        //转发量
        helper.setText(R.id.zhuanfa_num, "" + item.getRelayNum());
        //评论量
        helper.setText(R.id.pinglun_num, "" + item.getAppraNum());
        //点赞数
        helper.setText(R.id.like_nub, "" + item.getFondNum());

        // A new listener is set on each bind so it captures this row's item; the event carries the
        // record id, its current comment count and the row's layout position.
        helper.getView(R.id.show_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageWrap messageWrap = MessageWrap.getInstance("openDialog");
                messageWrap.setSourceId("" + item.getPkId());
                messageWrap.setEvaluatedType("0");
                messageWrap.setPlNubs("" + item.getAppraNum());
                messageWrap.setPosition(helper.getLayoutPosition());
                EventBus.getDefault().post(messageWrap);
            }
        });

        NineGridImageView nineGridImageView = helper.getView(R.id.nineGridImageView);
        RelativeLayout relativeLayout = helper.getView(R.id.movie_ui);
        ImageView videoImg = helper.getView(R.id.video_img);

        // These taps are reported through the base adapter's OnItemChildClickListener rather than
        // handled here.
        helper.addOnClickListener(R.id.dz_btn);
        helper.addOnClickListener(R.id.zhuanfa_btn);
        //点赞按钮
        ImageView likeBtn = helper.getView(R.id.like_btn);
        //初始化点赞的状态
        if (item.isWhetherFond()) {
            // The tag mirrors isWhetherFond as "yes" or "no", so a click handler can read the
            // current like state from the view itself.
            likeBtn.setImageResource(R.mipmap.redlike);
            likeBtn.setTag("yes");

        } else {
            likeBtn.setImageResource(R.mipmap.white_like);
            likeBtn.setTag("no");

        }

        // Each matched branch sets the visibility of both panels and resets the grid adapter,
        // since the row view may be recycled from another kind of post.
        switch (item.getRelayType()) {
            case MTWORKSMOVIES://视频
                nineGridImageView.setVisibility(View.GONE);
                nineGridImageView.setAdapter(new NineAdapter());
                // An empty list clears images a recycled row may still show.
                nineGridImageView.setImagesData(new ArrayList<String>());

                relativeLayout.setVisibility(View.VISIBLE);
                // Relies on getChildren() being set for video records; its cover URL fills the
                // video panel with the large placeholder image.
                Glide.with(mContext).load(item.getChildren().getCoverUrl()).apply(videorequestOptions).into(videoImg);
                helper.addOnClickListener(R.id.movie_ui);
                break;

            case MTWORKSPICTURE://图片
                relativeLayout.setVisibility(View.GONE);
                nineGridImageView.setVisibility(View.VISIBLE);

                nineGridImageView.setAdapter(new NineAdapter());

                List<String> list1 = new ArrayList<>();
                if (!StringUtils.isEmpty(item.getImgId())) {
                    // Empty pieces are dropped: "a.jpg,,b.jpg" gives two images, and Java's split
                    // also drops a trailing empty piece, so "a.jpg,b.jpg," gives two as well.
                    String[] strs = item.getImgId().split(",");//按逗号分割图片地址
                    for (int i = 0; i < strs.length; i++) {
                        if (!TextUtils.isEmpty(strs[i])) {
                            list1.add(strs[i]);
                        }

                    }
                    nineGridImageView.setImagesData(list1);
                }

                break;
            case MYTEXT://文字
                relativeLayout.setVisibility(View.GONE);
                nineGridImageView.setVisibility(View.GONE);
                nineGridImageView.setAdapter(new NineAdapter());
                nineGridImageView.setImagesData(new ArrayList<String>());
                break;
        }


    }

    /**
     * Fills a forwarded-post row with the forwarder's avatar, name, time and own text in my_title,
     * plus the three counts. For pictures and text it reads the forwarded original through
     * getVideoIdInfo().
     */
    private void forwardView(Dynamic.BodyBean.RecordsBean item, BaseViewHolder helper) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default).error(R.drawable.me_icon_header_default);
        RequestOptions videorequestOptions = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu_l).error(R.mipmap.zhanweitu_l);
        // Both branches apply the same default-head options to the head view.
        if (item != null && !StringUtils.isEmpty(item.getUserAvatar())) {
            Glide.with(mContext).load(item.getUserAvatar())
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.user_head));
        } else {
            Glide.with(mContext).load("")
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.user_head));

        }


        //用户时间轴
        helper.setText(R.id.author_time, TimeUtil.getTimeFormatText(item.getCreatedTime()));

        // 原创者  视频转发列表没有的数据
        helper.setText(R.id.author_name, item.getUserName());
        //用户评论
        helper.setText(R.id.my_title, item.getDynamicTitle());
        UserModel userModel = new UserModel();
        userModel.setUser_name(item.getReplayFrom() + "");
        userModel.setUser_id(item.getReplayFrom() + "");

        //转发量
        helper.setText(R.id.zhuanfa_num, "" + item.getRelayNum());
        //评论量
        helper.setText(R.id.pinglun_num, "" + item.getAppraNum());
        //点赞量
        helper.setText(R.id.like_nub, "" + item.getFondNum());
        // Posts the same openDialog event as commonSeetingView, so one receiver serves both row
        // layouts.
        helper.getView(R.id.show_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageWrap messageWrap = MessageWrap.getInstance("openDialog");
                messageWrap.setSourceId("" + item.getPkId());
                messageWrap.setEvaluatedType("0");
                messageWrap.setPlNubs("" + item.getAppraNum());
                messageWrap.setPosition(helper.getLayoutPosition());
                EventBus.getDefault().post(messageWrap);
            }
        });

        NineGridImageView nineGridImageView = helper.getView(R.id.nineGridImageView);
        RelativeLayout relativeLayout = helper.getView(R.id.movie_ui);
        ImageView videoImg = helper.getView(R.id.video_img);
        helper.addOnClickListener(R.id.dz_btn);
        //点赞按钮
        ImageView likeBtn = helper.getView(R.id.like_btn);


        //初始化点赞的状态
        if (item.isWhetherFond()) {
            likeBtn.setImageResource(R.mipmap.redlike);
            likeBtn.setTag("yes");

        } else {
            likeBtn.setImageResource(R.mipmap.white_like);
            likeBtn.setTag("no");

        }
        helper.addOnClickListener(R.id.zhuanfa_btn);
        // Matches the forwarded codes 3, 4 and 5.
        switch (item.getRelayType()) {
            case FORWARDMOVIES://转发 视频
                relativeLayout.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getChildren().getCoverUrl()).apply(videorequestOptions).into(videoImg);
                helper.addOnClickListener(R.id.movie_ui);
                nineGridImageView.setVisibility(View.GONE);
                nineGridImageView.setAdapter(new NineAdapter());
                nineGridImageView.setImagesData(new ArrayList<String>());

                break;

            case FORWARPICTURE://转发 图片

                relativeLayout.setVisibility(View.GONE);

                nineGridImageView.setAdapter(new NineAdapter());
                nineGridImageView.setVisibility(View.VISIBLE);
                List<String> list1 = new ArrayList<>();
                // Relies on getVideoIdInfo() being set. Only a null image string skips the grid
                // data; an empty string splits to one empty piece, which the loop drops, leaving
                // an empty grid.
                if (item.getVideoIdInfo().getImgId() != null) {
                    String[] strs = item.getVideoIdInfo().getImgId().split(",");//按逗号分割图片地址
                    for (int i = 0; i < strs.length; i++) {
                        if (!TextUtils.isEmpty(strs[i])) {
                            list1.add(strs[i]);
                        }

                    }
                    nineGridImageView.setImagesData(list1);
                }

                break;
            case FORWARTEXT://转发 文字
                relativeLayout.setVisibility(View.GONE);
                nineGridImageView.setVisibility(View.GONE);
                nineGridImageView.setAdapter(new NineAdapter());
                nineGridImageView.setImagesData(new ArrayList<String>());
                // Only the forwarded-text case writes forward_title, as the prefix "转发:  "
                // followed by the original's title.
                helper.setText(R.id.forward_title, "转发:  " + item.getVideoIdInfo().getDynamicTitle());
                break;

        }


    }


    /**
     * Links the grid view to Glide: each URL string loads into a center-cropped GridImageView
     * cell, and an image tap becomes an "openPhotos" event carrying the whole list and the tapped
     * index.
     */
    private class NineAdapter extends NineGridImageViewAdapter<String> {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String t) {

            // Grid cells get no placeholder or error options, unlike the avatar and video cover.
            Glide.with(context).load(t).into(imageView);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {
            // The library's default tap handling runs first, then the event is posted.
            super.onItemImageClick(context, index, list);

            MessageWrap messageWrap = MessageWrap.getInstance("openPhotos");
            messageWrap.setList(list);
            messageWrap.setIndex(index);
            EventBus.getDefault().post(messageWrap);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            GridImageView gridImageView = new GridImageView(context);
            gridImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return gridImageView;

        }
    }

    /**
     * Asks the server whether the current user liked a record by posting its id as appraiseId with
     * the stored Authorization and IMEI headers and fondPosition "2". The login id falls back to
     * -1 when no pkId is stored. A successful reply is parsed for the boolean "body"; an
     * unsuccessful one shows a network-failure toast, and onError ignores transport errors.
     */
    private void checkLikeStatus(final ImageView imageView, String checkId, final BaseViewHolder helper, final int position) {

        String url = WebUrl.CHECKLIKE;
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("loginId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                .addParams("appraiseId", checkId)
                .addParams("fondPosition", "2")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("CHECKdianzan", result);
                        if (success) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                boolean ibliked = jsonObject.getBoolean("body");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "点赞失败，请检查网络！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });


    }


}
