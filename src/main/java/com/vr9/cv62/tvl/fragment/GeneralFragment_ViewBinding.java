/*
 * Looks up the fragment's three views in the given root view and stores them in the fragment's
 * fields, and unbind sets those fields back to null so the fragment no longer holds the views. The
 * constructor must run before unbind, and each binding can be unbound only once.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds GeneralFragment's three fields; its clicks are wired by the fragment itself (addClick).
 */
public class GeneralFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being filled. It is set to null by unbind, and that null is how a second unbind
     * is detected.
     */
    public GeneralFragment target;

    @UiThread
    public GeneralFragment_ViewBinding(GeneralFragment target, View source) {
        this.target = target;

        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.btn_reward_ad = Utils.findRequiredViewAsType(source, R.id.btn_reward_ad, "field 'btn_reward_ad'", Button.class);
        target.iv_xm_ttzq = Utils.findRequiredViewAsType(source, R.id.iv_xm_ttzq, "field 'iv_xm_ttzq'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralFragment target = this.target;
        // A second unbind throws instead of clearing the fields again, because the first unbind
        // already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_screen = null;
        target.btn_reward_ad = null;
        target.iv_xm_ttzq = null;
    }
}
