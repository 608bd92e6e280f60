/*
 * onCreateView inflates getLayoutId without attaching it, binds ButterKnife and keeps the
 * Unbinder; onViewCreated then calls finishCreateView, so bound fields and requireView work there.
 * The static helpers delegate to BaseActivity and share its single click timestamp. EventBus
 * registration and delivery mirror BaseActivity but end in onDestroyView together with unbinding,
 * so a fragment whose view is rebuilt has to register again.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.event.MessageEvent;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment: inflates the layout, binds its views, then calls finishCreateView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * BaseActivity and this class both hold a listener of this type, which receives every
     * MessageEvent posted while registered.
     */
    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent event);
    }

    private Unbinder unbinder;
    private OnEventBusListener eventBusListener;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle state);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishCreateView(savedInstanceState);
    }

    public static void setStatusHeight(View view) {
        BaseActivity.setStatusHeight(view);
    }

    public static void addScaleTouch(View view) {
        BaseActivity.addScaleTouch(view);
    }

    public static void addScaleTouch2(View view) {
        BaseActivity.addScaleTouch2(view);
    }

    /**
     * Uses BaseActivity's timestamp, so taps in a fragment and in its activity count toward the
     * same 500 ms window.
     */
    public static boolean isFastClick() {
        return BaseActivity.isFastClick();
    }

    /**
     * One listener for several views of this fragment's layout.
     */
    public void addClick(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            // requireView throws until onCreateView has returned a view, and an id that is not in
            // this layout gives null here, so setOnClickListener then throws.
            requireView().findViewById(id).setOnClickListener(listener);
        }
    }

    public void createEventBus(OnEventBusListener listener) {
        eventBusListener = listener;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (eventBusListener != null) {
            eventBusListener.onMessageEvent(event);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration ends with the view rather than with the fragment, so events stop while only
        // the fragment instance survives.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            // Unbinding nulls the bound view fields, so the fragment does not keep the destroyed
            // view tree.
            unbinder.unbind();
        }
    }
}
