/*
 * Wires a HomeFragment to its inflated layout: the constructor looks up each required view by id
 * in the source view, stores it in the fragment's fields, and attaches a debounced click listener
 * that forwards to the fragment's onViewClicked for five clickable views. Those five views are
 * also kept in this object's own fields so that unbind can detach their listeners later. unbind
 * clears every fragment field and listener, and it may run only once per binding because a second
 * call throws.
 */
package com.vr9.cv62.tvl.fragment;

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

import com.vr9.cv62.tvl.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null; that null is how a repeated unbind is detected.
     */
    public HomeFragment target;

    /**
     * Kept only so unbind can remove the click listener; the same view object is also stored in
     * target.cl_home_camera.
     */
    public View cameraView;

    public View settingView;

    public View friendPhotoView;

    public View photoView;

    public View cardPhotoView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
        // A clickable view is found once as a plain View and then cast for the typed field, so one
        // reference serves the fragment field, this object's field and the listener.
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'iv_setting' and method 'onViewClicked'");
        target.iv_setting = Utils.castView(view, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
        settingView = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread re-enables
        // it after an earlier one, so a quick double tap reaches onViewClicked once; the enabled
        // flag is shared by all such listeners, so a tap on one view briefly blocks the others
        // too.
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                // All five listeners call the same method, and the fragment tells the views apart
                // by v.getId().
                target.onViewClicked(v);
            }
        });
        // viewTag is only looked up and gets no click handler.
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cl_home_camera, "field 'cl_home_camera' and method 'onViewClicked'");
        target.cl_home_camera = Utils.castView(view, R.id.cl_home_camera, "field 'cl_home_camera'", ConstraintLayout.class);
        cameraView = view;
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_photo, "field 'iv_home_photo' and method 'onViewClicked'");
        target.iv_home_photo = Utils.castView(view, R.id.iv_home_photo, "field 'iv_home_photo'", ImageView.class);
        photoView = view;
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_photo_friend, "field 'iv_home_photo_friend' and method 'onViewClicked'");
        target.iv_home_photo_friend = Utils.castView(view, R.id.iv_home_photo_friend, "field 'iv_home_photo_friend'", ImageView.class);
        friendPhotoView = view;
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_photo_card, "field 'iv_home_photo_card' and method 'onViewClicked'");
        target.iv_home_photo_card = Utils.castView(view, R.id.iv_home_photo_card, "field 'iv_home_photo_card'", ImageView.class);
        cardPhotoView = view;
        view.setOnClickListener( new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rv_book_show = Utils.findRequiredViewAsType(source, R.id.rv_book_show, "field 'rv_book_show'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that a second unbind fails at the check above instead of
        // calling setOnClickListener on listener fields that are already null.
        this.target = null;

        // Dropping the view references lets the fragment outlive its view without keeping the old
        // hierarchy alive.
        target.iv_screen = null;
        target.tv_app_name = null;
        target.iv_setting = null;
        target.viewTag = null;
        target.iv_new_update = null;
        target.cl_home_camera = null;
        target.iv_home_photo = null;
        target.iv_home_photo_friend = null;
        target.iv_home_photo_card = null;
        target.rv_book_show = null;

        // Removing each listener breaks the reference from the view back to the fragment that the
        // anonymous listener class holds.
        settingView.setOnClickListener(null);
        settingView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        photoView.setOnClickListener(null);
        photoView = null;
        friendPhotoView.setOnClickListener(null);
        friendPhotoView = null;
        cardPhotoView.setOnClickListener(null);
        cardPhotoView = null;
    }
}
