/*
 * Binds the search screen's text field, the dissbtn text view and the recycler view onto fields of
 * SearchConversationActivity, and clears them again. The one-argument constructor binds against
 * the window's decor view. The two-argument one lets the base class bind first, then looks up each
 * view by id, and throws if one is missing or has another type. unbind clears these fields before
 * it calls the base unbind.
 */
package com.sydenex.follow.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class SearchConversationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchConversationActivity target;

  @UiThread
  public SearchConversationActivity_ViewBinding(SearchConversationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchConversationActivity_ViewBinding(SearchConversationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.dissbtn = Utils.findRequiredViewAsType(source, R.id.dissbtn, "field 'dissbtn'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchConversationActivity target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_edit = null;
    target.dissbtn = null;
    target.recyclerView = null;

    super.unbind();
  }
}
