/*
 * Connects a WaterGeneralFragment to the views of its layout and sends taps on five containers to
 * its onViewClicked method, then undoes all of it in unbind. The constructor looks up each id in
 * the source view and casts it where the field has a view type. It keeps the five clickable
 * containers in fields of its own so that unbind can remove their listeners. Construct once and
 * unbind once: a second unbind throws. Between the two calls, the fragment's fields point into the
 * source layout.
 */
package com.vr9.cv62.tvl.watetFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class WaterGeneralFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind clears the same fragment's fields. unbind sets it to null, which is how
     * a repeated call is detected.
     */
    public WaterGeneralFragment target;

    /**
     * The five clickable containers. They are held only so that unbind can remove the listeners
     * set on them, because the fragment has no fields for these views.
     */
    public View headView;
    public View dateView;
    public View wechatView;
    public View weiboView;
    public View localView;

    @UiThread
    public WaterGeneralFragment_ViewBinding(final WaterGeneralFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, and the description string names the field in the error. A layout change that
        // drops or retypes one of these views therefore fails as soon as binding runs.
        target.cl_custom_water = Utils.findRequiredViewAsType(source, R.id.cl_custom_water, "field 'cl_custom_water'", ConstraintLayout.class);
        target.tv_date_2 = Utils.findRequiredViewAsType(source, R.id.tv_date_2, "field 'tv_date_2'", TextView.class);
        target.tv_date_m_2 = Utils.findRequiredViewAsType(source, R.id.tv_date_m_2, "field 'tv_date_m_2'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_date_xq = Utils.findRequiredViewAsType(source, R.id.tv_date_xq, "field 'tv_date_xq'", TextView.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.tv_wechat_b = Utils.findRequiredViewAsType(source, R.id.tv_wechat_b, "field 'tv_wechat_b'", TextView.class);
        target.tv_wechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
        target.tv_weibo_b = Utils.findRequiredViewAsType(source, R.id.tv_weibo_b, "field 'tv_weibo_b'", TextView.class);
        target.tv_weibo = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'tv_weibo'", TextView.class);
        target.tv_local_b = Utils.findRequiredViewAsType(source, R.id.tv_local_b, "field 'tv_local_b'", TextView.class);
        target.tv_local = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tv_local'", TextView.class);
        // Click targets are fetched without a cast because only a View is needed. The description
        // string names the method in the error raised when the id is absent.
        view = Utils.findRequiredView(source, R.id.cl_head, "method 'onViewClicked'");
        headView = view;
        // The debouncing listener passes the tapped view to doClick. All five containers share
        // onViewClicked, which tells them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_date, "method 'onViewClicked'");
        dateView = view;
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
        view = Utils.findRequiredView(source, R.id.cl_weibo_b, "method 'onViewClicked'");
        weiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_local_b, "method 'onViewClicked'");
        localView = view;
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
        // The target is copied to a local so the instance field can be nulled before the clearing
        // starts.
        WaterGeneralFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cl_custom_water = null;
        target.tv_date_2 = null;
        target.tv_date_m_2 = null;
        target.tv_date = null;
        target.tv_date_xq = null;
        target.iv_head = null;
        target.tv_wechat_b = null;
        target.tv_wechat = null;
        target.tv_weibo_b = null;
        target.tv_weibo = null;
        target.tv_local_b = null;
        target.tv_local = null;

        // Each listener is removed before its reference is dropped. The anonymous listeners hold
        // the fragment, so a view that outlives the binding would otherwise keep the fragment
        // reachable.
        headView.setOnClickListener(null);
        headView = null;
        dateView.setOnClickListener(null);
        dateView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        weiboView.setOnClickListener(null);
        weiboView = null;
        localView.setOnClickListener(null);
        localView = null;
    }
}
