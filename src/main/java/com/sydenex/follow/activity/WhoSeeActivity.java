/*
 * Shows three visibility rows and keeps exactly one check image visible. The starting row comes
 * from the "intentTag" string extra. Tapping a row moves the check and posts a WhoSeeWrap carrying
 * "公开", "好友" or "私密" on the default EventBus.
 */
package com.sydenex.follow.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.event.WhoSeeWrap;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 谁可以看
 */
public class WhoSeeActivity extends BaseActivity {

    @BindView(R.id.select_1)
    RelativeLayout select_1;

    @BindView(R.id.select_2)
    RelativeLayout select_2;

    @BindView(R.id.select_3)
    RelativeLayout select_3;

    /**
     * Check images in row order; setShow indexes 0 to 2 into this list, so it must keep three
     * entries matching select_1 to select_3.
     */
    @BindViews({R.id.show_select1,R.id.show_select2,R.id.show_select3})
    public List<ImageView> ivs;
    private String whoSeeStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_who_see;
    }

    @Override
    protected void initView() {
        setTitleText("谁可以看");
        whoSeeStatus = getIntent().getStringExtra("intentTag");
        // A null or empty extra skips setShow, leaving the three images as the layout sets them.
        if(!TextUtils.isEmpty(whoSeeStatus)){
            if(whoSeeStatus.equals("公开")){
                setShow(0);
            }else if(whoSeeStatus.equals("好友")){
                setShow(1);
            }else{
                // Any other non-empty string, not only "私密", selects the third row.
                setShow(2);
            }
        }
    }

    @OnClick({R.id.select_1,R.id.select_2,R.id.select_3})
    public void selectWhoSee(View v){
        switch(v.getId()){
            case R.id.select_1:
                setShow(0);
                // The string posted here is the one initView matches, so passing it back as
                // "intentTag" reopens the screen on the same row.
                EventBus.getDefault().post(WhoSeeWrap.getInstance("公开"));
                break;
            case R.id.select_2:
                setShow(1);
                EventBus.getDefault().post(WhoSeeWrap.getInstance("好友"));
                break;
            case R.id.select_3:
                setShow(2);
                EventBus.getDefault().post(WhoSeeWrap.getInstance("私密"));
                break;
            default:
                break;
        }
    }

    /**
     * 根据位置设置显示
     * @param selectIndex 要设置的位置
     */
    private void setShow(int selectIndex) {
        // Shows only the image at selectIndex; an index outside 0 to 2 hides all three.
        for(int i = 0;i<3;i++) {
            if (i == selectIndex) {
                ivs.get(i).setVisibility(View.VISIBLE);
            } else {
                ivs.get(i).setVisibility(View.GONE);
            }
        }
    }
}
