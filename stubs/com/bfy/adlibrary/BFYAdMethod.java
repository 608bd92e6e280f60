/* Stand-in for the ad plugin (ad service, not rebuilt; nothing is loaded or sent): the reward
 * video is reported as shown and then closed, the splash moves straight on. Callbacks are posted
 * on the main looper. */
package com.bfy.adlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public final class BFYAdMethod {

    private static final String TAG = "BFYAdMethod";

    private BFYAdMethod() {
    }

    public static void showRewardVideoAd(Activity activity, boolean isShow, String adServer, String adJson,
                                         final RewardVideoAdCallBack callBack) {
        Log.d(TAG, "showRewardVideoAd (stand-in, no ad) server=" + adServer);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onShowRewardVideo(true);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCloseRewardVideo(true);
            }
        });
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson,
                                    boolean isCanLoadAd, String splashAd, final SplashAdCallBack callBack) {
        Log.d(TAG, "showSplashAd (stand-in, no ad) type=" + splashAd);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.skipNextPager();
            }
        });
    }
}
