/* Stand-in for the ad plugin's reward video callback (ad service, not rebuilt). */
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onGetReward(boolean b, int type, String s, int i1, String s1);

    void onErrorRewardVideo(boolean b, String s, int i, boolean callOne);

    void onShowRewardVideo(boolean b);

    void onCloseRewardVideo(boolean b);
}
