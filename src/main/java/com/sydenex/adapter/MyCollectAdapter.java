/*
 * Binds each collected-video row in several steps. It parses the record's children JSON string to
 * get a video id and a play count, shows the count, and then starts a separate request for that
 * video's cover and play URLs. The response handler writes both URLs back into the item and posts
 * the item as a sticky EventBus event. It loads the cover with Glide only if the image view is
 * still tagged with the same item. That tag, stored under R.id.imgs, ties a recycled row to the
 * request that still belongs to it.
 */
package com.sydenex.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.beans.MyCollectBean;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.UrlUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectAdapter extends BaseQuickAdapter<MyCollectBean.BodyBean.RecordsBean, BaseViewHolder> {
    public MyCollectAdapter(int layoutResId, @Nullable List<MyCollectBean.BodyBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyCollectBean.BodyBean.RecordsBean item) {

        // The click is reported through the adapter's child-click mechanism, so the host screen
        // decides what a tap on the cover does.
        helper.addOnClickListener(R.id.imgs);//点击
        try {
            // The children field holds JSON text. If it fails to parse, or lacks either key read
            // below, the outer catch skips the whole row, and neither the count nor a request is
            // made.
            JSONObject object = new JSONObject(item.getChildes());
            final String videoId = object.getString("voideId");
            helper.setText(R.id.bf_nub, "" + object.getString("liveNum"));
            final ImageView head_iv = helper.getView(R.id.imgs);
            // The item is tagged on the view before the request starts, so the handler can later
            // check whether this view still shows this item after recycling.
            head_iv.setTag(R.id.imgs, item);
            // The no-argument Handler binds to the looper of the thread running convert, the UI
            // thread during binding, so handleMessage may touch views. The request is built from
            // BROADCAST_PLAYURL plus videoId, together with an empty TreeMap.
            new HttpAsyncTask(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        ResultBase result = (ResultBase) msg.obj;
                        try {
                            // Only the code "0" is treated as success. Any other code leaves the
                            // item and the view untouched.
                            if ("0".equals(result.getCode())) {
                                Log.d("shenme", result.getBody());
                                JSONObject objectcoleect = new JSONObject(result.getBody());
                                String coverURL = objectcoleect.getJSONObject("videoBase").getString("coverURL");
                                JSONArray unHealthTypeArray = objectcoleect.getJSONArray("playInfoList");
                                // Only the first entry of playInfoList supplies the play URL. An
                                // empty array leaves the play URL unset, but the cover is still
                                // applied.
                                if (unHealthTypeArray != null && unHealthTypeArray.length() > 0) {
                                    JSONObject object = unHealthTypeArray.getJSONObject(0);
                                    String playURL = object.getString("playURL");
                                    item.setPlayUrl(playURL);
                                }

                                item.setCoverUrl(coverURL);
                                // The event is posted before the tag check, so subscribers get the
                                // updated item even when its row has since been rebound to another
                                // record.
                                EventBus.getDefault().postSticky(item);
                                // A fast scroll can rebind this view to another item before the
                                // reply arrives. Loading then would show the wrong cover, so the
                                // load is skipped.
                                if (head_iv.getTag(R.id.imgs) != item) {
                                    return;
                                }
                                RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu).error(R.mipmap.zhanweitu).centerCrop();
                                Glide.with(mContext)
                                        .load(coverURL)
                                        .apply(options)
                                        .into(head_iv);

                            }
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                    }

                }
            }).execute(new Map[]{CommonUtils.getVideoGetMap(UrlUtils.BROADCAST_PLAYURL + videoId), new TreeMap()});

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
