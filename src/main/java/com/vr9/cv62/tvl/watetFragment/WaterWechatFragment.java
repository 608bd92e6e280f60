/*
 * Shows a contact-card watermark with five pairs of text views, edits them through
 * NameEditActivity, and returns an image of the card to the host activity. A tap on a container
 * opens the editor with a title, the current text and a request code from 401 to 405.
 * onActivityResult maps that code back to the pair of views to update. finishCreateView reads the
 * saved colour, picks the card background and subscribes to events, so a type-4 message calls
 * generateWatermark. That method renders cl_custom_water to a bitmap on a worker thread, saves it,
 * and finishes the activity with the returned path as its result.
 */
package com.vr9.cv62.tvl.watetFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.NameEditActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import com.blankj.utilcode.util.ImageUtils;
import app.util.event.MessageEvent;
import app.util.AdManager;
import app.util.AppHelper;

public class WaterWechatFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_title_b)
    public TextView tv_title_b;
    @BindView(R.id.tv_wechat)
    public TextView tv_wechat;
    @BindView(R.id.tv_wechat_b)
    public TextView tv_wechat_b;
    @BindView(R.id.tv_qq)
    public TextView tv_qq;
    @BindView(R.id.tv_qq_b)
    public TextView tv_qq_b;
    @BindView(R.id.tv_email)
    public TextView tv_email;
    @BindView(R.id.tv_email_b)
    public TextView tv_email_b;
    @BindView(R.id.tv_phone)
    public TextView tv_phone;
    @BindView(R.id.tv_phone_b)
    public TextView tv_phone_b;
    /**
     * Colour key loaded in finishCreateView. It defaults to "1", and applyWaterBackground reacts
     * only to "2", "4" and "5".
     */
    public String waterColor = "1";
    @BindView(R.id.cl_custom_water)
    public ConstraintLayout cl_custom_water;

    public final void applyWaterBackground() {
        // Any other value, including the default "1" or a stored "3", matches no case and leaves
        // the background set by the layout.
        switch (waterColor) {
            case "2":
                cl_custom_water.setBackgroundResource(R.mipmap.icon_water_wechat_2);
                break;
            case "4":
                cl_custom_water.setBackgroundResource(R.mipmap.icon_water_wechat_4);
                break;
            case "5":
                cl_custom_water.setBackgroundResource(R.mipmap.icon_water_wechat_5);
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_water_wechat;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Must be read before applyWaterBackground below, which switches on it. "1" is used when
        // nothing has been stored.
        waterColor = PreferenceUtil.getString("waterColor", "1");
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Only type 4 starts generation. Events of other types are ignored here.
                if (event.getType() == 4) generateWatermark();
            }
        });
        applyWaterBackground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is applied once the fragment is no longer attached to an activity.
        if (!isAdded()) return;

        // A result is used only when it has code 174 and carries data. A missing or empty text
        // leaves both views unchanged, so clearing the field in the editor never blanks the card.
        if (resultCode == 174 && data != null) {
            String text = data.getStringExtra("text");
            if (text != null && !text.equals("")) {
                // These codes match the ones sent by onViewClicked. Each code updates two views
                // that show the same text; for example, 402 from the wechat container sets
                // tv_wechat and tv_wechat_b.
                if (requestCode == 401) {
                    tv_title.setText(text);
                    tv_title_b.setText(text);
                } else if (requestCode == 402) {
                    tv_wechat.setText(text);
                    tv_wechat_b.setText(text);
                } else if (requestCode == 403) {
                    tv_qq.setText(text);
                    tv_qq_b.setText(text);
                } else if (requestCode == 404) {
                    tv_email.setText(text);
                    tv_email_b.setText(text);
                } else if (requestCode == 405) {
                    tv_phone.setText(text);
                    tv_phone_b.setText(text);
                }
            }
        }
    }

    @OnClick({R.id.cl_head, R.id.cl_wechat_b, R.id.cl_qq_b, R.id.cl_email_b, R.id.cl_phone_b})
    public void onViewClicked(View view) {
        // Each case opens the same editor with a title extra, the current text and its own request
        // code. onActivityResult relies on that code to choose which pair to update.
        switch (view.getId()) {
            case R.id.cl_head: {
                Intent intent = new Intent(requireContext(), NameEditActivity.class);
                intent.putExtra("title", "微商名称");
                // For the head, the current text comes from tv_title. The other cases read the
                // view whose name ends in _b.
                intent.putExtra("text", tv_title.getText().toString());
                startActivityForResult(intent, 401);
            }
            break;
            case R.id.cl_wechat_b: {
                Intent intent = new Intent(requireContext(), NameEditActivity.class);
                intent.putExtra("title", "微信号");
                intent.putExtra("text", tv_wechat_b.getText().toString());
                startActivityForResult(intent, 402);
            }
            break;
            case R.id.cl_qq_b: {
                Intent intent = new Intent(requireContext(), NameEditActivity.class);
                intent.putExtra("title", "QQ号");
                intent.putExtra("text", tv_qq_b.getText().toString());
                startActivityForResult(intent, 403);
            }
            break;
            case R.id.cl_email_b: {
                Intent intent = new Intent(requireContext(), NameEditActivity.class);
                intent.putExtra("title", "邮箱/网页");
                intent.putExtra("text", tv_email_b.getText().toString());
                // Only the email case adds a textSize extra, with the value 30.
                intent.putExtra("textSize", 30);
                startActivityForResult(intent, 404);
            }
            break;
            case R.id.cl_phone_b: {
                Intent intent = new Intent(requireContext(), NameEditActivity.class);
                intent.putExtra("title", "电话");
                intent.putExtra("text", tv_phone_b.getText().toString());
                startActivityForResult(intent, 405);
            }
            break;
        }
    }

    public final void generateWatermark() {
        // Returns before the dialog is shown when detached, because requireContext throws in that
        // state.
        if (!isAdded()) return;
        AdManager.showLoadingTwoDialog(requireContext(), "水印生成中");
        // Taken while attached: the fragment may detach before the worker gets there.
        final Activity activity = requireActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The bitmap capture and the save both run on this worker thread while the loading
                // dialog is shown. Only the resulting path crosses back to the UI thread.
                final String path = AppHelper.saveFirstPhotoToCache(ImageUtils.view2Bitmap(cl_custom_water), activity);
                // Dismissing the dialog, setting the result and finishing all touch the UI, so
                // they are posted to the activity's main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment detached while the image was being saved, the dialog is
                        // left up and no result is set.
                        if (!isAdded()) return;
                        AdManager.dismissLoading();
                        Intent intent = new Intent();
                        intent.putExtra("path", path);
                        // The host activity receives result code 111 with the image path under
                        // "path". finish follows so the result is delivered to whoever started the
                        // activity.
                        requireActivity().setResult(111, intent);
                        requireActivity().finish();
                    }
                });
            }
        }).start();
    }
}
