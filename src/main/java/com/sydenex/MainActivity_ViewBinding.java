/*
 * Binds MainActivity's view fields to views found by resource id, and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, while the two-argument one takes
 * any root and lets the base binding run first. Call unbind at most once; afterwards the activity
 * holds no references to these views.
 */
package com.sydenex;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.sydenex.common.viewpager.MyViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set only between construction and unbind. Null afterwards is what marks the bindings as
   * cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's top-level view, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, when the id is absent under source or the view has
    // another class. A layout change therefore fails at bind time, not later as a null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'viewPager'", MyViewPager.class);
    target.fenxiangRel = Utils.findRequiredViewAsType(source, R.id.fenxiang_rel, "field 'fenxiangRel'", RelativeLayout.class);
    target.closeFenxiang = Utils.findRequiredViewAsType(source, R.id.close_fenxiang, "field 'closeFenxiang'", TextView.class);
    target.shoucangImg = Utils.findRequiredViewAsType(source, R.id.shoucang_img, "field 'shoucangImg'", ImageView.class);
    target.report = Utils.findRequiredViewAsType(source, R.id.report, "field 'report'", LinearLayout.class);
    target.recyclerViewCommit = Utils.findRequiredViewAsType(source, R.id.recyclerViewCommit, "field 'recyclerViewCommit'", RecyclerView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    // Bound as a plain View, so a widget of any type with this id is accepted.
    target.commit = Utils.findRequiredView(source, R.id.commit, "field 'commit'");
    target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.pl_refresh, "field 'pl_refresh'", SmartRefreshLayout.class);
    // The field name and the id differ: the layout must contain tv_shape_yy.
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
    MainActivity target = this.target;
    // A second unbind on the same instance ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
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

    super.unbind();
  }
}
