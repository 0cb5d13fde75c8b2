/*
 * Connects the invite screen's fields to their views and later releases them, using Butter Knife's
 * Utils helpers and the BaseActivity_ViewBinding parent. The constructor looks up each view by id
 * and assigns it to a field of the InviteActivity. unbind() clears those fields before handing off
 * to the parent. It can run only once per binding, because a second call throws.
 */
package com.sydenex.video;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.sydenex.dkplayer.view.CircleImageView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class InviteActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind() runs. A null value afterwards marks the binding as
   * already cleared.
   */
  private InviteActivity target;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Passes the window's decor view as the search root, so every id is looked up anywhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is of
    // another type, so all eleven views must exist in the layout.
    target.invite_me_head = Utils.findRequiredViewAsType(source, R.id.invite_me_head, "field 'invite_me_head'", CircleImageView.class);
    target.invite_me_name = Utils.findRequiredViewAsType(source, R.id.invite_me_name, "field 'invite_me_name'", TextView.class);
    target.invite_me_number = Utils.findRequiredViewAsType(source, R.id.invite_me_number, "field 'invite_me_number'", TextView.class);
    target.hint_view = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'hint_view'", TextView.class);
    target.invite_me_no = Utils.findRequiredViewAsType(source, R.id.invite_me_no, "field 'invite_me_no'", TextView.class);
    target.invite_list_num = Utils.findRequiredViewAsType(source, R.id.invite_list_num, "field 'invite_list_num'", TextView.class);
    target.invite_list_recycler = Utils.findRequiredViewAsType(source, R.id.invite_list_recycler, "field 'invite_list_recycler'", RecyclerView.class);
    target.qrcodeImg = Utils.findRequiredViewAsType(source, R.id.qrcodeImg, "field 'qrcodeImg'", ImageView.class);
    target.dis_show = Utils.findRequiredViewAsType(source, R.id.dis_show, "field 'dis_show'", ImageView.class);
    // The field names here differ from their ids: showqrcode is bound to MatchLayout and titleBar
    // to tb_view.
    target.showqrcode = Utils.findRequiredViewAsType(source, R.id.MatchLayout, "field 'showqrcode'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_view, "field 'titleBar'", CommonTitleBar.class);
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // Guards against a second unbind(), which would otherwise null the fields twice and unbind the
    // parent again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invite_me_head = null;
    target.invite_me_name = null;
    target.invite_me_number = null;
    target.hint_view = null;
    target.invite_me_no = null;
    target.invite_list_num = null;
    target.invite_list_recycler = null;
    target.qrcodeImg = null;
    target.dis_show = null;
    target.showqrcode = null;
    target.titleBar = null;

    // The parent's unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
