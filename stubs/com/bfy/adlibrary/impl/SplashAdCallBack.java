/* Stand-in for the ad plugin's splash callback (ad service, not rebuilt). */
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnShow(boolean isAdShow);

    void OnError(boolean isAdShow, String type, int minType);

    void OnClick();

    void skipNextPager();
}
