/* Stand-in for the maker's SDK entry points (not served by any registry): review/ad switches,
 * the update check and the web pages, all driven by the params kept by BFYConfig. */
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.blankj.utilcode.util.Utils;

public final class BFYMethod {

    private static final String TAG = "BFYMethod";
    private static final String SDK_ARTIFACT = "Android_BafenyiSdk_cn:";

    private BFYMethod() {
    }

    public interface UpdateTypeListener {
        void onResult(Enum.ShowUpdateType updateType);
    }

    public static boolean isReviewState() {
        return Boolean.parseBoolean(BFYConfig.getOtherParamsForKey("reviewState", "false"));
    }

    public static boolean isShowAdState() {
        return "on".equals(BFYConfig.getOtherParamsForKey("adSwitch", "on"));
    }

    /** Compares the newest published version with the installed versionName, part by part. */
    public static void getUpdateType(boolean showDialog, boolean manual, UpdateTypeListener listener) {
        String newest = BFYConfig.getOtherParamsForKey("newestVersion", "");
        String installed = installedVersionName();
        boolean newer = !newest.isEmpty() && compareVersions(newest, installed) > 0;
        listener.onResult(newer ? Enum.ShowUpdateType.ShowUpdateTypeUpdate : Enum.ShowUpdateType.ShowUpdateTypeNone);
    }

    public static void updateApk(Context context) {
        openPage(context, BFYConfig.getOtherParamsForKey("updateUrl", ""));
    }

    public static void openUrl(Activity activity, Enum.UrlType urlType) {
        String key = urlType == Enum.UrlType.UrlTypePrivacy ? "privacyUrl" : "userAgreementUrl";
        openPage(activity, BFYConfig.getOtherParamsForKey(key, ""));
    }

    /** The SDK version named in the given Gradle dependency lines, or "" if none names it. */
    public static String getRelyVersion(String[] dependencyLines) {
        if (dependencyLines == null) {
            return "";
        }
        for (String line : dependencyLines) {
            if (line == null) {
                continue;
            }
            int at = line.indexOf(SDK_ARTIFACT);
            if (at < 0) {
                continue;
            }
            int start = at + SDK_ARTIFACT.length();
            int end = start;
            while (end < line.length()) {
                char c = line.charAt(end);
                if (c == '\'' || c == '"' || c == ')' || c == '@' || Character.isWhitespace(c)) {
                    break;
                }
                end++;
            }
            return line.substring(start, end);
        }
        return "";
    }

    private static String installedVersionName() {
        Context app = Utils.getApp();
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? numberOf(pa[i]) : 0;
            long vb = i < pb.length ? numberOf(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    /** The leading digits of one version part (0 when there are none). */
    private static long numberOf(String part) {
        long value = 0;
        for (int i = 0; i < part.length() && i < 18; i++) {
            char c = part.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    private static void openPage(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            Log.w(TAG, "no page to open");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity can open " + url, e);
        }
    }
}
