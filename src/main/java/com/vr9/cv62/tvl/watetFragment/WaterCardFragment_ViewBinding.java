/*
 * Wires WaterCardFragment's views. The constructor looks up each bound id in the inflated layout
 * and stores the views in the fragment's fields. It also attaches a debounced click listener on
 * cl_head that calls onViewClicked. unbind reverses this by nulling every field and detaching the
 * listener, and it may run only once per binding.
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

public class WaterCardFragment_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; null afterwards marks the binding as released.
	 */
	private WaterCardFragment target;
	
	/**
	 * Kept so unbind can remove the click listener installed here.
	 */
	private View headView;
	
	@UiThread
	public WaterCardFragment_ViewBinding(final WaterCardFragment target, View source) {
		this.target = target;
		
		// findRequiredViewAsType throws if an id is absent or of another type, so the layout must
		// contain every one of these views.
		target.cl_custom_water = Utils.findRequiredViewAsType(source, R.id.cl_custom_water, "field 'cl_custom_water'", ConstraintLayout.class);
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		target.tv_title_b = Utils.findRequiredViewAsType(source, R.id.tv_title_b, "field 'tv_title_b'", TextView.class);
		target.iv_z = Utils.findRequiredViewAsType(source, R.id.iv_z, "field 'iv_z'", ImageView.class);
		
		target.tv_date_2 = Utils.findRequiredViewAsType(source, R.id.tv_date_2, "field 'tv_date_2'", TextView.class);
		target.tv_date_m_2 = Utils.findRequiredViewAsType(source, R.id.tv_date_m_2, "field 'tv_date_m_2'", TextView.class);
		
		target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
		target.tv_date_xq = Utils.findRequiredViewAsType(source, R.id.tv_date_xq, "field 'tv_date_xq'", TextView.class);
		
		target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
		target.tv_time_m_2 = Utils.findRequiredViewAsType(source, R.id.tv_time_m_2, "field 'tv_time_m_2'", TextView.class);
		
		target.tv_local_b = Utils.findRequiredViewAsType(source, R.id.tv_local_b, "field 'tv_local_b'", TextView.class);
		target.tv_local = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tv_local'", TextView.class);
		
		headView = Utils.findRequiredView(source, R.id.cl_head, "method 'onViewClicked'");
		// The debouncing listener drops clicks that come too soon after another, so a double tap
		// opens the editor once.
		headView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}
	
	@Override
	@CallSuper
	public void unbind() {
		WaterCardFragment target = this.target;
		// A second unbind throws rather than silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.cl_custom_water = null;
		target.tv_title = null;
		target.tv_title_b = null;
		target.iv_z = null;
		
		target.tv_date_2 = null;
		target.tv_date_m_2 = null;
		
		target.tv_date = null;
		target.tv_date_xq = null;
		
		target.tv_time = null;
		target.tv_time_m_2 = null;
		
		target.tv_local_b = null;
		target.tv_local = null;
		
		// Detaching the listener drops its reference to the fragment through target.
		headView.setOnClickListener(null);
		headView = null;
	}
}
