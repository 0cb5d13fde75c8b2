/*
 * Binds feed records to list rows. Each bind sets the author avatar, name, title, like icon, local
 * date and like count, shows a video cover or an image grid according to the record's relay type,
 * and then starts a comment request. Taps on the comment button, the view-all link and grid images
 * are posted on the default EventBus as MessageWrap events. Taps on the video area, like and
 * delete buttons go through the base adapter's child click mechanism. The comment request is
 * asynchronous, so the record is stored as a tag on the first comment view and checked when the
 * reply arrives, which keeps a recycled row from taking another record's comments.
 */
package com.sydenex.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.beans.DynamicBean;
import com.sydenex.common.beans.PLBean;
import com.sydenex.common.event.MessageWrap;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.google.gson.Gson;
import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DynamicAdapter extends BaseQuickAdapter<DynamicBean.RecordsBean,BaseViewHolder> {

    /**
     * The constructor always overwrites the field's starting value of true with the value passed
     * in.
     */
    private boolean isShow = true ;
    public DynamicAdapter(int i, @Nullable List<DynamicBean.RecordsBean> list, boolean isShow) {
        super(i,list);
        this.isShow = isShow;

    }
    @Override
    protected void convert(final BaseViewHolder helper, final DynamicBean.RecordsBean item) {
        // The flag comes from the constructor, so one adapter instance treats the delete button
        // the same way on all of its rows.
        if (isShow){
            helper.getView(R.id.del_btn).setVisibility(View.VISIBLE);
        }
        RequestOptions requestOptionsc = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default)//图片加载出来前，显示的图片
                .error(R.drawable.me_icon_header_default);//图片加载失败后，显示的图片
        // An empty avatar URL loads the default header drawable directly, which also replaces any
        // image left in a recycled row.
        if (item!=null&&!StringUtils.isEmpty(item.getUserAvatar())) {
            Glide.with(mContext).load(item.getUserAvatar()).apply(requestOptionsc).into((ImageView) helper.getView(R.id.user_head));
        } else {
            Glide.with(mContext).load(R.drawable.me_icon_header_default).into((ImageView) helper.getView(R.id.user_head));
        }
        helper.setText(R.id.author_name,item.getUserName());
        helper.setText(R.id.title, StringUtils.unicodeToString(item.getDynamicTitle()));
        ImageView likeBtn = helper.getView(R.id.like_btn);
        // The tag mirrors the icon as "yes" or "no", so the liked state can be read back from the
        // view itself.
        if(item.isWhetherFond()){
            likeBtn.setImageResource(R.mipmap.redlike);
            likeBtn.setTag("yes");

        }else{
            likeBtn.setImageResource(R.mipmap.white_like);
            likeBtn.setTag("no");
        }
        // The creation time goes through utc2Local, so this field shows a local month-day date, or
        // the raw string when it does not parse.
        helper.setText(R.id.zhuanfa_num,""+utc2Local(item.getCreatedTime()));

        // The like-count row is hidden at zero or below; for 3 likes it reads "3人赞过".
        if (item.getFondNum()>0) {
            helper.getView(R.id.fondnubtext_ui).setVisibility(View.VISIBLE);
            helper.setText(R.id.fondnubtext, item.getFondNum()+"人赞过");
        }else{
            helper.getView(R.id.fondnubtext_ui).setVisibility(View.GONE);
        }
        NineGridImageView nineGridImageView  = helper.getView(R.id.nineGridImageView);
        RelativeLayout movie_ui = helper.getView(R.id.movie_ui);
        ImageView video_img = helper.getView(R.id.video_img);
        // A new listener is set on each bind, so the event carries the current record's id and
        // comment count, and the row position is read when tapped through getLayoutPosition.
        helper.getView(R.id.show_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is named "openDialog" and goes out on the default EventBus to
                // whichever subscriber is registered for MessageWrap.
                MessageWrap messageWrap = MessageWrap.getInstance("openDialog");
                messageWrap.setSourceId(item.getPkId()+"");
                messageWrap.setEvaluatedType("0");
                messageWrap.setPlNubs(""+item.getAppraNum());
                messageWrap.setPosition(helper.getLayoutPosition());
                EventBus.getDefault().post(messageWrap);

            }
        });

        // Values 1 and 3 show the video cover, 2 and 4 fill the image grid, and 5 and 6 hide both
        // areas. Any other value matches no case, so both areas keep the state the previous bind
        // left.
        switch (item.getRelayType()){
            case 1:
                nineGridImageView.setVisibility(View.GONE);
                nineGridImageView.setAdapter(new NineAdapter());
                nineGridImageView.setImagesData(new ArrayList<String>());
                movie_ui.setVisibility(View.VISIBLE);
                // getChildren must be non-null for this type, because its cover URL is read
                // without a check.
                Glide.with(mContext).load(item.getChildren().getCoverUrl()).into(video_img);
                // The video area is registered with the base adapter, which reports taps to its
                // child click listener along with the row position.
                helper.addOnClickListener(R.id.movie_ui);
                break;
            case 2:
                movie_ui.setVisibility(View.GONE);

                nineGridImageView.setAdapter(new NineAdapter());
                List<String> imglist = new ArrayList<>();
                // An empty imgId ends the branch before any images are handed to the grid.
                if (StringUtils.isEmpty( item.getImgId())){
                    break;
                }
                // The id string is split on commas and empty pieces are dropped, so "u1,,u2"
                // yields two images, each passed to Glide as a load source by NineAdapter.
                String[] imgidveart = item.getImgId().split(",");
                for (int i = 0; i<imgidveart.length;i++){
                    if (!TextUtils.isEmpty(imgidveart[i])){
                        imglist.add(imgidveart[i]);
                    }

                }
                nineGridImageView.setImagesData(imglist);


                break;
            case 3:
                nineGridImageView.setVisibility(View.GONE);
                nineGridImageView.setAdapter(new NineAdapter());
                nineGridImageView.setImagesData(new ArrayList<String>());
                movie_ui.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getChildren().getCoverUrl()).into(video_img);
                helper.addOnClickListener(R.id.movie_ui);
                break;
            case 4:
                movie_ui.setVisibility(View.GONE);
                nineGridImageView.setAdapter(new NineAdapter());
                List<String> imglisv = new ArrayList<>();
                // This case parses the same way as type 2, but from the videoIdInfo record, which
                // must be non-null here.
                if (StringUtils.isEmpty( item.getVideoIdInfo().getImgId())){
                    break;
                }
                String[] iv = item.getVideoIdInfo().getImgId().split(",");
                for (int i = 0; i<iv.length;i++){
                    if (!TextUtils.isEmpty(iv[i])){
                        imglisv.add(iv[i]);
                    }

                }
                nineGridImageView.setImagesData(imglisv);
                break;
            // Types 5 and 6 are handled identically: both media areas are hidden and the grid is
            // emptied.
            case 5:
                movie_ui.setVisibility(View.GONE);
                nineGridImageView.setVisibility(View.GONE);
                nineGridImageView.setAdapter(new NineAdapter());
                nineGridImageView.setImagesData(new ArrayList<String>());
                break;
            case 6:
                movie_ui.setVisibility(View.GONE);
                nineGridImageView.setVisibility(View.GONE);
                nineGridImageView.setAdapter(new NineAdapter());
                nineGridImageView.setImagesData(new ArrayList<String>());
                break;
        }
        // Like and delete taps go to the base adapter's child click listener, not to EventBus like
        // the comment taps.
        helper.addOnClickListener(R.id.dz_btn);
        helper.addOnClickListener(R.id.del_btn);

        // The comment preview is requested on every bind, so scrolling back to a row sends the
        // request again.
        initPl(helper,item);



    }

    /**
     * Asks for page 0 with size 10 of the comments on this record, and writes the result into the
     * helper captured at bind time while that row still shows this record.
     */
    private void initPl(final BaseViewHolder helper,final DynamicBean.RecordsBean item) {
        // The stored record is compared by reference in the callback to tell whether this holder
        // has since been rebound.
        helper.getView(R.id.pl_item1).setTag(item);
        // All three comment views are hidden before the request, so a recycled row does not show
        // the previous record's comments while it waits.
        helper.getView(R.id.pl_item1).setVisibility(View.GONE);
        helper.getView(R.id.pl_item2).setVisibility(View.GONE);
        helper.getView(R.id.pl_list_open).setVisibility(View.GONE);
        // The headers carry the stored Authorization value and the device IMEI, and userId falls
        // back to -1 when no pkId is stored.
        OkHttpUtils.post().url(WebUrl.GETPL)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("sourceId",item.getPkId()+"")
                .addParams("evaluatedType","0")
                .addParams("page","0")
                .addParams("size","10")
                .addParams("userId",SharedPreUtil.getInt("userInfo","pkId",-1)+"")

                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("plvalue", response);
                        // For example, a row bound to record A and then recycled for B holds B as
                        // its tag, so A's late reply returns here while B's own reply still
                        // applies.
                        if (helper.getView(R.id.pl_item1).getTag() != item) {
                            return;
                        }
                        if (success) {
                            // The reply must contain a body with a records list, because both are
                            // read below without null checks.
                            PLBean bean = new Gson().fromJson(response, PLBean.class);
                            if (success) {
                                if (bean.getBody().getRecords().size()>0){

                                    // With one comment only the first line is filled, and with two
                                    // both lines are filled. With three or more, the first two
                                    // records fill both lines and the view-all link is shown as
                                    // well.
                                    if (bean.getBody().getRecords().size()==1){
                                        helper.getView(R.id.pl_item1).setVisibility(View.VISIBLE);
                                        String userName = bean.getBody().getRecords().get(0).getUserName()+" : ";
                                        String AppraiseContent = bean.getBody().getRecords().get(0).getAppraiseContent();
                                        String contemt = userName+AppraiseContent;
                                        helper.setText(R.id.pl_item1, ""+contemt);
                                    }else if (bean.getBody().getRecords().size()==2){
                                        helper.getView(R.id.pl_item1).setVisibility(View.VISIBLE);
                                        helper.getView(R.id.pl_item2).setVisibility(View.VISIBLE);
                                        String userName2 = bean.getBody().getRecords().get(1).getUserName()+" : ";
                                        String AppraiseContent2 = bean.getBody().getRecords().get(1).getAppraiseContent();
                                        String contemt2 = userName2+AppraiseContent2;

                                        String userName1 = bean.getBody().getRecords().get(0).getUserName()+" : ";
                                        String AppraiseContent1 = bean.getBody().getRecords().get(0).getAppraiseContent();
                                        String contemt1 = userName1+AppraiseContent1;
                                        helper.setText(R.id.pl_item1, ""+contemt1);
                                        helper.setText(R.id.pl_item2, ""+contemt2);


                                    }else{
                                        helper.getView(R.id.pl_item1).setVisibility(View.VISIBLE);
                                        helper.getView(R.id.pl_item2).setVisibility(View.VISIBLE);
                                        String userName2 = bean.getBody().getRecords().get(1).getUserName()+" : ";
                                        String AppraiseContent2 = bean.getBody().getRecords().get(1).getAppraiseContent();
                                        String contemt2 = userName2+AppraiseContent2;

                                        String userName1 = bean.getBody().getRecords().get(0).getUserName()+" : ";
                                        String AppraiseContent1 = bean.getBody().getRecords().get(0).getAppraiseContent();
                                        String contemt1 = userName1+AppraiseContent1;
                                        helper.setText(R.id.pl_item1, ""+contemt1);
                                        helper.setText(R.id.pl_item2, ""+contemt2);


                                        // The total in the link comes from the feed record's
                                        // appraNum, not from the number of records in this reply.
                                        helper.setText(R.id.pl_list_open, "查看全部"+item.getAppraNum()+"条评论");
                                            helper.getView(R.id.pl_list_open).setVisibility(View.VISIBLE);
                                            // The link posts the same openDialog event as the
                                            // comment button, with the position read when tapped.
                                            helper.getView(R.id.pl_list_open).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MessageWrap messageWrap = MessageWrap.getInstance("openDialog");
                                                    messageWrap.setSourceId(""+item.getPkId());
                                                    messageWrap.setEvaluatedType("0");
                                                    messageWrap.setPlNubs(""+item.getAppraNum());
                                                    messageWrap.setPosition(helper.getLayoutPosition());
                                                    EventBus.getDefault().post(messageWrap);
                                                }
                                            });
                                    }
                                }else{
                                    // An empty records list repeats the hiding done before the
                                    // request.
                                    helper.getView(R.id.pl_item1).setVisibility(View.GONE);
                                    helper.getView(R.id.pl_item2).setVisibility(View.GONE);
                                    helper.getView(R.id.pl_list_open).setVisibility(View.GONE);

                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the comment views stay hidden as set
                        // at bind time.
                        Log.d("plvalueerr", e.toString());
                    }
                });
    }

    /**
     * UTC时间转本地时间
     */
    public static String utc2Local(String utcTime) {
        // Input must match this pattern in UTC, else it is shown as given. For example, 20:00 UTC on
        // 01-31 becomes "02-01" in a UTC+8 zone.
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));//时区定义并进行时间获取
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return utcTime;
        }
        // The year and time of day are dropped; only the month and day in the device's default
        // zone are returned.
        SimpleDateFormat localFormater = new SimpleDateFormat("MM-dd");
        localFormater.setTimeZone(TimeZone.getDefault());
        return localFormater.format(gpsUTCDate.getTime());
    }

    /**
     * A fresh instance is made for each bind and each grid, and every image string is given to
     * Glide as its load source.
     */
    private class NineAdapter extends NineGridImageViewAdapter<String> {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            Glide.with(context).load(s).into(imageView);
        }


        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {
            super.onItemImageClick(context, index, list);
            // After the library's own click handling, an "openPhotos" event is posted with the
            // whole image list and the tapped index.
            MessageWrap messageWrap = MessageWrap.getInstance("openPhotos");
            messageWrap.setList(list);
            messageWrap.setIndex(index);
            EventBus.getDefault().post(messageWrap);


        }

        @Override
        protected ImageView generateImageView(Context context) {
            // Each cell uses the library's GridImageView, center-cropped so that images of any
            // shape fill their cell.
            ImageView imageView = new GridImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }


    }
}
