/*
 * Connects AuthorActivity's @BindView fields and its @OnClick back handler to views in the layout,
 * and undoes that on unbind. The one-argument constructor uses the window's decor view as root.
 * The two-argument one finds each id under the given root, failing with an error that names the
 * field if a required view is missing or of the wrong type. unbind nulls every bound field and
 * removes the click listener, and may run only once.
 */
package com.sydenex.video;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AuthorActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound; it is set to null by unbind, which marks the binding as cleared.
   */
  private AuthorActivity target;

  /**
   * Kept so unbind can remove the click listener from the back icon.
   */
  private View editBackClickView;

  @UiThread
  public AuthorActivity_ViewBinding(AuthorActivity target) {
    // The decor view is the root of the activity's whole window, so every id in the layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorActivity_ViewBinding(final AuthorActivity target, View source) {
    // The parent binding handles the fields of the base activity before this class binds its own.
    super(target, source);

    this.target = target;

    target.gzBtn = Utils.findRequiredViewAsType(source, R.id.gz_btn, "field 'gzBtn'", Button.class);
    target.gz_qx_btn = Utils.findRequiredViewAsType(source, R.id.gz_qx_btn, "field 'gz_qx_btn'", Button.class);
    // The back icon is looked up once as a plain View so it can take the click listener, then cast
    // for the field; the error text names both the field and clickEdit.
    View view = Utils.findRequiredView(source, R.id.editBack, "field 'editBack' and method 'clickEdit'");
    target.editBack = Utils.castView(view, R.id.editBack, "field 'editBack'", ImageView.class);
    editBackClickView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so clickEdit is
    // not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEdit();
      }
    });
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.lt_btn = Utils.findRequiredViewAsType(source, R.id.lt_btn, "field 'lt_btn'", ImageView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", QMUITabSegment.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNameTool = Utils.findRequiredViewAsType(source, R.id.tvNameTool, "field 'tvNameTool'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", QMUIViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.headPic = Utils.findRequiredViewAsType(source, R.id.headPic, "field 'headPic'", ImageView.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.myName, "field 'myName'", TextView.class);
    target.myNumber = Utils.findRequiredViewAsType(source, R.id.myNumber, "field 'myNumber'", TextView.class);
    target.myStyle = Utils.findRequiredViewAsType(source, R.id.myStyle, "field 'myStyle'", TextView.class);
    target.tags_school = Utils.findRequiredViewAsType(source, R.id.tags_school, "field 'tags_school'", TextView.class);
    target.tags_birth = Utils.findRequiredViewAsType(source, R.id.tags_birth, "field 'tags_birth'", TextView.class);
    target.tags_position = Utils.findRequiredViewAsType(source, R.id.tags_position, "field 'tags_position'", TextView.class);
    target.tags_gender = Utils.findRequiredViewAsType(source, R.id.tags_gender, "field 'tags_gender'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", TextView.class);
    target.fork = Utils.findRequiredViewAsType(source, R.id.fork, "field 'fork'", TextView.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'fans'", TextView.class);
    target.praiseT = Utils.findRequiredViewAsType(source, R.id.praiseT, "field 'praiseT'", TextView.class);
    target.forkT = Utils.findRequiredViewAsType(source, R.id.forkT, "field 'forkT'", TextView.class);
    target.fansT = Utils.findRequiredViewAsType(source, R.id.fansT, "field 'fansT'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AuthorActivity target = this.target;
    // Calling unbind a second time throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gzBtn = null;
    target.gz_qx_btn = null;
    target.editBack = null;
    target.ivMore = null;
    target.lt_btn = null;
    target.tablayout = null;
    target.toolbar = null;
    target.tvNameTool = null;
    target.viewPager = null;
    target.appBarLayout = null;
    target.headPic = null;
    target.myName = null;
    target.myNumber = null;
    target.myStyle = null;
    target.tags_school = null;
    target.tags_birth = null;
    target.tags_position = null;
    target.tags_gender = null;
    target.praise = null;
    target.fork = null;
    target.fans = null;
    target.praiseT = null;
    target.forkT = null;
    target.fansT = null;
    target.refreshLayout = null;

    // Removing the listener stops the back icon from holding a reference that reaches the
    // activity.
    editBackClickView.setOnClickListener(null);
    editBackClickView = null;

    // The parent is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
