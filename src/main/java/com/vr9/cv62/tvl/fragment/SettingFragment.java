/*
 * Drives the settings and about screen. After binding, it sizes the status-bar spacer, shows the
 * back arrow only inside SettingActivity, sets the update badge from App.isOldUpdate, and fills
 * the English title and a version line. Each resume compares the value BFYConfig returns for the
 * PrivacyPolicy key with the value last saved in preferences to toggle the viewTag marker; tapping
 * the privacy row saves the current value, so the marker clears on the next resume. All six rows
 * route through onViewClicked, which drops fast repeat taps and then dispatches by view id.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.ContactUsActivity;
import com.vr9.cv62.tvl.PrecautionsActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;

import support.about.core.common.AboutTitle;
import app.gradle.GradleDependencies;
import app.util.AppHelper;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {

    /**
     * These fields are filled by SettingFragment_ViewBinding and set to null on unbind, so they
     * are valid only between binding and unbind.
     */
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_about_version)
    public TextView tv_about_version;
    @BindView(R.id.tv_about_title_en)
    public TextView tv_about_title_en;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_about_back)
    public ImageView iv_about_back;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }



    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        // The back arrow is made visible only when the host is SettingActivity; in any other host
        // its visibility stays as the layout defines it.
        if (requireActivity() instanceof SettingActivity) {
            iv_about_back.setVisibility(View.VISIBLE);
        }
        refreshUpdateBadge();

        tv_about_title_en.setText(AboutTitle.getEnglishTitle());

        // For example, version name 1.2.0 and a dependency result X give the text "Version 1.2.0 /
        // X".
        tv_about_version.setText("Version "+ AppHelper.getVersionName(requireContext()) +" / "+ BFYMethod.getRelyVersion(GradleDependencies.dependencyLines));
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, a config value v2 with a saved value v1 shows the marker; after the privacy
        // row saves v2, the next resume finds the two equal and hides it.
        final String policyVersion = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        // Done in onResume rather than at creation, so coming back from the opened privacy page
        // refreshes the marker.
        viewTag.setVisibility(policyVersion.equals(PreferenceUtil.getString("PrivacyPolicy", "")) ? View.GONE : View.VISIBLE);

    }

    @OnClick({R.id.rl_about_update, R.id.rl_about_notice, R.id.iv_about_back, R.id.rl_setting_score, R.id.rl_setting_invited, R.id.rl_test_google})
    public void onViewClicked(View view) {
        // 防抖
        if (BaseFragment.isFastClick()) return;
        // This check runs on top of the debouncing in the binding's listeners, so a tap must pass
        // both before it acts. The switch handles the same six ids listed in @OnClick, and any
        // other id reaches default and is ignored.
        switch (view.getId()) {
            case R.id.rl_about_notice:
                startActivity(new Intent(requireContext(), PrecautionsActivity.class));
                break;
            case R.id.iv_about_back:
                requireActivity().finish();
                break;
            case R.id.rl_about_update:
                // The callback can arrive after the fragment is detached, when getResources and
                // requireContext would throw. That is why isAdded is checked before either.
                BFYMethod.getUpdateType(false, true, updateType -> {
                    if (updateType == Enum.ShowUpdateType.ShowUpdateTypeNone) {
                        if (isAdded()) {
                            ToastUtils.showShort(getResources().getString(R.string.lastest_version));
                        }
                    } else {
                        if (isAdded()) {
                            BFYMethod.updateApk(requireContext());
                        }
                    }
                });
                break;
            case R.id.rl_setting_score:
                startActivity(new Intent(requireContext(), ContactUsActivity.class));
                break;
            case R.id.rl_setting_invited:
                // The cast needs the host activity to be a BaseActivity; with any other host it
                // throws ClassCastException.
                BFYMethod.openUrl((BaseActivity) requireContext(), Enum.UrlType.UrlTypeUserAgreement);
                break;
            case R.id.rl_test_google:
                // remember the privacy policy version the user has opened
                PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
                BFYMethod.openUrl((BaseActivity) requireContext(), Enum.UrlType.UrlTypePrivacy);
                break;
            default:
                break;
        }
    }

    /**
     * Reads App.isOldUpdate at call time, so it must be called again whenever that flag changes.
     * INVISIBLE, unlike GONE, keeps the badge's space in the layout whether or not it is shown.
     */
    public final void refreshUpdateBadge() {
        Log.e("afafsas0", "App.isOldUpdate2="+App.isOldUpdate);

        if (App.isOldUpdate) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            iv_new_update.setVisibility(View.INVISIBLE);
        }
    }

}
