/* Stand-in for the AnyLayer dialog-layer library (not served by any registry here):
 * the callback interfaces an AnyLayer is configured with. */
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public final class LayerManager {

    private LayerManager() {
    }

    /** Creates the animators run on the content view when the layer shows and hides. */
    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /** Fills the inflated content; runs on every show(), right after inflation. */
    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    /** Click on a view inside the layer's content. */
    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }
}
