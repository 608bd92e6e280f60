/*
 * The constructor finds every view SaveActivity needs in the given root and writes the seven
 * display-only views into its fields. For each of the eight clickable views it stores the view in
 * a field of this binding, sets the activity's field where there is one, and installs a debouncing
 * listener that forwards to target.onViewClicked. unbind nulls the activity's fields and detaches
 * every listener. A second call to unbind throws, because target is already null.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SaveActivity's fields and sends its eight clickable views to onViewClicked.
 */
public class SaveActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the marker the already-cleared check tests.
   */
  public SaveActivity target;

  public View viewBack;

  public View viewWeixinFriendShare;

  public View viewSave;

  public View viewHome;

  public View viewQqShare;

  public View viewMoreShare;

  public View viewWeixinShare;

  public View viewUrlPhoto;

  @UiThread
  public SaveActivity_ViewBinding(final SaveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // class; the quoted description names the field in the error message.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.cl_save = Utils.findRequiredViewAsType(source, R.id.cl_save, "field 'cl_save'", ConstraintLayout.class);
    target.cl_share = Utils.findRequiredViewAsType(source, R.id.cl_share, "field 'cl_share'", ConstraintLayout.class);
    target.tv_ad_tips = Utils.findRequiredViewAsType(source, R.id.tv_ad_tips, "field 'tv_ad_tips'", TextView.class);
    // Clickable views are first fetched untyped, so one lookup serves as the field value, the
    // listener host and the stored reference; castView then checks the type for the field.
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'iv_home' and method 'onViewClicked'");
    // The field is typed TextView, so the layout element behind iv_home must be a TextView or the
    // cast throws.
    target.iv_home = Utils.castView(view, R.id.iv_home, "field 'iv_home'", TextView.class);
    viewHome = view;
    // DebouncingOnClickListener ignores clicks from any view that uses it until a reset posted to
    // the main thread has run, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same method, which must tell the views apart by their
        // ids.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_share, "field 'tv_more_share' and method 'onViewClicked'");
    target.tv_more_share = Utils.castView(view, R.id.tv_more_share, "field 'tv_more_share'", TextView.class);
    viewMoreShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin_share, "field 'tv_weixin_share' and method 'onViewClicked'");
    target.tv_weixin_share = Utils.castView(view, R.id.tv_weixin_share, "field 'tv_weixin_share'", TextView.class);
    viewWeixinShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin_friend_share, "field 'tv_weixin_friend_share' and method 'onViewClicked'");
    target.tv_weixin_friend_share = Utils.castView(view, R.id.tv_weixin_friend_share, "field 'tv_weixin_friend_share'", TextView.class);
    viewWeixinFriendShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq_share, "field 'tv_qq_share' and method 'onViewClicked'");
    target.tv_qq_share = Utils.castView(view, R.id.tv_qq_share, "field 'tv_qq_share'", TextView.class);
    viewQqShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_url_photo, "field 'iv_url_photo' and method 'onViewClicked'");
    target.iv_url_photo = Utils.castView(view, R.id.iv_url_photo, "field 'iv_url_photo'", ImageView.class);
    viewUrlPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_back has no field, so viewBack keeps the only reference used to clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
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
    // target is copied to a local, so the field can be nulled first and a repeated unbind fails at
    // the check instead of clearing fields twice.
    SaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected even if the activity
    // object stays referenced.
    target.iv_screen = null;
    target.iv_share = null;
    target.tv_title = null;
    target.iv_photo = null;
    target.cl_save = null;
    target.cl_share = null;
    target.tv_ad_tips = null;
    target.iv_home = null;
    target.tv_save = null;
    target.tv_more_share = null;
    target.tv_weixin_share = null;
    target.tv_weixin_friend_share = null;
    target.tv_qq_share = null;
    target.iv_url_photo = null;

    // Each listener is removed before its reference is dropped; otherwise the view would keep an
    // anonymous listener that still points at the activity.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewMoreShare.setOnClickListener(null);
    viewMoreShare = null;
    viewWeixinShare.setOnClickListener(null);
    viewWeixinShare = null;
    viewWeixinFriendShare.setOnClickListener(null);
    viewWeixinFriendShare = null;
    viewQqShare.setOnClickListener(null);
    viewQqShare = null;
    viewUrlPhoto.setOnClickListener(null);
    viewUrlPhoto = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
