/*
 * Binds a list of PlayInfo items into RecyclerView holders whose views come from subclasses
 * through BaseHolder's abstract getters. For each bind, onBindViewHolder fills the cover, author
 * and title. It then starts getIsLike to fetch the viewer's like, follow and count state, and
 * attaches listeners for follow, like, comment, share, reward and double-tap. Likes go through
 * toPraise, which changes the model and views first and undoes the change if the server rejects
 * it. Rewards run in order: a fetch of the threshold into yxfw, then initGift to list gifts, then
 * sendGiftDialog to confirm and pay. The like-count view's tag holds the PlayInfo it was last
 * bound to, and the async callbacks compare against it before touching recycled views.
 */
package com.sydenex.fragmentvideodemo.video.videolist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydenex.MyApplication;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.dkplayer.listener.OnDoubleClickListener;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToComment;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToShare;
import com.sydenex.fragmentvideodemo.event.OpenUserEvent;
import com.sydenex.fragmentvideodemo.layout.LikeLayout;
import com.sydenex.fragmentvideodemo.utils.StringUtils;
import com.sydenex.fragmentvideodemo.video.AuthorGZ;
import com.sydenex.fragmentvideodemo.video.VideoListEvent;
import com.sydenex.fragmentvideodemo.video.image.ImageLoaderImpl;
import com.sydenex.fragmentvideodemo.video.image.ImageLoaderOptions;
import com.sydenex.fragmentvideodemo.video.image.ImageLoaderRequestListener;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.NumberUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Explain 短视频列表适配器
 */
public abstract class BaseVideoListAdapter<VH extends BaseVideoListAdapter.BaseHolder, T extends IVideoSourceModel> extends RecyclerView.Adapter<VH> {
    /**
     * Screen size in pixels, captured once in the constructor. The cover-sizing listener compares
     * the cover's shape against it.
     */
    private Point mScreenPoint = new Point();
    protected Context context;
    /**
     * Backing list shared with callers. getDataList hands out this same reference, and refreshData
     * and addMoreData change it in place, so a list passed to the constructor is modified too.
     */
    protected List<PlayInfo> list;
    /**
     * Gift array from the latest initGift reply, shared by every holder. The gift-row click
     * listeners read prices from it when clicked, so they see the most recent fetch, not the one
     * that built the row.
     */
    private JSONArray jsonArray;
    /**
     * Zero means the threshold has not been fetched yet, and the reward button fetches it first.
     * Once a reply sets it to a nonzero value, later clicks go straight to initGift; a reply of 0
     * makes every click fetch again.
     */
    private int yxfw = 0;//打赏范围
    /**
     * These fields are overwritten on every bind and end up holding the views of the most recently
     * bound holder. onBindViewHolder copies them into final locals so each callback keeps its own
     * holder's views.
     */
    ImageView guanzhu;
    TextView pl3, zf3,dssp;
    /**
     * Dialog most recently built by sendGiftDialog. Its dismiss listener calls dismiss on this
     * field, which is the latest dialog.
     */
    private AlertView mAlertView;

    /**
     * The display metrics are read once here, so a later size or orientation change is not
     * reflected in mScreenPoint.
     */
    public BaseVideoListAdapter(Context context, List<PlayInfo> list) {
        this.context = context;
        this.list = list;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        mScreenPoint.x = displayMetrics.widthPixels;
        mScreenPoint.y = displayMetrics.heightPixels;
    }

    /**
     * Starts with an empty mutable list, to be filled later by refreshData or addMoreData.
     */
    public BaseVideoListAdapter(Context context) {
        this(context, new ArrayList<PlayInfo>());
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        Log.d("", "onBindViewHolder position:" + position);
        System.out.println("______________itemCount:_________"+"position + :"+position);
        // position must be below list.size(); otherwise get throws.
        final PlayInfo video = list.get(position);
        //取得用户名，视频标题，关注图标，头像，
        final TextView tiktok_left_name = holder.getTiktok_left_name();
        final ImageView tiktok_right_head1 = holder.getTiktok_right_head1();
        guanzhu = holder.getTiktok_right_head2();
        final ImageView zan2 = holder.getTiktok_right_zan2();
       final  TextView zan3 = holder.getTiktok_right_zan3();
        pl3 = holder.getTiktok_right_pl3();
        zf3 = holder.getTiktok_right_zf3();
        dssp = holder.getDs_nub();//存点赏数
       // Final copies let the callbacks below use this holder's views even after the shared fields
       // are overwritten by the next bind.
       final ImageView tv_guanzhu =  guanzhu;
        final TextView tv_pl3=pl3;
        final TextView tv_zf3 = zf3;
        final TextView tv_dssp = dssp;
        // Only runs when a login token is stored. It fetches like, follow, comment, share and
        // reward state for this item and writes it into the model, and into these views while
        // they still show this item, when the reply arrives.
        getIsLike(video,  tv_guanzhu,  zan2,  zan3,  tv_pl3,  tv_zf3,tv_dssp,position);
        //加载封面
        final String coverPath = video.getVideo().getCoverUrl();
        Log.d("coverPath", "" + coverPath);
        Log.d("coverPath", "" + video.getVideo().getPlayUrl());

        //封面视图
        final ImageView iv = holder.getCoverView();
        // Loads the cover as a Bitmap, with a black placeholder and a thumbnail at a 0.1 size
        // multiplier, then sizes the ImageView to the bitmap's aspect ratio before it is shown.
        new ImageLoaderImpl().loadImage(context, coverPath, new ImageLoaderOptions.Builder().asBitmap().placeholder(android.R.color.black).thumbnail(0.1f).build())
                .listener(new ImageLoaderRequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap bitmap, boolean isFirstResource) {
                        // Example: a 720x1280 cover has ratio 0.5625, inside the 0.5525 to 0.5725
                        // band. On a 1080x2340 screen (ratio 0.4615, below 0.5525) the first
                        // branch runs: with a container 2340 high, the width becomes 2340*720/1280
                        // = 1316, wider than the screen. A 1280x720 cover takes the else branch:
                        // width 1080, height 1080*720/1280 = 607.
                        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                        float screenRatio = (float) mScreenPoint.x / mScreenPoint.y;
                        Log.d("", "aspectRatio : " + aspectRatio + " ,screenRatio : " + screenRatio + "\n mScreenPoint : " + mScreenPoint.toString());
                        if (aspectRatio <= 0.5725 && aspectRatio >= 0.5525 && screenRatio < 0.5525) {
                            // Relies on the container having been laid out already; its current
                            // height becomes the cover height.
                            float videoViewHeight = holder.getContainerView().getHeight();
                            //设置宽度
                            float videoViewWidth = videoViewHeight * bitmap.getWidth() / bitmap.getHeight();
                            ViewGroup.LayoutParams params = iv.getLayoutParams();
                            params.width = (int) videoViewWidth;
                            params.height = (int) videoViewHeight;
                            iv.setLayoutParams(params);
                        } else {
                            // Fits the cover to the full screen width and derives the height from
                            // the bitmap's aspect ratio.
                            float videoViewWidth = mScreenPoint.x;
                            ViewGroup.LayoutParams params = iv.getLayoutParams();
                            float videoViewHeight = videoViewWidth * bitmap.getHeight() / bitmap.getWidth();
                            params.width = (int) videoViewWidth;
                            params.height = (int) videoViewHeight;
                            iv.setLayoutParams(params);
                            Log.d("", "bitmap width : " + videoViewWidth + " height : " + videoViewHeight);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(String model, boolean isFirstResource) {

                        return false;
                    }
                }).into(iv);
        //=============用户头关注像设置（主播昵称，标题，用户头像）=============
        tiktok_left_name.setText("@"+video.getUser().getName());
        final TextView tiktok_left_title = holder.getTiktok_left_title();
        // An empty title clears the text, so a recycled holder does not keep the previous item's
        // title. A non-empty title is passed through unicodeToString first.
        if (!StringUtil.isEmpty(video.getVideo().getTitle())) {
            tiktok_left_title.setText(StringUtils.unicodeToString(video.getVideo().getTitle()));
        } else {
            tiktok_left_title.setText("");
        }
        // The default header drawable serves both as the placeholder while loading and as the
        // image on error.
        RequestOptions options = new RequestOptions()
                .placeholder(com.sydenex.R.drawable.me_icon_header_default)
                .error(com.sydenex.R.drawable.me_icon_header_default);
        Glide.with(context).load(video.getUser().getHeadPic()).apply(options).into(tiktok_right_head1);
        // Tapping the avatar checks login first, which may open the login screen. It then posts an
        // OpenUserEvent with the author's id for whatever subscriber opens the profile.
        tiktok_right_head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!testLogin()){
                    return;
                }
                EventBus.getDefault().post(new OpenUserEvent(video.getUser().getPkId()));
            }
        });
        //关注按钮
        guanzhu.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                if(com.sydenex.utils.StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("Authorization"))){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else {
                    Log.d("adfocusid", "" + video.getUser().getPkId());
                    OkHttpUtils.post().url(WebUrl.addFocus).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization")).addHeader("imei", MyApplication.getIMEI()).
                            addParams("friend", video.getUser().getPkId()).
                            addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "").build().execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String message) {
                            if(success){
                                holder.getTiktok_right_head2().setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            Log.d("adfocus", e.toString());
                        }
                    });
                }
            }
        });
        // Hidden on every bind, so a recycled holder starts with its gift panel closed.
        holder.getShow_gift().setVisibility(View.GONE);
        //关闭打赏列表
        holder.getTv_shape_yy().setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                holder.getShow_gift().setVisibility(View.GONE);
            }
        });
        //打赏点击按钮
        holder.getDs_img().setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                if (StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("Authorization"))) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (yxfw == 0) {
                        OkHttpUtils.get().url(WebUrl.GETANDCHECK)
                                .addHeader("Authorization", "" + SharedPreUtil.getStringUserInfo("Authorization"))
                                .addHeader("imei", MyApplication.getIMEI())
                                .addParams("commonConfigKey", "isReward")
                                .build().execute(new OnResultCallBack() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d("kevinabout", e.toString());
                            }

                            @Override
                            public void onSuccess(boolean success, String message) {
                                Log.d("kevinabouterr", message);
                                if(success){
                                    try {
                                        JSONObject object = new JSONObject(message);
                                        // The reply nests a "data" entry whose text is parsed
                                        // again as JSON. Its commonConfigValue becomes the
                                        // threshold.
                                        JSONObject object1 = new JSONObject(object.getString("data"));
                                        yxfw = object1.getInt("commonConfigValue");
                                        // The like count is read from the video captured at
                                        // bind time when the reply arrives.
                                        initGift("" + video.getVideo().getLoveNum(), holder,video);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        });
                    } else {
                        initGift("" + video.getVideo().getLoveNum(), holder,video);
                    }
                }
            }
        });
        //点赞按钮
        holder.getTiktok_right_zan1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!testLogin()){
                    return;
                }
                boolean praise = !video.getVideo().isLove();
                toPraise(video.getVideo().getPkId(), praise, zan2, zan3,video);
            }
        });
        //评论按钮
        holder.getTiktok_right_pl1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!testLogin()){
                    return;
                }
                EventBus.getDefault().postSticky(new ToComment(true,video));
            }
        });
        //转发按钮
        holder.getTiktok_right_zf1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!testLogin()){
                    return;
                }
                // The same sticky pattern as comments, with a ToShare carrying this video.
                EventBus.getDefault().postSticky(new ToShare(true,video));
            }
        });
        //双击事件
        holder.getLikeLayout().setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onOneClick() {
                Log.d("cichu", "1");
                EventBus.getDefault().postSticky(new VideoListEvent("0"));
            }

            @Override
            public void onDoubleClick() {
                if (StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("Authorization"))) {
                    return;
                }
                if(!video.getVideo().isLove()){
                    toPraise(video.getVideo().getPkId(), true, zan2, zan3,video);
                }
            }

            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }
        }));


    }

    /**
     * 关注
     */
    public void toFocus(String id){
        OkHttpUtils.post().url(WebUrl.addFocus).addHeader("imei", MyApplication.getIMEI()).
                addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization")).
                addParams("friend", id).addParams("userId",SharedPreUtil.getIntegerUserInfo("pkId")+"").
                build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String message) {
                Log.d("guanzhu",message);
                try {
                    JSONObject object = new JSONObject(message);
                    if("0".equals(object.get("code")+"")){
                        CommonUtils.showToastShort(context, object.get("msg") + "");
                    }else {
                        EventBus.getDefault().postSticky(new AuthorGZ(false,1));
                        EventBus.getDefault().postSticky(new AuthorGZ(false,2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                EventBus.getDefault().postSticky(new AuthorGZ(false,1));
                EventBus.getDefault().postSticky(new AuthorGZ(false,2));
            }
        });
    }

    /**
     * 赞
     */
    private void toPraise(final String id, final boolean praise, final ImageView like, final TextView tv_like, final PlayInfo video) {
        // The UI and model follow ahead of the reply: icon, count +1 or -1 and the love flag.
        if (praise) {
            like.setImageResource(com.sydenex.R.mipmap.home_icon_like_pre);
            // Example: loveNum 10 and praise true shows 11 and marks the video liked. Unliking
            // from 11 shows 10.
            int praiseNum = video.getVideo().getLoveNum() + 1;
            video.getVideo().setLoveNum(praiseNum);
            tv_like.setText("" + praiseNum);
            video.getVideo().setLove(true);
        } else {
            like.setImageResource(com.sydenex.R.mipmap.home_icon_like);
            video.getVideo().setLoveNum(video.getVideo().getLoveNum() - 1);
            tv_like.setText("" + video.getVideo().getLoveNum());
            video.getVideo().setLove(false);
        }
        // The TreeMap keeps its keys sorted (loginId before videoId). It is the second of the two
        // maps given to HttpAsyncTask, after the base map that getUserPostMap builds for the like
        // endpoint.
        Map map = new TreeMap<String, String>();
        map.put("videoId", id);
        map.put("loginId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
        // The no-argument Handler binds to the calling thread's Looper. The click listeners call
        // this on the UI thread, so handleMessage runs there too and may touch views.
        new HttpAsyncTask(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what == 1 carries a ResultBase. Only code "0" bumps the app-wide like counter
                // and sends the follow-up ENDDZ request, whose outcome is only logged. Any other
                // answer takes the change back, and shows it while the views show this video.
                if (msg.what != 1 || !"0".equals(((ResultBase) msg.obj).getCode())) {
                    video.getVideo().setLove(!praise);
                    // Example: a like that raised the count from 10 to 11 and then failed sets the
                    // flag back to false and the count back to 10.
                    video.getVideo().setLoveNum(video.getVideo().getLoveNum() + (praise ? -1 : 1));
                    // The count view's tag is set to the bound PlayInfo on every bind in
                    // getIsLike. If the holder now shows another item, only the model is restored.
                    if (tv_like.getTag() == video) {
                        like.setImageResource(praise ? com.sydenex.R.mipmap.home_icon_like : com.sydenex.R.mipmap.home_icon_like_pre);
                        tv_like.setText("" + video.getVideo().getLoveNum());
                    }
                }
                if (msg.what == 1) {
                    ResultBase resultBase = (ResultBase) msg.obj;
                    Log.d("checkdz", "" + resultBase.toString());
                    if ("0".equals(resultBase.getCode())) {
                        MyApplication.setDzNub();
                        // The follow-up GET sends userId and videoId to ENDDZ. Its reply and
                        // errors are only logged.
                        OkHttpUtils.get().url(WebUrl.ENDDZ).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                .addHeader("imei", MyApplication.getIMEI()).
                                addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "").
                                addParams("videoId", id + "").build().execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean success, String message) {
                                Log.d("dianzanle", message);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d("dianzanle", e.toString());
                            }

                        });
                    }
                }
            }
        }).execute(new Map[]{CommonUtils.getUserPostMap(UrlUtils.VIDEOFOND_SAVEORCANCELVIDEOFOND), map});
    }

    /**
     * 取值（关注、点赞、评论、显示点赞数量、点赞数）
     */
    private void getIsLike(PlayInfo video, ImageView head2, ImageView zan2, TextView zan3, TextView tv_pl3, TextView tv_zf3,TextView tv_dssp,int position) {
        // The tag is set before the token check, so it always names the currently bound item, even
        // when the user is logged out and no request is made.
        zan3.setTag(video);
        if(StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("Authorization"))){

            return;
        }
        // Posts userId, videoId and anchorId (the author's pkId) to selectFivePointForIndex.
        // Nothing changes on a network error beyond a log line.
        OkHttpUtils.post().url(WebUrl.selectFivePointForIndex).addHeader("Authorization",""+SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId")+"")
                .addParams("videoId",video.getVideo().getPkId())
                .addParams("anchorId",video.getUser().getPkId())
                .build().execute(new OnResultCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("checkhomeerr", String.valueOf(e.getMessage()));
            }

            @Override
            public void onSuccess(boolean success, String message) {
                Log.d("checkhome", message);
                if(success){
                    try {
                        JSONObject object = new JSONObject(message);
                        // All values come from "body". A missing key throws JSONException, which
                        // is caught; model fields already set before that key stay set.
                        JSONObject object1 = object.getJSONObject("body");
                        boolean focusFlag =object1.getBoolean("focusFlag");//是否关注
                        boolean fondFlag = object1.getBoolean("fondFlag");//是否点赞
                        video.getVideo().setLove(fondFlag);//设置是否点赞
                        video.getUser().setAttention(focusFlag);//设置是否关注
                        video.getVideo().setCommentNum(object1.getInt("appraiseNum"));//设置评论数
                        video.getVideo().setLoveNum(object1.getInt("liveNum"));//设置点赞数
                        video.getVideo().setShareNum(object1.getInt("repostNum"));//设置转发数
                        // The model was updated above even for a recycled holder. The views are
                        // touched only if they still show this video.
                        if (zan3.getTag() != video) {
                            return;
                        }
                        if (video.getVideo().isLove()) {
                            zan2.setImageResource(com.sydenex.R.mipmap.home_icon_like_pre);
                        } else {
                            zan2.setImageResource(com.sydenex.R.mipmap.home_icon_like);
                        }
                        if (video.getUser().isAttention()) {
                            // The follow icon is hidden for authors the viewer already follows and
                            // shown otherwise, which also resets it on recycled holders.
                            head2.setVisibility(View.GONE);
                        } else {
                            head2.setVisibility(View.VISIBLE);
                        }
                        // The like count goes through NumberUtils.getPraiseNumber, while the share
                        // and comment counts are shown as raw integers.
                        zan3.setText(NumberUtils.getPraiseNumber(video.getVideo().getLoveNum())+"");
                        tv_zf3.setText(video.getVideo().getShareNum()+"");
                        tv_pl3.setText(video.getVideo().getCommentNum()+"");
                        // The reward count is shown as the server's string and is not stored in
                        // the model.
                        tv_dssp.setText(object1.getString("rewardNumString"));
                        // Copies the fetched like count into list at this position while it still
                        // holds this video.
                        if (position < list.size() && list.get(position) == video) {
                            list.get(position).getVideo().setLoveNum(video.getVideo().getLoveNum());
                        }
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                }
            }
        });
    }

    //判断登录
    public boolean testLogin(){
        if(StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("Authorization"))){
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }
    @Override
    public int getItemCount() {
        // A null list reports zero items rather than throwing.
        return list != null ? list.size() : 0;
    }

    /**
     * Replaces the contents in place rather than swapping the reference, then rebinds everything
     * through notifyDataSetChanged.
     */
    public void refreshData(List<PlayInfo> moreUrl) {
        list.clear();
        list.addAll(moreUrl);
        notifyDataSetChanged();
    }

    /**
     * Appends the new items and reports only the inserted range. Example: 10 existing items plus 5
     * new gives size 15, so positions 10 to 14 (15-5 = 10, count 5) are announced as inserted.
     */
    public void addMoreData(List<PlayInfo> moreUrl) {
        List modelSources = new ArrayList();
        for (int i = 0; i < moreUrl.size(); i++) {
            modelSources.add(moreUrl.get(i));
        }
        list.addAll(modelSources);
        notifyItemRangeInserted(list.size() - moreUrl.size(), moreUrl.size());
    }

    /**
     * Returns the live backing list, not a copy; changes made through it skip the adapter's notify
     * calls.
     */
    public List<PlayInfo> getDataList() {
        return list;
    }

    /**
     * Subclasses supply every view the adapter binds. It is an inner, non-static class, so each
     * holder instance belongs to an adapter instance.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * @return 封面视图
         */
        public abstract ImageView getCoverView();

        /**
         * @return 内容区域的布局
         */
        public abstract ViewGroup getContainerView();
        public abstract TextView getTiktok_left_name();//左下角作者名字
        public abstract TextView getTiktok_left_title();//左下角标题
        public abstract ImageView getTiktok_right_head1();
        public abstract ImageView getTiktok_right_head2();//关注
        public abstract ImageView getTiktok_right_zan2();//点赞
        public abstract TextView getTiktok_right_zan3();//点赞数量
        public abstract LinearLayout getTiktok_right_zan1();//点赞
        public abstract ImageView getTiktok_right_pl2();
        public abstract TextView getTiktok_right_pl3();//评论数量
        public abstract LinearLayout getTiktok_right_pl1();//评论
        public abstract ImageView getTiktok_right_zf2();
        public abstract TextView getTiktok_right_zf3();//转发数量
        public abstract LinearLayout getTiktok_right_zf1();//转发
        public abstract LikeLayout getLikeLayout();//双击点赞区域
        public abstract ImageView getDs_img();//点赏图标
        public abstract TextView getDs_nub();//点赏数目
        public abstract TextView getTv_shape_yy();//关闭打赏列表

        /**
         * Gift slots 1 to 8. Each slot has an image, a name and a price text, plus a
         * RelativeLayout row that initGift makes visible and clickable.
         */
        public abstract ImageView getImg1();
        public abstract ImageView getImg2();
        public abstract ImageView getImg3();
        public abstract ImageView getImg4();
        public abstract ImageView getImg5();
        public abstract ImageView getImg6();
        public abstract ImageView getImg7();
        public abstract ImageView getImg8();
        public abstract TextView getName1();
        public abstract TextView getName2();
        public abstract TextView getName3();
        public abstract TextView getName4();
        public abstract TextView getName5();
        public abstract TextView getName6();
        public abstract TextView getName7();
        public abstract TextView getName8();
        public abstract TextView getDollar_nub1();
        public abstract TextView getDollar_nub2();
        public abstract TextView getDollar_nub3();
        public abstract TextView getDollar_nub4();
        public abstract TextView getDollar_nub5();
        public abstract TextView getDollar_nub6();
        public abstract TextView getDollar_nub7();
        public abstract TextView getDollar_nub8();

        public abstract RelativeLayout getRl1();
        public abstract RelativeLayout getRl2();
        public abstract RelativeLayout getRl3();
        public abstract RelativeLayout getRl4();
        public abstract RelativeLayout getRl5();
        public abstract RelativeLayout getRl6();
        public abstract RelativeLayout getRl7();
        public abstract RelativeLayout getRl8();

        /**
         * Panel holding the gift rows. It is hidden on bind and by the close text, and shown by
         * initGift.
         */
        public abstract RelativeLayout getShow_gift();

    }


    /**
     * 奖励列表
     */
    private void initGift(String nub,final VH holder,final PlayInfo playInfo) {
        // Example: with yxfw 20, a like count of "12" only shows the toast, while "20" or more
        // opens the panel. nub comes from an int count, so parseInt gets a numeric string.
        if(Integer.parseInt(nub) < yxfw){
            Toast.makeText(context,"视频点赞数未达到打赏标准",Toast.LENGTH_SHORT).show();
        }else {
            holder.getShow_gift().setVisibility(View.VISIBLE);
            // Padding is reset to zero each time the panel opens.
            holder.getShow_gift().setPadding(0, 0, 0, 0);
            OkHttpUtils.post().url(WebUrl.liwu).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei", MyApplication.getIMEI())
                    .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                    .addParams("type", "1")
                    .addParams("roomId", "3").build().execute(new OnResultCallBack() {
                @Override
                public void onSuccess(boolean success, String message) {
                    Log.d("gift", "onSuccess: " + message);
                    if (success) {
                        try {
                            JSONObject object = new JSONObject(message);
                            // Stored in the shared field so the row listeners can read prices at
                            // click time.
                            jsonArray = object.getJSONArray("body");
                            // Counting from 1 makes the switch cases match slot numbers while
                            // reading entry i-1. Entries past the eighth are ignored. Rows beyond
                            // the array length keep their earlier visibility, since this method
                            // only ever shows rows.
                            for (int i = 1; i <= jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i - 1);
                                switch (i) {
                                    case 1:
                                        holder.getRl1().setVisibility(View.VISIBLE);
                                        Glide.with(context).load(json.getString("giftPictrue")).into(holder.getImg1());
                                        holder.getName1().setText(json.getString("giftName"));
                                        // Prices are shown with a "DJL" suffix, and the same price
                                        // string is sent as djlNum when the gift is chosen.
                                        holder.getDollar_nub1().setText(json.getString("giftPrice")+"DJL");
                                        holder.getRl1().setOnClickListener(new OnClickFastListener() {
                                            @Override
                                            public void onFastClick(View v) {
                                                try {
                                                    // Reads entry 0 from the shared jsonArray at click
                                                    // time. If a later fetch replaced the array, the
                                                    // price comes from that newer list.
                                                    String djlNum = jsonArray.getJSONObject(0).getString("giftPrice");
                                                    sendGiftDialog(djlNum,playInfo);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 2:
                                        holder.getRl2().setVisibility(View.VISIBLE);
                                        Glide.with(context).load(json.getString("giftPictrue")).into(holder.getImg2());
                                        holder.getName2().setText(json.getString("giftName"));
                                        holder.getDollar_nub2().setText(json.getString("giftPrice")+"DJL");
                                        holder.getRl2().setOnClickListener(new OnClickFastListener() {
                                            @Override
                                            public void onFastClick(View v) {
                                                try {
                                                    String djlNum = jsonArray.getJSONObject(1).getString("giftPrice");
                                                    sendGiftDialog(djlNum,playInfo);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 3:
                                        holder.getRl3().setVisibility(View.VISIBLE);
                                        Glide.with(context).load(json.getString("giftPictrue")).into(holder.getImg3());
                                        holder.getName3().setText(json.getString("giftName"));
                                        holder.getDollar_nub3().setText(json.getString("giftPrice")+"DJL");
                                        holder.getRl3().setOnClickListener(new OnClickFastListener() {
                                            @Override
                                            public void onFastClick(View v) {
                                                try {
                                                    String djlNum = jsonArray.getJSONObject(2).getString("giftPrice");
                                                    sendGiftDialog(djlNum,playInfo);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 4:
                                        holder.getRl4().setVisibility(View.VISIBLE);
                                        Glide.with(context).load(json.getString("giftPictrue")).into(holder.getImg4());
                                        holder.getName4().setText(json.getString("giftName"));
                                        holder.getDollar_nub4().setText(json.getString("giftPrice")+"DJL");
                                        holder.getRl4().setOnClickListener(new OnClickFastListener() {
                                            @Override
                                            public void onFastClick(View v) {
                                                try {
                                                    String djlNum = jsonArray.getJSONObject(3).getString("giftPrice");
                                                    sendGiftDialog(djlNum,playInfo);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 5:
                                        holder.getRl5().setVisibility(View.VISIBLE);
                                        Glide.with(context).load(json.getString("giftPictrue")).into(holder.getImg5());
                                        holder.getName5().setText(json.getString("giftName"));
                                        holder.getDollar_nub5().setText(json.getString("giftPrice")+"DJL");
                                        holder.getRl5().setOnClickListener(new OnClickFastListener() {
                                            @Override
                                            public void onFastClick(View v) {
                                                try {
                                                    String djlNum = jsonArray.getJSONObject(4).getString("giftPrice");
                                                    sendGiftDialog(djlNum,playInfo);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 6:
                                        holder.getRl6().setVisibility(View.VISIBLE);
                                        Glide.with(context).load(json.getString("giftPictrue")).into(holder.getImg6());
                                        holder.getName6().setText(json.getString("giftName"));
                                        holder.getDollar_nub6().setText(json.getString("giftPrice")+"DJL");
                                        holder.getRl6().setOnClickListener(new OnClickFastListener() {
                                            @Override
                                            public void onFastClick(View v) {
                                                try {
                                                    String djlNum = jsonArray.getJSONObject(5).getString("giftPrice");
                                                    sendGiftDialog(djlNum,playInfo);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 7:
                                        holder.getRl7().setVisibility(View.VISIBLE);
                                        Glide.with(context).load(json.getString("giftPictrue")).into(holder.getImg7());
                                        holder.getName7().setText(json.getString("giftName"));
                                        holder.getDollar_nub7().setText(json.getString("giftPrice")+"DJL");
                                        holder.getRl7().setOnClickListener(new OnClickFastListener() {
                                            @Override
                                            public void onFastClick(View v) {
                                                try {
                                                    String djlNum = jsonArray.getJSONObject(6).getString("giftPrice");
                                                    sendGiftDialog(djlNum,playInfo);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 8:
                                        holder.getRl8().setVisibility(View.VISIBLE);
                                        Glide.with(context).load(json.getString("giftPictrue")).into(holder.getImg8());
                                        holder.getName8().setText(json.getString("giftName"));
                                        holder.getDollar_nub8().setText(json.getString("giftPrice")+"DJL");
                                        holder.getRl8().setOnClickListener(new OnClickFastListener() {
                                            @Override
                                            public void onFastClick(View v) {
                                                try {
                                                    String djlNum = jsonArray.getJSONObject(7).getString("giftPrice");
                                                    sendGiftDialog(djlNum,playInfo);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("ptnub", "" + e.toString());
                }
            });
        }
    }

    /**
     * 打赏事件（余额判断）
     */
    private void sendGiftDialog(final String nub,final PlayInfo video) {

        mAlertView = new AlertView("提示", "确定打赏该视频", "取消", new String[]{"确定"},
                null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Log.d("djposition", "" + position);
                // Only item position 0 sends the reward request; other positions do nothing.
                if (position == 0) {
                    // GET with videoId, userId and djlNum, the gift price string taken from the
                    // gift list.
                    OkHttpUtils.get().url(WebUrl.dashang)
                            .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                            .addHeader("imei", MyApplication.getIMEI())
                            .addParams("videoId", video.getVideo().getPkId()+"")
                            .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                            .addParams("djlNum", nub)
                            .build().execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String message) {
                            Log.d("dashang", message + "");
                            try {
                                JSONObject object = new JSONObject(message);
                                // Codes 0, 1 and 2 show fixed toasts for success, payment failure
                                // and low balance, and code 3 shows the server's msg. Any other
                                // code shows nothing, and the reward count on screen is not
                                // refreshed.
                                if (object.getInt("code") == 0) {
                                    CommonUtils.showToastShort(context, "打赏成功！");
                                } else if (object.getInt("code") == 1) {
                                    CommonUtils.showToastShort(context, "支付失败！");
                                } else if (object.getInt("code") == 2) {
                                    CommonUtils.showToastShort(context, "余额不足！");
                                } else if (object.getInt("code") == 3) {
                                    CommonUtils.showToastShort(context, object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.getMessage();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            Toast.makeText(context,"打赏失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        }).setCancelable(true).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                mAlertView.dismiss();
            }
        });
        // The field is assigned before show, so the dismiss listener already finds this dialog in
        // it.
        mAlertView.show();
    }
}
