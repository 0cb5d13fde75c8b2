/*
 * Makes the full-screen page holders for the video list. onCreateViewHolder inflates the page
 * layout, and MyHolder looks up each view once and hands it out through the getters that
 * BaseVideoListAdapter's holder declares. onBindViewHolder resets a reused page before the base
 * class fills it. The eight gift slots are found by walking four id tables in step, so index i of
 * every table belongs to the same slot. AlivcVideoListView relies on two getters: it hides
 * getCoverView when the first frame renders, and it puts its player view into getContainerView.
 */
package com.sydenex.fragmentvideodemo.video.videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.R;
import com.sydenex.fragmentvideodemo.layout.LikeLayout;

/**
 * The pages of AlivcVideoListView: one full-screen item (item_little_video) per video. The
 * binding itself is BaseVideoListAdapter's; this class makes the holders that find its views.
 */
public class LittleVideoListAdapter extends BaseVideoListAdapter<LittleVideoListAdapter.MyHolder, IVideoSourceModel> {

    /**
     * Image view ids of gift slots 1 to 8. MyHolder reads all four tables with the same index, so
     * each must keep eight entries in the same slot order.
     */
    private static final int[] GIFT_IMG = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8};
    /**
     * Name text ids, indexed like GIFT_IMG.
     */
    private static final int[] GIFT_NAME = {R.id.name1, R.id.name2, R.id.name3, R.id.name4, R.id.name5, R.id.name6, R.id.name7, R.id.name8};
    /**
     * Price text ids, indexed like GIFT_IMG.
     */
    private static final int[] GIFT_PRICE = {R.id.dollar_nub1, R.id.dollar_nub2, R.id.dollar_nub3, R.id.dollar_nub4, R.id.dollar_nub5, R.id.dollar_nub6, R.id.dollar_nub7, R.id.dollar_nub8};
    /**
     * Ids of each slot's outer layout, indexed like GIFT_IMG.
     */
    private static final int[] GIFT_SLOT = {R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5, R.id.rl6, R.id.rl7, R.id.rl8};

    public LittleVideoListAdapter(Context context) {
        super(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout's size parameters are read against the RecyclerView.
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_little_video, parent, false);
        return new MyHolder(view);
    }

    /**
     * The resets run before super, so the base binding still has the last word on these views for
     * this item.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // A page that comes back into use shows its cover again until its video draws, and its
        // gift panel closed.
        holder.getCoverView().setVisibility(View.VISIBLE);
        // A page reused from earlier scrolling could still have its gift panel open, so it is
        // closed here.
        holder.getShow_gift().setVisibility(View.GONE);
        super.onBindViewHolder(holder, position);
    }

    /**
     * Holds each page's views, looked up once per inflated page instead of on every bind.
     */
    public final class MyHolder extends BaseVideoListAdapter.BaseHolder {
        private final ImageView coverView;
        private final ViewGroup containerView;
        private final TextView tiktok_left_name;
        private final TextView tiktok_left_title;
        private final ImageView tiktok_right_head1;
        private final ImageView tiktok_right_head2;
        private final ImageView tiktok_right_zan2;
        private final TextView tiktok_right_zan3;
        private final LinearLayout tiktok_right_zan1;
        private final ImageView tiktok_right_pl2;
        private final TextView tiktok_right_pl3;
        private final LinearLayout tiktok_right_pl1;
        private final ImageView tiktok_right_zf2;
        private final TextView tiktok_right_zf3;
        private final LinearLayout tiktok_right_zf1;
        private final LikeLayout likeLayout;
        private final ImageView ds_img;
        private final TextView ds_nub;
        private final TextView tv_shape_yy;
        private final RelativeLayout show_gift;
        /**
         * These four arrays are sized 8 to match the id tables. The constructor fills index i from
         * index i of each table.
         */
        private final ImageView[] imgs = new ImageView[8];
        private final TextView[] names = new TextView[8];
        private final TextView[] dollarNubs = new TextView[8];
        private final RelativeLayout[] rls = new RelativeLayout[8];

        MyHolder(View itemView) {
            super(itemView);
            // If an id is missing from item_little_video, findViewById gives null, and the
            // matching getter then returns null.
            coverView = itemView.findViewById(R.id.iv_thumb);
            containerView = itemView.findViewById(R.id.container);
            tiktok_left_name = itemView.findViewById(R.id.tiktok_left_name);
            tiktok_left_title = itemView.findViewById(R.id.tiktok_left_title);
            tiktok_right_head1 = itemView.findViewById(R.id.tiktok_right_head1);
            tiktok_right_head2 = itemView.findViewById(R.id.tiktok_right_head2);
            tiktok_right_zan2 = itemView.findViewById(R.id.tiktok_right_zan2);
            tiktok_right_zan3 = itemView.findViewById(R.id.tiktok_right_zan3);
            tiktok_right_zan1 = itemView.findViewById(R.id.tiktok_right_zan1);
            tiktok_right_pl2 = itemView.findViewById(R.id.tiktok_right_pl2);
            tiktok_right_pl3 = itemView.findViewById(R.id.tiktok_right_pl3);
            tiktok_right_pl1 = itemView.findViewById(R.id.tiktok_right_pl1);
            tiktok_right_zf2 = itemView.findViewById(R.id.tiktok_right_zf2);
            tiktok_right_zf3 = itemView.findViewById(R.id.tiktok_right_zf3);
            tiktok_right_zf1 = itemView.findViewById(R.id.tiktok_right_zf1);
            likeLayout = itemView.findViewById(R.id.likeLayout);
            // The field name and the layout id differ here (dashang_img).
            ds_img = itemView.findViewById(R.id.dashang_img);
            ds_nub = itemView.findViewById(R.id.ds_nub);
            tv_shape_yy = itemView.findViewById(R.id.tv_shape_yy);
            show_gift = itemView.findViewById(R.id.show_gift);
            // The bound 8 must match both the tables and the arrays. A shorter table would throw
            // ArrayIndexOutOfBoundsException while the page is being created.
            for (int i = 0; i < 8; i++) {
                imgs[i] = itemView.findViewById(GIFT_IMG[i]);
                names[i] = itemView.findViewById(GIFT_NAME[i]);
                dollarNubs[i] = itemView.findViewById(GIFT_PRICE[i]);
                rls[i] = itemView.findViewById(GIFT_SLOT[i]);
            }
        }

        /**
         * onBindViewHolder shows the cover. AlivcVideoListView shows it again when the player
         * leaves this page and hides it once a frame renders here.
         */
        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        /**
         * AlivcVideoListView moves its single TextureView into this container, taking it out of
         * the previous page's container first. At most one container therefore holds the player at
         * a time.
         */
        @Override
        public ViewGroup getContainerView() {
            return containerView;
        }

        @Override
        public TextView getTiktok_left_name() {
            return tiktok_left_name;
        }

        @Override
        public TextView getTiktok_left_title() {
            return tiktok_left_title;
        }

        @Override
        public ImageView getTiktok_right_head1() {
            return tiktok_right_head1;
        }

        @Override
        public ImageView getTiktok_right_head2() {
            return tiktok_right_head2;
        }

        @Override
        public ImageView getTiktok_right_zan2() {
            return tiktok_right_zan2;
        }

        @Override
        public TextView getTiktok_right_zan3() {
            return tiktok_right_zan3;
        }

        @Override
        public LinearLayout getTiktok_right_zan1() {
            return tiktok_right_zan1;
        }

        @Override
        public ImageView getTiktok_right_pl2() {
            return tiktok_right_pl2;
        }

        @Override
        public TextView getTiktok_right_pl3() {
            return tiktok_right_pl3;
        }

        @Override
        public LinearLayout getTiktok_right_pl1() {
            return tiktok_right_pl1;
        }

        @Override
        public ImageView getTiktok_right_zf2() {
            return tiktok_right_zf2;
        }

        @Override
        public TextView getTiktok_right_zf3() {
            return tiktok_right_zf3;
        }

        @Override
        public LinearLayout getTiktok_right_zf1() {
            return tiktok_right_zf1;
        }

        @Override
        public LikeLayout getLikeLayout() {
            return likeLayout;
        }

        @Override
        public ImageView getDs_img() {
            return ds_img;
        }

        @Override
        public TextView getDs_nub() {
            return ds_nub;
        }

        @Override
        public TextView getTv_shape_yy() {
            return tv_shape_yy;
        }

        /**
         * Closed on every bind by onBindViewHolder.
         */
        @Override
        public RelativeLayout getShow_gift() {
            return show_gift;
        }

        /**
         * Slot 1 is index 0. Each ImgN getter returns index N-1, filled from GIFT_IMG[N-1].
         */
        @Override
        public ImageView getImg1() {
            return imgs[0];
        }

        @Override
        public ImageView getImg2() {
            return imgs[1];
        }

        @Override
        public ImageView getImg3() {
            return imgs[2];
        }

        @Override
        public ImageView getImg4() {
            return imgs[3];
        }

        @Override
        public ImageView getImg5() {
            return imgs[4];
        }

        @Override
        public ImageView getImg6() {
            return imgs[5];
        }

        @Override
        public ImageView getImg7() {
            return imgs[6];
        }

        @Override
        public ImageView getImg8() {
            return imgs[7];
        }

        /**
         * NameN returns index N-1 of names, from GIFT_NAME.
         */
        @Override
        public TextView getName1() {
            return names[0];
        }

        @Override
        public TextView getName2() {
            return names[1];
        }

        @Override
        public TextView getName3() {
            return names[2];
        }

        @Override
        public TextView getName4() {
            return names[3];
        }

        @Override
        public TextView getName5() {
            return names[4];
        }

        @Override
        public TextView getName6() {
            return names[5];
        }

        @Override
        public TextView getName7() {
            return names[6];
        }

        @Override
        public TextView getName8() {
            return names[7];
        }

        /**
         * Dollar_nubN returns index N-1 of dollarNubs, from GIFT_PRICE.
         */
        @Override
        public TextView getDollar_nub1() {
            return dollarNubs[0];
        }

        @Override
        public TextView getDollar_nub2() {
            return dollarNubs[1];
        }

        @Override
        public TextView getDollar_nub3() {
            return dollarNubs[2];
        }

        @Override
        public TextView getDollar_nub4() {
            return dollarNubs[3];
        }

        @Override
        public TextView getDollar_nub5() {
            return dollarNubs[4];
        }

        @Override
        public TextView getDollar_nub6() {
            return dollarNubs[5];
        }

        @Override
        public TextView getDollar_nub7() {
            return dollarNubs[6];
        }

        @Override
        public TextView getDollar_nub8() {
            return dollarNubs[7];
        }

        /**
         * RlN returns index N-1 of rls, from GIFT_SLOT.
         */
        @Override
        public RelativeLayout getRl1() {
            return rls[0];
        }

        @Override
        public RelativeLayout getRl2() {
            return rls[1];
        }

        @Override
        public RelativeLayout getRl3() {
            return rls[2];
        }

        @Override
        public RelativeLayout getRl4() {
            return rls[3];
        }

        @Override
        public RelativeLayout getRl5() {
            return rls[4];
        }

        @Override
        public RelativeLayout getRl6() {
            return rls[5];
        }

        @Override
        public RelativeLayout getRl7() {
            return rls[6];
        }

        /**
         * The last slot is index 7. A ninth slot would need a ninth id in every table, larger
         * arrays, a larger loop bound and new getters in the base holder.
         */
        @Override
        public RelativeLayout getRl8() {
            return rls[7];
        }
    }
}
