/*
 * Shows a toast when a reward video appears and again when its reward is granted, using the
 * wrapped fragment's context for both.
 */
package app.fragment;

import com.vr9.cv62.tvl.fragment.GeneralFragment;

import app.util.AppHelper;
import app.util.RewardListener;

/**
 * 视频广告回调
 * 广告显示与奖励回调处理。
 * 被广告服务调用
 */
public class FragmentAdCallback implements RewardListener {
    public final GeneralFragment fragment;

    public FragmentAdCallback(GeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdShow() {
        AppHelper.showToast(fragment.requireContext(), "激励视频展示");
    }

    @Override
    public void onAdReward() {
        // requireContext throws an IllegalStateException if the fragment is no longer attached
        // when this callback arrives.
        AppHelper.showToast(fragment.requireContext(), "获得奖励");
    }
}
