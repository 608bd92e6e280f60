package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.util.AdManager;
import app.util.AppHelper;

/**
 * Launcher screen: fetches the params, checks for a newer version, runs the splash ad and then
 * opens the home screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        AppHelper.fetchParams(success -> BFYMethod.getUpdateType(false, false, updateType -> {
            App.isOldUpdate = updateType != Enum.ShowUpdateType.ShowUpdateTypeNone;
            AdManager.showSplashAd(this, findViewById(R.id.fl_splash), AppHelper.shouldShowAds(), () -> {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            });
        }));
    }
}
