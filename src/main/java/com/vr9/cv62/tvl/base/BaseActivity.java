/*
 * onCreate sets the order subclasses depend on: the layout from getLayout, then ButterKnife
 * binding, then initView, so bound views are ready inside initView. Static helpers size status-bar
 * spacers, add press-scale feedback and rate-limit clicks through one timestamp shared by every
 * screen and fragment. A screen that calls createEventBus gets MessageEvents on the main thread
 * through its listener until onDestroy unregisters it. Permission results are forwarded to
 * PermissionHelper, which holds the pending callbacks by request code.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.PermissionHelper;
import app.util.event.MessageEvent;
import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds its views, then calls initView.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Static, so it is shared by all instances; starting at -1000 makes the first click's gap
     * larger than 500 ms, so the first click is never counted as fast.
     */
    private static long lastClickTime = -1000;
    private BaseFragment.OnEventBusListener eventBusListener;

    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    /**
     * Gives the view the height of the status bar, so the content starts below it.
     */
    public static void setStatusHeight(View view) {
        // The platform dimension is looked up by name; an id of 0 means it was not found, and the
        // height then becomes 0.
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getLayoutParams returns null for a view that has no layout params, and the next line
        // would then fail.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }

    /**
     * Press feedback: the view shrinks while it is pressed.
     */
    public static void addScaleTouch(View view) {
        scaleWhilePressed(view, 0.9f);
    }

    /**
     * The lighter press feedback, for large views.
     */
    public static void addScaleTouch2(View view) {
        scaleWhilePressed(view, 0.96f);
    }

    private static void scaleWhilePressed(View view, float pressedScale) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setScaleX(pressedScale);
                    v.setScaleY(pressedScale);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        });
    }

    /**
     * True for a click less than 500 ms after the one before.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        lastClickTime = now;
        // Every call records its time, even one judged fast. Example: calls at 10000 ms and 10300
        // ms give a gap of 300, so the second returns true; a third call at 10700 ms is measured
        // from 10300 ms and is also fast.
        return gap >= 0 && gap < 500;
    }

    /**
     * Registers this screen on EventBus; the listener receives every MessageEvent until onDestroy.
     */
    public void createEventBus(BaseFragment.OnEventBusListener listener) {
        eventBusListener = listener;
        // The isRegistered check lets a second call swap the listener without EventBus throwing
        // for a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivery on the main thread lets the listener update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (eventBusListener != null) {
            eventBusListener.onMessageEvent(event);
        }
    }

    public static void postEventBus(int type, Object data) {
        EventBus.getDefault().post(new MessageEvent(type, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded, and PermissionHelper returns early for a request code it
        // holds no callback for.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for every screen, including ones that never called createEventBus, because nothing
        // here tracks whether registration happened.
        EventBus.getDefault().unregister(this);
    }
}
