/*
 * Binds the four view fields of AddIssueActivity from a view tree and clears them again on unbind,
 * before the base binding clears its own.
 */
package com.sydenex.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddIssueActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddIssueActivity target;

  @UiThread
  public AddIssueActivity_ViewBinding(AddIssueActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddIssueActivity_ViewBinding(AddIssueActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when a view with that id is absent or has another type.
    target.lxfs_edit = Utils.findRequiredViewAsType(source, R.id.lxfs_edit, "field 'lxfs_edit'", EditText.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_view'", EditText.class);
    target.mPhotosSnpl = Utils.findRequiredViewAsType(source, R.id.snpl_moment_add_photos, "field 'mPhotosSnpl'", BGASortableNinePhotoLayout.class);
    target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.pl_refresh, "field 'pl_refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AddIssueActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lxfs_edit = null;
    target.title_view = null;
    target.mPhotosSnpl = null;
    target.pl_refresh = null;

    super.unbind();
  }
}
