/*
 * Attaches PhotoActivity's view fields to the matching views under the source view and sends
 * clicks on iv_sure, tv_get_title and iv_close to onViewClicked through debouncing listeners. It
 * keeps those three clickable views so unbind can detach their listeners. After unbind the
 * target's bound fields are null, and a second unbind throws.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses it to detect a repeated call.
   */
  public PhotoActivity target;

  public View viewClose;

  public View viewGetTitle;

  public View viewSure;

  @UiThread
  public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout or of the wrong type makes this throw, with the quoted text
    // naming the field in the message.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // The description names both the field and the click method because this one view is bound as
    // a field and as a click source.
    view = Utils.findRequiredView(source, R.id.iv_sure, "field 'iv_sure' and method 'onViewClicked'");
    target.iv_sure = Utils.castView(view, R.id.iv_sure, "field 'iv_sure'", ImageView.class);
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rc_all_photo = Utils.findRequiredViewAsType(source, R.id.rc_all_photo, "field 'rc_all_photo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_title, "field 'tv_get_title' and method 'onViewClicked'");
    target.tv_get_title = Utils.castView(view, R.id.tv_get_title, "field 'tv_get_title'", TextView.class);
    viewGetTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_loading_tips = Utils.findRequiredViewAsType(source, R.id.tv_loading_tips, "field 'tv_loading_tips'", TextView.class);
    // iv_close gets only a click listener and no field on the activity, so unbind clears just its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoActivity target = this.target;
    // A repeated unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.iv_sure = null;
    target.rc_all_photo = null;
    target.tv_get_title = null;
    target.tv_loading_tips = null;

    // Removing the listeners drops the views' references to the listener objects, which capture
    // the activity.
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewGetTitle.setOnClickListener(null);
    viewGetTitle = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
