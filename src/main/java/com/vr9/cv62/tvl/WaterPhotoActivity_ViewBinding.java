/*
 * Binds twenty-two views of a WaterPhotoActivity layout into that activity's fields and attaches
 * click listeners to nine views, all of which forward to the activity's single onViewClicked
 * method. Six views are both fields and click targets, three (iv_close, iv_save, cl_cancel) are
 * click targets only, and the rest are plain fields. The constructor must finish before unbind,
 * which may run only once and clears every field and listener the constructor set.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WaterPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on this.
   */
  public WaterPhotoActivity target;

  /**
   * The nine view fields below hold exactly the views given listeners, so unbind can detach them
   * even where the activity has no field for the view.
   */
  public View viewClWaterLocal;

  public View viewClWaterHistory;

  public View viewClWaterTemplate;

  public View viewIvLeft;

  public View viewIvRight;

  public View viewIvBLeft;

  public View viewIvClose;

  public View viewIvSave;

  public View viewClCancel;

  @UiThread
  public WaterPhotoActivity_ViewBinding(final WaterPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // Required lookups throw IllegalStateException naming the field when the id is missing, and
    // fail when the view is not the requested type, so layout changes surface here at bind time.
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", ConstraintLayout.class);
    target.cl_edit = Utils.findRequiredViewAsType(source, R.id.cl_edit, "field 'cl_edit'", ConstraintLayout.class);
    // The error text names both the field and the method, so a missing-view failure shows which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.cl_water_local, "field 'cl_water_local' and method 'onViewClicked'");
    target.cl_water_local = Utils.castView(view, R.id.cl_water_local, "field 'cl_water_local'", ConstraintLayout.class);
    viewClWaterLocal = view;
    // All nine listeners debounce and share one handler, which receives the clicked view and has
    // to branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_water_history, "field 'cl_water_history' and method 'onViewClicked'");
    target.cl_water_history = Utils.castView(view, R.id.cl_water_history, "field 'cl_water_history'", ConstraintLayout.class);
    viewClWaterHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_water_template, "field 'cl_water_template' and method 'onViewClicked'");
    target.cl_water_template = Utils.castView(view, R.id.cl_water_template, "field 'cl_water_template'", ConstraintLayout.class);
    viewClWaterTemplate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cl_picture = Utils.findRequiredViewAsType(source, R.id.cl_picture, "field 'cl_picture'", ConstraintLayout.class);
    target.ivUserTest = Utils.findRequiredViewAsType(source, R.id.ivUserTest, "field 'ivUserTest'", ImageView.class);
    target.ivUserTest2 = Utils.findRequiredViewAsType(source, R.id.ivUserTest2, "field 'ivUserTest2'", ImageView.class);
    target.cl_black_left = Utils.findRequiredViewAsType(source, R.id.cl_black_left, "field 'cl_black_left'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivBLeft is clickable, but ivBRight, bound just after it, gets no listener and so never
    // reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.ivBLeft, "field 'ivBLeft' and method 'onViewClicked'");
    target.ivBLeft = Utils.castView(view, R.id.ivBLeft, "field 'ivBLeft'", ImageView.class);
    viewIvBLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBRight = Utils.findRequiredViewAsType(source, R.id.ivBRight, "field 'ivBRight'", ImageView.class);
    target.cl_water_record = Utils.findRequiredViewAsType(source, R.id.cl_water_record, "field 'cl_water_record'", ConstraintLayout.class);
    target.tv_record_tips = Utils.findRequiredViewAsType(source, R.id.tv_record_tips, "field 'tv_record_tips'", TextView.class);
    target.rc_water_history = Utils.findRequiredViewAsType(source, R.id.rc_water_history, "field 'rc_water_history'", RecyclerView.class);
    target.tv_water_history = Utils.findRequiredViewAsType(source, R.id.tv_water_history, "field 'tv_water_history'", TextView.class);
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
    target.cl_black_bottom = Utils.findRequiredViewAsType(source, R.id.cl_black_bottom, "field 'cl_black_bottom'", ConstraintLayout.class);
    target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'cl_bottom'", ConstraintLayout.class);
    // These three are found as plain Views because the activity has no field for them; the
    // references exist only so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    viewIvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_cancel, "method 'onViewClicked'");
    viewClCancel = view;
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
    WaterPhotoActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeat call stops here with an
    // exception rather than dereferencing listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order the constructor bound them; every field set there
    // is nulled here so the activity keeps no views once it is unbound.
    target.iv_screen = null;
    target.iv_bg = null;
    target.flRoot = null;
    target.cl_edit = null;
    target.cl_water_local = null;
    target.cl_water_history = null;
    target.cl_water_template = null;
    target.cl_picture = null;
    target.ivUserTest = null;
    target.ivUserTest2 = null;
    target.cl_black_left = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.ivBLeft = null;
    target.ivBRight = null;
    target.cl_water_record = null;
    target.tv_record_tips = null;
    target.rc_water_history = null;
    target.tv_water_history = null;
    target.tv_toast = null;
    target.cl_black_bottom = null;
    target.cl_bottom = null;

    // Each listener captures target, so it is removed before the view reference is dropped;
    // without this the views would keep the activity reachable.
    viewClWaterLocal.setOnClickListener(null);
    viewClWaterLocal = null;
    viewClWaterHistory.setOnClickListener(null);
    viewClWaterHistory = null;
    viewClWaterTemplate.setOnClickListener(null);
    viewClWaterTemplate = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewIvBLeft.setOnClickListener(null);
    viewIvBLeft = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
    viewClCancel.setOnClickListener(null);
    viewClCancel = null;
  }
}
