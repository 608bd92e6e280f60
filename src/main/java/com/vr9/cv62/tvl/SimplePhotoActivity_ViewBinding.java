/*
 * Connects SimplePhotoActivity's view fields and click handler to the views in its layout. The
 * constructor looks up each required view in source and assigns it to the activity's fields. It
 * routes clicks on iv_sure, tv_get_title and iv_close to onViewClicked through
 * DebouncingOnClickListener. unbind() reverses all of this and may run only once.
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

public class SimplePhotoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind call is detected.
     */
    public SimplePhotoActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners; iv_close has no field on
     * the activity, so closeView is the only reference to it.
     */
    public View sureView;
    public View titleView;
    public View closeView;

    @UiThread
    public SimplePhotoActivity_ViewBinding(final SimplePhotoActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw, naming the field in the message, if the id is
        // absent from the layout.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        View view;
        // One lookup serves both the field assignment and the click listener for the same view.
        view = Utils.findRequiredView(source, R.id.iv_sure, "field 'iv_sure' and method 'onViewClicked'");
        target.iv_sure = Utils.castView(view, R.id.iv_sure, "field 'iv_sure'", ImageView.class);
        sureView = view;
        // Rapid repeat clicks are filtered here before reaching onViewClicked, which also applies
        // its own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rc_all_photo = Utils.findRequiredViewAsType(source, R.id.rc_all_photo, "field 'rc_all_photo'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_get_title, "field 'tv_get_title' and method 'onViewClicked'");
        target.tv_get_title = Utils.castView(view, R.id.tv_get_title, "field 'tv_get_title'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_loading_tips = Utils.findRequiredViewAsType(source, R.id.tv_loading_tips, "field 'tv_loading_tips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        closeView = view;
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
        SimplePhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails at the check above instead of
        // clearing twice.
        this.target = null;

        target.iv_screen = null;
        target.iv_sure = null;
        target.rc_all_photo = null;
        target.tv_get_title = null;
        target.tv_loading_tips = null;

        // Detaching the listeners removes the views' references to the activity through the
        // anonymous click handlers.
        sureView.setOnClickListener(null);
        sureView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
