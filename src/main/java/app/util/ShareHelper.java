/*
 * Each public method passes a target app's package, one of its share activities, a display name
 * and the image paths to share. share first checks that the package is installed and shows a toast
 * with the display name if it is not. For an installed target it turns each path into a content
 * URI through this app's FileProvider and builds an explicit intent: ACTION_SEND with one stream
 * for a single image, ACTION_SEND_MULTIPLE with a list otherwise. The read-URI grant flag lets the
 * receiving activity open files it could not reach by path.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares images straight to WeChat, WeChat Moments or QQ through their share screens.
 */
public class ShareHelper {
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    /**
     * Only this entry point forwards a whole list, so it is the only one that can produce a
     * multi-image intent.
     */
    public static void shareToWechat(Activity activity, List<String> paths) {
        share(activity, WECHAT, "com.tencent.mm.ui.tools.ShareImgUI", "微信", paths);
    }

    public static void shareToWechatMoments(Activity activity, String path) {
        share(activity, WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信", Collections.singletonList(path));
    }

    public static void shareToQQ(Activity activity, String path) {
        share(activity, QQ, "com.tencent.mobileqq.activity.JumpActivity", "QQ", Collections.singletonList(path));
    }

    private static void share(Activity activity, String packageName, String className, String appName, List<String> paths) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only installed check here.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppHelper.showToast(activity, "您还没有安装" + appName);
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // The authority is this app's package name plus ".fileprovider", and getUriForFile
            // throws IllegalArgumentException for a file outside the provider's configured paths.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
        }
        // The action is chosen by count, so an empty path list also takes the multiple branch.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(packageName, className));
        intent.setType("image/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
