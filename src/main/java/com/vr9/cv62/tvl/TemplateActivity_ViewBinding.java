/*
 * Wires a TemplateActivity layout into that activity: the constructor looks up each view by id in
 * source, stores it in the activity's fields, and sends clicks on five views to the activity's one
 * onViewClicked method. unbind may run only once, after the constructor, and undoes both the
 * fields and the listeners.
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

public class TemplateActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind, so a null here means the bindings
   * were already cleared.
   */
  public TemplateActivity target;

  /**
   * Views that got a listener are kept here, apart from the activity's fields, so unbind can
   * detach them even when the activity has no field for the view, as with the four cl_template_*
   * containers.
   */
  public View viewIvClose;

  public View viewClTemplateGeneral;

  public View viewClTemplateCard;

  public View viewClTemplateWechat;

  public View viewClTemplateOther;

  @UiThread
  public TemplateActivity_ViewBinding(final TemplateActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing from
    // source, so a layout without one of these views fails at bind time rather than with a later
    // null.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // iv_close is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept as a View for unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewIvClose = view;
    // DebouncingOnClickListener drops a second click that comes before the first has been handled,
    // so a quick double tap reaches onViewClicked once; every listener here calls the same
    // handler, which must tell views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_template_general = Utils.findRequiredViewAsType(source, R.id.tv_template_general, "field 'tv_template_general'", TextView.class);
    target.tv_b_general = Utils.findRequiredViewAsType(source, R.id.tv_b_general, "field 'tv_b_general'", TextView.class);
    target.tv_template_card = Utils.findRequiredViewAsType(source, R.id.tv_template_card, "field 'tv_template_card'", TextView.class);
    target.tv_b_card = Utils.findRequiredViewAsType(source, R.id.tv_b_card, "field 'tv_b_card'", TextView.class);
    target.tv_template_wechat = Utils.findRequiredViewAsType(source, R.id.tv_template_wechat, "field 'tv_template_wechat'", TextView.class);
    target.tv_b_wechat = Utils.findRequiredViewAsType(source, R.id.tv_b_wechat, "field 'tv_b_wechat'", TextView.class);
    target.tv_template_other = Utils.findRequiredViewAsType(source, R.id.tv_template_other, "field 'tv_template_other'", TextView.class);
    target.tv_b_other = Utils.findRequiredViewAsType(source, R.id.tv_b_other, "field 'tv_b_other'", TextView.class);
    target.rc_all_photo = Utils.findRequiredViewAsType(source, R.id.rc_all_photo, "field 'rc_all_photo'", RecyclerView.class);
    target.iv_water = Utils.findRequiredViewAsType(source, R.id.iv_water, "field 'iv_water'", ImageView.class);
    target.iv_test = Utils.findRequiredViewAsType(source, R.id.iv_test, "field 'iv_test'", ImageView.class);
    // The four template containers get only a listener and no activity field, so the error text
    // names just the method.
    view = Utils.findRequiredView(source, R.id.cl_template_general, "method 'onViewClicked'");
    viewClTemplateGeneral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_template_card, "method 'onViewClicked'");
    viewClTemplateCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_template_wechat, "method 'onViewClicked'");
    viewClTemplateWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_template_other, "method 'onViewClicked'");
    viewClTemplateOther = view;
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
    TemplateActivity target = this.target;
    // Because target is nulled before anything else, a second call throws here instead of reaching
    // the view fields that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.iv_close = null;
    target.tv_template_general = null;
    target.tv_b_general = null;
    target.tv_template_card = null;
    target.tv_b_card = null;
    target.tv_template_wechat = null;
    target.tv_b_wechat = null;
    target.tv_template_other = null;
    target.tv_b_other = null;
    target.rc_all_photo = null;
    target.iv_water = null;
    target.iv_test = null;

    // Each anonymous listener captures target, so leaving it attached would let these views keep
    // the activity reachable after unbind.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewClTemplateGeneral.setOnClickListener(null);
    viewClTemplateGeneral = null;
    viewClTemplateCard.setOnClickListener(null);
    viewClTemplateCard = null;
    viewClTemplateWechat.setOnClickListener(null);
    viewClTemplateWechat = null;
    viewClTemplateOther.setOnClickListener(null);
    viewClTemplateOther = null;
  }
}
