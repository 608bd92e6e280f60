/*
 * Wraps the ad library's reward video and splash ads, plus the loading dialogs shown while a video
 * loads. A reward request opens a loading layer, starts a six-second timer and asks the library
 * for a video. The library's show callback cancels the timer and hides the layer, and its close
 * callback grants the reward. The static fields loadingLayer, timeoutTimer and loadState hold that
 * coordination, so a newer request overwrites an older one's references.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.vr9.cv62.tvl.R;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 广告管理者
 * 封装激励视频与开屏广告的加载与展示；
 * 与广告服务交互。
 */
public class AdManager {
    /**
     * Holds the most recent loading layer; each show call replaces it, so dismissLoading closes
     * only the latest one.
     */
    public static AnyLayer loadingLayer;
    public static CountDownTimer timeoutTimer;

    public static void dismissLoading() {
        if (loadingLayer != null) {
            loadingLayer.dismiss();
        }
    }

    /**
     * Reward flow state: set to 0 after a video shows or closes, set to 1 after a timeout that
     * granted nothing, and compared with 1 or 2 when the timer expires.
     */
    public static int loadState;

    public static int getLoadState() {
        return loadState;
    }

    public static CountDownTimer getTimeoutTimer() {
        return timeoutTimer;
    }

    public static int setLoadState(int state) {
        loadState = state;
        return state;
    }

    public static void showLoadingDialog(final Context context, String message) {
        // 重复显示会显示多个
        loadingLayer = AnyLayer.with(context).contentView(R.layout.dialog_loading).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(context.getResources().getColor(R.color.black_cc)).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
                TextView text = anyLayer.getView(R.id.tv_text);
                // An empty message keeps the text the layout already has.
                if (!message.equals("")) {
                    text.setText(message);
                }
                ImageView loadingIv = anyLayer.getView(R.id.ivLoading);
                // Pivots of 0.5 relative to the view put the rotation centre in the middle of the
                // icon, and the linear interpolator makes each 1000 ms turn run at a steady speed.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                // Spins forever until the layer is dismissed.
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                loadingIv.startAnimation(rotateAnimation);
            }
        });
        loadingLayer.show();
    }


    public static void showLoadingTwoDialog(final Context context, String message) {
        // 重复显示会显示多个
        loadingLayer = AnyLayer.with(context).contentView(R.layout.dialog_loading_two).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(context.getResources().getColor(R.color.black_cc)).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
                TextView text = anyLayer.getView(R.id.tv_id_content);
                text.setText(message);
                LinearLayout loadingView = anyLayer.getView(R.id.ll_dialog_production);
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                loadingView.startAnimation(operatingAnim);
            }
        });
        loadingLayer.show();
    }

    public static void showRewardVideoAd(final Activity activity, String title, boolean isChoose, final RewardListener listener) {
        // A finishing activity gets no dialog, no ad and no reward.
        if (activity.isFinishing()) return;
        // In review state, or with ads switched off, the reward is granted at once, with no
        // loading dialog and no network check.
        if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) {
            listener.onAdReward();
            return;
        }
        // Without a network the request ends with a toast, and the listener is never called.
        if (!isNetworkAvailable(activity)) {
            AppHelper.showToast(activity, "网络未连接，请连接网络！");
            return;
        }

        showLoadingDialog(activity, title);
        // A six-second timeout that ticks once a second; a tick with 4300 ms left logs "l: 4"
        // because of integer division.
        timeoutTimer = new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                dismissLoading();
                try {
                    // Reached only when no video showed in time. With isChoose true and loadState
                    // 1, which a previous failed timeout leaves, the reward is granted and the
                    // state is reset to 0. Otherwise the user sees a failure toast and the state
                    // becomes 1. With isChoose false, a grant needs state 2.
                    if (getLoadState() == (isChoose ? 1 : 2)) {
                        setLoadState(0);
                        listener.onAdReward();
                    } else {
                        AppHelper.showToast(activity, "加载失败请重试");
                        setLoadState(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timeoutTimer.start();

        if (PreferenceUtil.getBoolean("newUser", false)) {//新用户效果上报
            EventTracker.trackEvent(activity, "002-1.30600.0-new2");
        }
        BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onGetReward(boolean b, int type, String s, int i1, String s1) {
                // 视频达到奖励模块的时机回调
            }

            @Override
            public void onErrorRewardVideo(boolean b, String s, int i, boolean callOne) {
                // 广告异常
            }

            @Override
            public void onShowRewardVideo(boolean b) {
                // banAd is true while the video is on screen and goes back to false on close.
                PreferenceUtil.put("banAd", true);
                if (PreferenceUtil.getBoolean("newUser", false)) {//新用户效果上报
                    EventTracker.trackEvent(activity, "003-1.30600.0-new3");
                }
                listener.onAdShow();
                // Cancelling the timer here is what keeps onFinish from running for a video that
                // did show; the work goes to the UI thread because it dismisses a view.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadState(0);
                        if (getTimeoutTimer() != null) {
                            getTimeoutTimer().cancel();
                        }
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onCloseRewardVideo(boolean b) {
                PreferenceUtil.put("banAd", false);
                // The reward is granted 100 ms after the video closes, through a Handler bound to
                // the looper of the thread that delivered the close callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoadState(0);
                        listener.onAdReward();
                    }
                }, 100);
            }
        });
    }

    /**
     * Shows a splash ad in the given container. Within this method, the caller's listener is
     * reached only through skipNextPager, because errors and clicks are ignored.
     */
    public static void showSplashAd(final Activity activity, final ViewGroup container, boolean isCanLoadAd, final SkipPagerListener listener) {
        if (activity.isFinishing()) return;
        if (PreferenceUtil.getBoolean("newUser", false)) {//新用户效果上报
            EventTracker.trackEvent(activity, "004-1.30600.0-new4");
        }
        // The splash mode comes from the remote key splashAd, with "one" as the default, and
        // isCanLoadAd is passed on unchanged.
        BFYAdMethod.showSplashAd(activity, container, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), isCanLoadAd, BFYConfig.getOtherParamsForKey("splashAd", "one"), new SplashAdCallBack() {
            @Override
            public void OnShow(boolean isAdShow) {
                if (PreferenceUtil.getBoolean("newUser", false)) {//新用户效果上报
                    EventTracker.trackEvent(activity, "005-1.30600.0-new5");
                }
            }

            @Override
            public void OnError(boolean isAdShow, String type, int minType) {

            }

            @Override
            public void OnClick() {

            }

            @Override
            public void skipNextPager() {
                listener.skipNextPager();
            }
        });
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
}
