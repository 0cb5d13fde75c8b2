/*
 * Assigns DjlXqActivity's six annotated view fields by looking up each required id in the
 * activity's view tree and casting it. There are no click bindings; the activity sets its own
 * listeners in initView. unbind clears the fields once, then releases the base bindings.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.flyco.tablayout.CommonTabLayout;

public class DjlXqActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DjlXqActivity target;

  @UiThread
  public DjlXqActivity_ViewBinding(DjlXqActivity target) {
    // The decor view is the root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DjlXqActivity_ViewBinding(DjlXqActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the given description if the id is absent or the view has another
    // type.
    target.tabLayout_1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tabLayout_1'", CommonTabLayout.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
    target.jt_text = Utils.findRequiredViewAsType(source, R.id.jt_text, "field 'jt_text'", TextView.class);
    target.dt_text = Utils.findRequiredViewAsType(source, R.id.dt_text, "field 'dt_text'", TextView.class);
    target.td_text = Utils.findRequiredViewAsType(source, R.id.td_text, "field 'td_text'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DjlXqActivity target = this.target;
    // A second unbind throws here, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout_1 = null;
    target.btn_back = null;
    target.jt_text = null;
    target.dt_text = null;
    target.td_text = null;
    target.mViewPager = null;

    super.unbind();
  }
}
