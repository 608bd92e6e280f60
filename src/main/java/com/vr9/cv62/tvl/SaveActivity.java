/*
 * Shows the image handed over through DataHolder, saves it to the album on request, and then swaps
 * the save panel for share buttons. The first save for a given "intoRoad" value is free. After it
 * succeeds, saveKey is set, and each further save waits for a rewarded ad. Sharing uses a separate
 * image at sharePath, rendered from iv_share during the first save if the file is missing. An
 * optional promo image from remote config opens UrlActivity after a rewarded ad, and home posts
 * event 3 so the photo picker closes too.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.util.ShareHelper;
import app.util.AdManager;
import app.util.AppHelper;
import app.util.DataHolder;
import app.util.EventTracker;
import app.util.RewardListener;
import app.util.VoidCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class SaveActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_home)
    public TextView iv_home;
    @BindView(R.id.iv_share)
    public ImageView iv_share;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_photo)
    public ImageView iv_photo;
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.tv_more_share)
    public TextView tv_more_share;
    @BindView(R.id.tv_weixin_share)
    public TextView tv_weixin_share;
    @BindView(R.id.tv_weixin_friend_share)
    public TextView tv_weixin_friend_share;
    @BindView(R.id.tv_qq_share)
    public TextView tv_qq_share;
    @BindView(R.id.cl_save)
    public ConstraintLayout cl_save;
    @BindView(R.id.cl_share)
    public ConstraintLayout cl_share;
    @BindView(R.id.iv_url_photo)
    public ImageView iv_url_photo;
    @BindView(R.id.tv_ad_tips)
    public TextView tv_ad_tips;
    /**
     * Decoded from imageBytes in initView, and null when no bytes were handed over or they could
     * not be decoded, in which case showBitmap and saveToAlbum do nothing.
     */
    public Bitmap bitmap;
    public byte[] imageBytes;
    public String fileName = "";
    public String sharePath = "";
    /**
     * Its final value is "firstSave" followed by the "intoRoad" preference, for example
     * "firstSavecam" when that preference is "cam", so each entry route keeps its own first-save
     * flag.
     */
    public String saveKey = "firstSave";
    /**
     * Index 0 is a switch ("off" hides the promo), index 1 the image loaded into iv_url_photo, and
     * index 2 the value stored under "myUrl" before opening UrlActivity.
     */
    public String[] shareUrls;

    @Override
    public int getLayout() {
        return R.layout.activity_save;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);

        addScaleTouch(tv_save);
        addScaleTouch(iv_home);
        addScaleTouch2(iv_url_photo);
        addScaleTouch2(tv_more_share);
        addScaleTouch2(tv_weixin_share);
        addScaleTouch2(tv_weixin_friend_share);
        addScaleTouch2(tv_qq_share);

        // The share image always lives at this fixed file name and is rendered only when the file
        // is missing, so an existing file is reused.
        sharePath = AppHelper.getStoragePath() + "/waterCamera/share2.png";
        saveKey = saveKey + PreferenceUtil.getString("intoRoad", "");

        if (PreferenceUtil.getBoolean("newUser", false)) {
            EventTracker.trackEventWithExtra(this, "008-1.30600.0-new4", "report", "完成页面");
        }

        // The holder is cleared right after reading, so it no longer keeps the bytes. A second
        // read, for example after the activity is recreated, finds null and shows no image.
        imageBytes = DataHolder.data;
        DataHolder.data = null;

        if (imageBytes != null) {
            // decodeByteArray returns null for bytes it cannot decode, which leaves bitmap null.
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            showBitmap();
        }

        cl_save.setVisibility(View.VISIBLE);
        cl_share.setVisibility(View.INVISIBLE);
        shareUrls = AppHelper.parseAdConfig(BFYConfig.getOtherParamsForKey("savePhotoUrl", ""));
        // The promo stays visible only when the user is not ad-free and the config's first field
        // is anything but "off".
        if (AppHelper.isAdFree() || shareUrls[0].equals("off")) {
            iv_url_photo.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(shareUrls[1]).into(iv_url_photo);
        }
        // The ad tip shows only after a save has already succeeded for this saveKey and the user
        // is not ad-free, matching when tv_save asks for an ad.
        if (AppHelper.isAdFree() || !PreferenceUtil.getBoolean(saveKey, false)) {
            tv_ad_tips.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_weixin_friend_share, R.id.tv_save, R.id.iv_home, R.id.tv_qq_share, R.id.tv_more_share, R.id.tv_weixin_share, R.id.iv_url_photo})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_url_photo:
                AdManager.showRewardVideoAd(this, "广告后 即可进入", true, new RewardListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdReward() {
                        // The stored value is read from "myUrl" by the opened page, so it is
                        // written before startActivity.
                        PreferenceUtil.put("myUrl", shareUrls[2]);
                        startActivity(new Intent(SaveActivity.this, UrlActivity.class));
                    }
                });
                break;
            case R.id.tv_save:
                // Before the first successful save for this key, saving starts at once. After it,
                // saving waits for the reward callback.
                if (PreferenceUtil.getBoolean(saveKey, false)) {
                    AdManager.showRewardVideoAd(this, "广告后 立即保存", false, new RewardListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdReward() {
                            saveToAlbum();
                        }
                    });
                } else {
                    saveToAlbum();
                }
                break;
            case R.id.tv_more_share:
                // sharePath is filled in initView, so this early return only guards an unset path.
                if (sharePath.equals("")) {
                    return;
                }
                File image = new File(sharePath);
                // Only this branch checks that the share file exists; the WeChat and QQ branches
                // pass the path on unchecked.
                if (!image.exists()) {
                    AppHelper.showToast(this, "分享文件不存在");
                    return;
                }
                // Each share branch sets "banAd" to true before handing off to another app.
                PreferenceUtil.put("banAd", true);
                // The authority is the package name plus ".fileprovider" and must match a
                // FileProvider declared for the app, or getUriForFile throws.
                Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
            case R.id.tv_weixin_friend_share:
                if (sharePath.equals("")) {
                    return;
                }
                PreferenceUtil.put("banAd", true);

                ShareHelper.shareToWechatMoments(this, sharePath);
                break;
            case R.id.tv_qq_share:
                if (sharePath.equals("")) {
                    return;
                }
                PreferenceUtil.put("banAd", true);

                ShareHelper.shareToQQ(this, sharePath);
                break;
            case R.id.tv_weixin_share:
                if (sharePath.equals("")) {
                    return;
                }
                PreferenceUtil.put("banAd", true);

                List<String> paths = new ArrayList<>();
                paths.add(sharePath);

                ShareHelper.shareToWechat(this, paths);
                break;
            case R.id.iv_home:
                // Posts type 3, which PhotoActivity listens for, so going home also closes the
                // picker, then closes this page.
                postEventBus(3, null);
                finish();
                break;
        }
    }

    /**
     * An inner class, so it reads and writes the activity's bitmap, fileName, sharePath and
     * iv_share directly.
     */
    public class AlbumSaver {

        public AlbumSaver(Context context) {
        }

        public void save(final VoidCallback callback) {
            // fileName is set on the calling thread, before the worker starts, from
            // bitmap.toString() with ".png" added.
            fileName = bitmap.toString()+".png";

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On IOException the callback is not called, so neither the success view nor
                    // saveKey changes; the failure is shown instead.
                    try {
                        // 分享用图片不存在时先生成
                        File file = new File(sharePath);
                        // The share image is made from the current drawing of iv_share, and only
                        // when the file is missing, so later saves reuse the first render.
                        if (!file.exists()) {
                            AppHelper.saveWaterCameraImage(ImageUtils.view2Bitmap(iv_share), "share2.png", SaveActivity.this);
                        }

                        AppHelper.saveShardImage(bitmap, fileName, SaveActivity.this);
                        // The callback runs on this worker thread, which is why saveToAlbum posts
                        // its view changes through runOnUiThread.
                        callback.onAction();
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            AdManager.dismissLoading();
                            AppHelper.showToast(SaveActivity.this, "存入相册失败");
                        });
                    }
                }
            }).start();
        }
    }

    public final void saveToAlbum() {
        // With no bitmap or a closing page, it returns before the loading dialog, so there is
        // nothing to dismiss.
        if (isFinishing() || bitmap == null) {
            return;
        }

        AdManager.showLoadingTwoDialog(this, "正在存入相册");

        // This catch covers only building the saver and starting its thread; errors inside the
        // thread are handled by AlbumSaver's own IOException catch.
        try {
            AlbumSaver saver = new AlbumSaver(this);
            saver.save(new VoidCallback() {
                @Override
                public void onAction() {
                    // 存相册完成后通知页面更新
                    SaveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the page closed during the save, none of the steps below run, so
                            // saveKey is not set and the next save is still free.
                            if (isFinishing()) {
                                return;
                            }
                            AdManager.dismissLoading();
                            AppHelper.showToast(SaveActivity.this, "成功保存至相册");
                            cl_save.setVisibility(View.INVISIBLE);
                            cl_share.setVisibility(View.VISIBLE);
                            tv_title.setText("已保存至相册");
                            iv_home.setText("");
                            iv_home.setBackgroundResource(R.mipmap.icon_save_home);

                            // Marks the first save done for this key, so later taps on tv_save
                            // wait for a rewarded ad.
                            PreferenceUtil.put(saveKey, true);
                            postEventBus(5, null);
                            if (PreferenceUtil.getBoolean("newUser", false)) {
                                EventTracker.trackEventWithExtra(SaveActivity.this, "008-1.30600.0-new4", "report", "保存成功页面");
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.dismissLoading();
                    AppHelper.showToast(SaveActivity.this, "存入相册失败");
                }
            });
        }

    }

    public final void showBitmap() {
        if (bitmap == null) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_photo.getLayoutParams();
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // The ratio is width:height, for example "1080:1920" for a 1080×1920 bitmap, so the
            // view keeps the image's shape. A zero size leaves the layout's ratio unchanged.
            params.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
        }
        iv_photo.setLayoutParams(params);

        // Glide loads the raw bytes rather than the decoded bitmap, with memory and disk caching
        // turned off, so nothing from this load is kept in its caches.
        Glide.with(this)
                .load(imageBytes)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_photo);
    }
}
