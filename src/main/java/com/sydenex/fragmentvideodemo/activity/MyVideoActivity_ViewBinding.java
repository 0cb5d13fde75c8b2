/*
 * Looks up the activity's views by resource id, stores them in the activity's own fields, and
 * clears those fields again on unbind. The one-argument constructor searches the window's decor
 * view, while the two-argument one searches whatever root view it is given. Every lookup is
 * required, so a missing id or a view of the wrong class fails at bind time instead of surfacing
 * later as a null field. unbind may run only once; after it, every bound field on the activity is
 * null.
 */
package com.sydenex.fragmentvideodemo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.fragmentvideodemo.viewpager.VerticalViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the binding as already released.
   */
  private MyVideoActivity target;

  @UiThread
  public MyVideoActivity_ViewBinding(MyVideoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyVideoActivity_ViewBinding(MyVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted string names the field in that error.
    target.recommend_viewpager = Utils.findRequiredViewAsType(source, R.id.recommend_viewpager, "field 'recommend_viewpager'", VerticalViewPager.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.report = Utils.findRequiredViewAsType(source, R.id.report, "field 'report'", LinearLayout.class);
    target.recyclerViewCommit = Utils.findRequiredViewAsType(source, R.id.recyclerViewCommit, "field 'recyclerViewCommit'", RecyclerView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    // Bound as a plain View with no class check, unlike the other fields.
    target.commit = Utils.findRequiredView(source, R.id.commit, "field 'commit'");
    target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.pl_refresh, "field 'pl_refresh'", SmartRefreshLayout.class);
    // This field is bound to the id tv_shape_yy, not to an id matching its own name.
    target.tv_shape = Utils.findRequiredViewAsType(source, R.id.tv_shape_yy, "field 'tv_shape'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
    target.tv_shape2 = Utils.findRequiredViewAsType(source, R.id.tv_shape2, "field 'tv_shape2'", TextView.class);
    target.plnubtext = Utils.findRequiredViewAsType(source, R.id.plnubtext, "field 'plnubtext'", TextView.class);
    target.et_context = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'et_context'", EditText.class);
    target.del_work = Utils.findRequiredViewAsType(source, R.id.del_work, "field 'del_work'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVideoActivity target = this.target;
    // A second unbind call throws, so callers must release the binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared so this binder stops referencing the activity.
    this.target = null;

    // Nulling each field drops the activity's references to the views once they are no longer
    // needed.
    target.recommend_viewpager = null;
    target.back = null;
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
  }
}
