package com.vr9.cv62.tvl.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.litepal.LitePal;

import app.util.AppHelper;

/**
 * Application: sets up preferences (through utilcode's Utils), LitePal and the XiaoMan user id.
 */
public class App extends Application {
    private static App app;

    /**
     * True when the server names a newer version than this one; set by the splash screen's check.
     */
    public static boolean isOldUpdate;

    public String xmUserId;

    public static App getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        LitePal.initialize(this);
        xmUserId = AppHelper.getOrCreateUserGameId();
    }
}
