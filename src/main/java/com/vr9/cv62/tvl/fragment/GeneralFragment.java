/*
 * Runs a screen with a reward-video button, a storage-permission button and an optional promoted
 * image built from the first material held by XiaoManUiBean. finishCreateView pads the top for the
 * status bar, wires both button handlers and then calls refreshXiaoManAd. That method reports an
 * exposure each time it shows the image, and on a tap it reports a click before opening
 * GameActivity.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bx.xmsdk.XMSdk;
import com.bx.xmsdk.bean.MaterialBean;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.XiaoManUiBean;
import com.vr9.cv62.tvl.xiaoman.GameActivity;

import com.bumptech.glide.Glide;
import app.fragment.FragmentAdCallback;
import app.fragment.StoragePermissionCallback;
import app.util.AdManager;
import app.util.AppHelper;
import app.util.PermissionHelper;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class GeneralFragment extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.btn_reward_ad)
    public Button btn_reward_ad;
    @BindView(R.id.iv_xm_ttzq)
    public ImageView iv_xm_ttzq;

    /**
     * Storage permissions of the most recent request, reassigned on each permission-button tap.
     */
    public String[] permissions;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        addScaleTouch(btn_reward_ad);
        addClick();
        refreshXiaoManAd();

    }

    /**
     * 添加事件触摸及点击
     */
    public final void addClick() {
        addClick(new int[]{R.id.btn_reward_ad, R.id.btn_request_permission}, v -> {
            // A quick repeated tap, as judged by isFastClick, is dropped so neither request starts
            // twice.
            if (isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_request_permission:
                    permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    // Granted shows the tip; denied points the user to system settings.
                    PermissionHelper.requestPermissions(requireContext(), "storage2", 1033, "存储权限:申请存储权限", permissions, new StoragePermissionCallback(this));
                    break;
                case R.id.btn_reward_ad:
                    // The ad's show and reward are reported by toasts.
                    AdManager.showRewardVideoAd((Activity) requireContext(), "", true, new FragmentAdCallback(this));
                    break;
            }
        });

    }

    /**
     * 显示存储权限提示
     */
    public final void showStorageTip() {
        AppHelper.showToast(requireContext(), "当前拥有存储权限 执行你要做的事");
    }


    /**
     * 显示广告调用
     */
    public final void refreshXiaoManAd() {
        // With no bound view there is nothing to fill, so the method returns before touching the
        // SDK.
        if (iv_xm_ttzq == null) {
            return;
        }
        // Hidden first so that every early return below leaves the image hidden rather than
        // showing an older material.
        iv_xm_ttzq.setVisibility(View.GONE);
        if (XiaoManUiBean.getInstance() == null)
            return;
        List<MaterialBean> materialBeans = XiaoManUiBean.getInstance().getMaterialBeans();
        // A null or empty list keeps the image hidden; iv_screen must also be bound even though
        // only iv_xm_ttzq is filled.
        if (materialBeans == null || materialBeans.size() == 0 || iv_screen == null) {
            return;
        }

        // Only the first material is used; with three materials, items 1 and 2 are ignored.
        final MaterialBean materialBean = materialBeans.get(0);
        iv_xm_ttzq.setVisibility(View.VISIBLE);
        Glide.with(requireContext()).load(materialBean.getMaterialPath()).into(iv_xm_ttzq);
        // An exposure is reported on every successful refresh, so calling this method twice
        // reports two exposures.
        XMSdk.exposure(App.getInstance().xmUserId, materialBean.getPlaceId(), materialBean.getPlaceMaterialId(), materialBean.getMaterialId());
        iv_xm_ttzq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The place id is saved under mPlaceId before the click report and the launch, so
                // it is already stored when GameActivity starts.
                PreferenceUtil.put("mPlaceId", materialBean.getPlaceId());
                XMSdk.click(App.getInstance().xmUserId, materialBean.getPlaceId(), materialBean.getPlaceMaterialId(), materialBean.getMaterialId());
                startActivity(new Intent(requireContext(), GameActivity.class));
            }
        });
    }

}
