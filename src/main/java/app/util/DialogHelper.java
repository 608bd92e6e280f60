/*
 * Shows AnyLayer dialogs: a settings prompt, a bottom-sheet photo-source picker and a full-screen
 * image preview. The picker does not close itself when a source is chosen. Instead it stores the
 * tapped layer in the static currentLayer, and the caller closes it later through
 * dismissCurrentDialog. The settings prompt calls AppHelper.openNotificationSettings before
 * closing.
 */
package app.util;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DialogHelper {

    /**
     * Holds the picker layer last tapped on a source option; only showPictureDialog sets it and
     * only dismissCurrentDialog reads it.
     */
    public static AnyLayer currentLayer;

    public interface PictureChoiceListener {
        void onTakePhoto();
        void onPickAlbum();
    }


    /**
     * The back key cannot close this dialog; the update button opens the notification settings and
     * then closes it, and the close icon just closes it.
     */
    public static void showUpdateDialog(Activity activity) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_jupsh_layout)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.cl_90000))
                .onClick(R.id.btn_update, (layer, v) -> {
                    // 跳转到系统设置界面
                    AppHelper.openNotificationSettings(activity);
                    layer.dismiss();
                })
                .onClick(R.id.iv_data_error_close, (layer, v) -> layer.dismiss())
                .show();
    }

    // 隐藏正在显示的弹窗
    public static void dismissCurrentDialog() {
        // Does nothing if no picker option has been tapped yet or the stored layer is already
        // hidden.
        if ((currentLayer != null) && (currentLayer.isShow())) {
            currentLayer.dismiss();
        }
    }

    // 显示照片选择弹窗
    public static void showPictureDialog(Context context, PictureChoiceListener callback) {
        // Ignores the back key and taps outside; only the cancel row closes it directly.
        AnyLayer.with(context)
                .contentView(R.layout.layout_dialog_picture)
                .cancelableOnClickKeyBack(false)
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000))
                .onClick(R.id.rl_dialog_take_phone, (anyLayer, view) -> {
                    // Choosing a source stores the layer instead of dismissing it, leaving the
                    // caller to decide when to close it.
                    currentLayer = anyLayer;
                    callback.onTakePhoto();
                })
                .onClick(R.id.rl_dialog_album, (anyLayer, view) -> {
                    currentLayer = anyLayer;
                    callback.onPickAlbum();
                })
                .onClick(R.id.rl_dialog_cancel, (anyLayer, view) -> anyLayer.dismiss())
                .show();
    }

    /**
     * Full-screen preview of a drawable resource on black; tapping cl_cancel closes it.
     */
    public static void showPhotoDetail(Context context, @DrawableRes int imgId) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_photo_detail)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.black))
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // Set inside the data binder, which is where the layer's inflated views
                        // are available.
                        ImageView ivDetails = anyLayer.getView(R.id.iv_photo_detail);
                        ivDetails.setImageResource(imgId);
                    }
                })
                .onClickToDismiss(R.id.cl_cancel)
                .show();
    }
}
