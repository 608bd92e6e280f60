/*
 * Connects a SettingFragment to its layout: the constructor fills six view fields of the fragment
 * by id and registers debounced click listeners on six views, each forwarding to onViewClicked.
 * The back arrow is both a field and a click target, while the five rows are click targets only
 * and are held just in this object. unbind nulls the fragment fields, removes all six listeners,
 * and throws if the binding was already cleared.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class SettingFragment_ViewBinding implements Unbinder {
    public SettingFragment target;

    public View backView;

    public View noticeView;

    public View updateView;

    public View testGoogleView;

    public View scoreView;

    public View invitedView;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        target.tv_about_version = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tv_about_version'", TextView.class);
        target.tv_about_title_en = Utils.findRequiredViewAsType(source, R.id.tv_about_title_en, "field 'tv_about_title_en'", TextView.class);
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_about_back, "field 'iv_about_back' and method 'onViewClicked'");
        target.iv_about_back = Utils.castView(view, R.id.iv_about_back, "field 'iv_about_back'", ImageView.class);
        backView = view;
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The description names only the method because this row has no field in the fragment; the
        // view is kept in scoreView only so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.rl_setting_score, "method 'onViewClicked'");
        scoreView = view;
        // The fragment also checks isFastClick, so a tap must pass both this debounce and that
        // check to have any effect.
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_invited, "method 'onViewClicked'");
        invitedView = view;
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_update, "method 'onViewClicked'");
        updateView = view;
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_test_google, "method 'onViewClicked'");
        testGoogleView = view;
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_notice, "method 'onViewClicked'");
        noticeView = view;
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw at the check above instead of failing
        // on listener fields that are already cleared.
        this.target = null;

        target.tv_about_version = null;
        target.tv_about_title_en = null;
        target.viewTag = null;
        target.iv_screen = null;
        target.iv_new_update = null;
        // Only the field is cleared here; the back arrow's listener is removed below through
        // backView, which points to the same view.
        target.iv_about_back = null;

        // Removing each listener drops the anonymous listener's reference to the fragment, so the
        // views no longer keep it reachable.
        backView.setOnClickListener(null);
        backView = null;
        scoreView.setOnClickListener(null);
        scoreView = null;
        invitedView.setOnClickListener(null);
        invitedView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        testGoogleView.setOnClickListener(null);
        testGoogleView = null;
        noticeView.setOnClickListener(null);
        noticeView = null;
    }
}
