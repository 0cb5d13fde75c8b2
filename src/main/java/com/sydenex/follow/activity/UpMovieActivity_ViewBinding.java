/*
 * Binds UpMovieActivity's title field, buttons, rows and labels to its fields, and routes five
 * clickable views to the activity's click handlers. Each clickable view is also kept in a private
 * field so unbind can detach its listener. Binding needs every id to exist in the layout with the
 * expected type. unbind may run only once and clears the activity's fields, then the listeners,
 * then the base bindings.
 */
package com.sydenex.follow.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class UpMovieActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UpMovieActivity target;

  /**
   * These view fields exist only so unbind can detach the click listeners; the activity's own
   * fields are nulled separately.
   */
  private View conversationBtnView;

  private View atFriendBtnView;

  private View selectIndexView;

  private View whoSeeView;

  private View saveView;

  @UiThread
  public UpMovieActivity_ViewBinding(UpMovieActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each clickable id is looked up once as a plain view, cast for the activity field and given a
   * listener, so the field and the listener share one view object. A missing or mismatched id
   * throws and stops binding partway through.
   */
  @UiThread
  public UpMovieActivity_ViewBinding(final UpMovieActivity target, View source) {
    super(target, source);

    this.target = target;

    target.title_ = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ht_btn, "field 'ht_btn' and method 'jumpConversation'");
    target.ht_btn = Utils.castView(view, R.id.ht_btn, "field 'ht_btn'", Button.class);
    conversationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpConversation();
      }
    });
    view = Utils.findRequiredView(source, R.id.at_btn, "field 'at_btn' and method 'jumpAtFriend'");
    target.at_btn = Utils.castView(view, R.id.at_btn, "field 'at_btn'", Button.class);
    atFriendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpAtFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.jump_addindex, "field 'jump_addindex' and method 'jumpSelectIndex'");
    target.jump_addindex = Utils.castView(view, R.id.jump_addindex, "field 'jump_addindex'", LinearLayout.class);
    selectIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpSelectIndex();
      }
    });
    view = Utils.findRequiredView(source, R.id.jump_whatsee, "field 'jump_whatsee' and method 'jumpWhoSee'");
    target.jump_whatsee = Utils.castView(view, R.id.jump_whatsee, "field 'jump_whatsee'", LinearLayout.class);
    whoSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpWhoSee();
      }
    });
    // Labels take no clicks, so they are found and cast in one step and are not kept here.
    target.index_text = Utils.findRequiredViewAsType(source, R.id.index_text, "field 'index_text'", TextView.class);
    target.location_text = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'location_text'", TextView.class);
    target.whatsee_text = Utils.findRequiredViewAsType(source, R.id.whatsee_text, "field 'whatsee_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'saveMovie'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    saveView = view;
    // Debounced like the others: after one tap, further taps are ignored until the listener's
    // posted runnable runs, so a quick double tap starts one save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveMovie();
      }
    });
  }

  @Override
  public void unbind() {
    UpMovieActivity target = this.target;
    // A second call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_ = null;
    target.ht_btn = null;
    target.at_btn = null;
    target.jump_addindex = null;
    target.jump_whatsee = null;
    target.index_text = null;
    target.location_text = null;
    target.whatsee_text = null;
    target.save = null;

    // The listeners capture the activity, so removing them stops the views from calling into it
    // after unbind.
    conversationBtnView.setOnClickListener(null);
    conversationBtnView = null;
    atFriendBtnView.setOnClickListener(null);
    atFriendBtnView = null;
    selectIndexView.setOnClickListener(null);
    selectIndexView = null;
    whoSeeView.setOnClickListener(null);
    whoSeeView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
