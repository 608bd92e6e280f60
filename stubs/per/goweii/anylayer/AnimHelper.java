/* Stand-in for the AnyLayer dialog-layer library (not served by any registry here):
 * ready-made content animators (slide in from / out to the bottom). */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class AnimHelper {

    private static final long DURATION = 300L;

    private AnimHelper() {
    }

    /** Slides the view up from its own height below its place to its place. */
    public static Animator createBottomInAnim(View target) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, heightOf(target), 0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(DURATION);
        return anim;
    }

    /** Slides the view down from where it is now by its own height. */
    public static Animator createBottomOutAnim(View target) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y,
                target.getTranslationY(), heightOf(target));
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(DURATION);
        return anim;
    }

    private static float heightOf(View target) {
        int h = target.getHeight();
        return h > 0 ? h : target.getMeasuredHeight();
    }
}
