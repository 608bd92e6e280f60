/*
 * Connects a WaterWechatFragment to its card container and its five pairs of text views, and sends
 * taps on five containers to its onViewClicked method. The constructor finds and casts eleven
 * views into the fragment's fields. It attaches a debouncing listener to the head, wechat, qq,
 * email and phone containers, which are the same ids listed in the fragment's @OnClick annotation.
 * unbind nulls the fields, removes the listeners, and throws if it is called a second time.
 */
package com.vr9.cv62.tvl.watetFragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class WaterWechatFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on the first unbind, so a repeated unbind can be detected and rejected.
     */
    public WaterWechatFragment target;

    /**
     * References to the clickable containers, kept so their listeners can be detached later.
     * onActivityResult in the fragment needs no field for them because it identifies views by
     * request code.
     */
    public View headView;
    public View wechatView;
    public View qqView;
    public View emailView;
    public View phoneView;

    @UiThread
    public WaterWechatFragment_ViewBinding(final WaterWechatFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong class makes this call throw, with the field named in
        // the message. cl_custom_water is the view that generateWatermark turns into a bitmap.
        target.cl_custom_water = Utils.findRequiredViewAsType(source, R.id.cl_custom_water, "field 'cl_custom_water'", ConstraintLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_title_b = Utils.findRequiredViewAsType(source, R.id.tv_title_b, "field 'tv_title_b'", TextView.class);
        target.tv_wechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
        target.tv_wechat_b = Utils.findRequiredViewAsType(source, R.id.tv_wechat_b, "field 'tv_wechat_b'", TextView.class);
        target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
        target.tv_qq_b = Utils.findRequiredViewAsType(source, R.id.tv_qq_b, "field 'tv_qq_b'", TextView.class);
        target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
        target.tv_email_b = Utils.findRequiredViewAsType(source, R.id.tv_email_b, "field 'tv_email_b'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_phone_b = Utils.findRequiredViewAsType(source, R.id.tv_phone_b, "field 'tv_phone_b'", TextView.class);
        // Each container is fetched as a plain View because it only needs a listener.
        view = Utils.findRequiredView(source, R.id.cl_head, "method 'onViewClicked'");
        headView = view;
        // Every container forwards the tapped view, so the fragment's switch on getId decides
        // which editor request to start.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_wechat_b, "method 'onViewClicked'");
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_qq_b, "method 'onViewClicked'");
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_email_b, "method 'onViewClicked'");
        emailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_phone_b, "method 'onViewClicked'");
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the instance field be cleared first, so the guard below trips on any
        // later call.
        WaterWechatFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cl_custom_water = null;
        target.tv_title = null;
        target.tv_title_b = null;
        target.tv_wechat = null;
        target.tv_wechat_b = null;
        target.tv_qq = null;
        target.tv_qq_b = null;
        target.tv_email = null;
        target.tv_email_b = null;
        target.tv_phone = null;
        target.tv_phone_b = null;

        // Listeners are cleared before the references are dropped, because each anonymous listener
        // holds the fragment.
        headView.setOnClickListener(null);
        headView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        emailView.setOnClickListener(null);
        emailView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
    }
}
