/* Stand-in for the AnyLayer dialog-layer library (not served by any registry here):
 * a dialog drawn as a full-screen overlay over the activity's content view
 * (android.R.id.content), configured fluently and shown with show(). */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.List;

public class AnyLayer {

    private final Activity activity;

    private int contentLayoutId;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private LayerManager.IAnim contentAnim;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private LayerManager.IDataBinder dataBinder;
    private final List<Integer> clickIds = new ArrayList<>();
    private final List<LayerManager.OnLayerClickListener> clickListeners = new ArrayList<>();

    private FrameLayout overlay;
    private View content;
    private boolean showing;
    private OnBackPressedCallback backCallback;
    private ViewTreeObserver.OnPreDrawListener pendingInAnim;
    private Animator runningAnim;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    /** The context must be an Activity or a ContextWrapper around one. */
    public static AnyLayer with(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return new AnyLayer((Activity) c);
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        throw new IllegalArgumentException("AnyLayer needs an Activity context, got " + context);
    }

    public AnyLayer contentView(int layoutId) {
        this.contentLayoutId = layoutId;
        return this;
    }

    public AnyLayer backgroundColorInt(int colorInt) {
        this.backgroundColor = colorInt;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        this.contentAnim = anim;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        this.cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        this.dataBinder = binder;
        return this;
    }

    /** A later listener for the same id replaces an earlier one. */
    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clickIds.add(viewId);
        clickListeners.add(listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int... viewIds) {
        for (int id : viewIds) {
            onClick(id, (layer, v) -> layer.dismiss());
        }
        return this;
    }

    public boolean isShow() {
        return showing;
    }

    /** A view of the content inflated by the last show(); null before the first show(). */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    public void show() {
        if (showing) {
            return;
        }
        if (contentLayoutId == 0) {
            throw new IllegalStateException("AnyLayer: contentView(int) was not set");
        }
        // A previous out animation still running would otherwise remove the new overlay's twin
        // later; finishing it now removes the old overlay first.
        finishRunningAnim();
        ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (parent == null) {
            throw new IllegalStateException("AnyLayer: activity has no content view");
        }

        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(backgroundColor);
        // Clickable so taps never reach the activity below, cancelable or not.
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });

        content = LayoutInflater.from(activity).inflate(contentLayoutId, overlay, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        lp.gravity = gravity;
        // Taps on the content itself must not count as taps on the background.
        content.setClickable(true);
        overlay.addView(content, lp);

        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        for (int i = 0; i < clickIds.size(); i++) {
            View v = content.findViewById(clickIds.get(i));
            if (v != null) {
                LayerManager.OnLayerClickListener listener = clickListeners.get(i);
                v.setOnClickListener(view -> listener.onClick(this, view));
            }
        }

        parent.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        registerBackKey();
        startInAnim();
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        cancelPendingInAnim();
        finishRunningAnim();

        FrameLayout oldOverlay = overlay;
        ViewGroup parent = (ViewGroup) oldOverlay.getParent();
        if (parent == null) {
            return;
        }
        Animator out = contentAnim != null && oldOverlay.isAttachedToWindow()
                ? contentAnim.outAnim(content) : null;
        if (out == null) {
            parent.removeView(oldOverlay);
            return;
        }
        // The overlay leaves the view tree at once (so it takes no input and is no longer found),
        // but the parent keeps drawing it until the out animation ends.
        parent.startViewTransition(oldOverlay);
        parent.removeView(oldOverlay);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (runningAnim == animation) {
                    runningAnim = null;
                }
                parent.endViewTransition(oldOverlay);
            }
        });
        runningAnim = out;
        out.start();
    }

    private void registerBackKey() {
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (cancelableOnClickKeyBack) {
                        dismiss();
                    }
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        } else {
            // Plain Activity: catch the key on the focused overlay instead.
            overlay.setFocusableInTouchMode(true);
            overlay.requestFocus();
            overlay.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                    dismiss();
                }
                return true;
            });
        }
    }

    /** Runs the in animation once the content has been laid out, so it knows its size. */
    private void startInAnim() {
        if (contentAnim == null) {
            return;
        }
        View target = content;
        pendingInAnim = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (pendingInAnim != this) {
                    return true;
                }
                cancelPendingInAnim();
                Animator in = contentAnim.inAnim(target);
                if (in != null) {
                    runningAnim = in;
                    in.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (runningAnim == animation) {
                                runningAnim = null;
                            }
                        }
                    });
                    in.start();
                }
                return true;
            }
        };
        content.getViewTreeObserver().addOnPreDrawListener(pendingInAnim);
    }

    private void cancelPendingInAnim() {
        if (pendingInAnim != null) {
            ViewTreeObserver vto = content.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.removeOnPreDrawListener(pendingInAnim);
            }
            pendingInAnim = null;
        }
    }

    /** Ends (not cancels) the running animation, so its end listener still cleans up. */
    private void finishRunningAnim() {
        Animator anim = runningAnim;
        runningAnim = null;
        if (anim != null) {
            anim.end();
        }
    }
}
