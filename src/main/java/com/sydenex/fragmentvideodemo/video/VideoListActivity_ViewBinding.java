/*
 * Butter Knife view binding for VideoListActivity. The constructor looks up fifteen views by
 * resource id under the given root and assigns them to the activity's fields, and unbind clears
 * those fields again. It extends the base activity binding, whose constructor runs first and whose
 * unbind runs last.
 */
package com.sydenex.fragmentvideodemo.video;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoListActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set from construction until unbind, and null after that.
     */
    private VideoListActivity target;

    @UiThread
    public VideoListActivity_ViewBinding(VideoListActivity target) {
        // The one-argument form uses the window's decor view as the root, so the activity's
        // content view must already be set for the lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType casts the view to the given class and throws
        // IllegalStateException, quoting the field description, if the id is missing.
        target.fenxiangRel = Utils.findRequiredViewAsType(source, R.id.fenxiang_rel, "field 'fenxiangRel'", RelativeLayout.class);
        target.closeFenxiang = Utils.findRequiredViewAsType(source, R.id.close_fenxiang, "field 'closeFenxiang'", TextView.class);
        target.shoucangImg = Utils.findRequiredViewAsType(source, R.id.shoucang_img, "field 'shoucangImg'", ImageView.class);
        target.report = Utils.findRequiredViewAsType(source, R.id.report, "field 'report'", LinearLayout.class);
        target.recyclerViewCommit = Utils.findRequiredViewAsType(source, R.id.recyclerViewCommit, "field 'recyclerViewCommit'", RecyclerView.class);
        target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
        // commit is fetched without a type, so it is assigned as a plain View.
        target.commit = Utils.findRequiredView(source, R.id.commit, "field 'commit'");
        target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.pl_refresh, "field 'pl_refresh'", SmartRefreshLayout.class);
        // The field tv_shape is bound to the view with id tv_shape_yy, so renaming either side
        // means changing this line too.
        target.tv_shape = Utils.findRequiredViewAsType(source, R.id.tv_shape_yy, "field 'tv_shape'", TextView.class);
        target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
        target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
        target.tv_shape2 = Utils.findRequiredViewAsType(source, R.id.tv_shape2, "field 'tv_shape2'", TextView.class);
        target.plnubtext = Utils.findRequiredViewAsType(source, R.id.plnubtext, "field 'plnubtext'", TextView.class);
        target.et_context = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'et_context'", EditText.class);
        target.del_work = Utils.findRequiredViewAsType(source, R.id.del_work, "field 'del_work'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoListActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fenxiangRel = null;
        target.closeFenxiang = null;
        target.shoucangImg = null;
        target.report = null;
        target.recyclerViewCommit = null;
        target.rl_bottom = null;
        target.commit = null;
        target.pl_refresh = null;
        target.tv_shape = null;
        target.tv_send = null;
        target.tv_context = null;
        target.tv_shape2 = null;
        target.plnubtext = null;
        target.et_context = null;
        target.del_work = null;

        // The base binding is released after this class's own fields.
        super.unbind();
    }
}
