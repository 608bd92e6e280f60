package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permissions: asks the system for what is missing and answers the callback once the
 * activity (BaseActivity) hands the result back.
 */
public class PermissionHelper {

    public interface ResultCallback {
        void onResult(boolean granted);
    }

    private static final Map<Integer, ResultCallback> pending = new HashMap<>();

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * All held: answers true at once. Otherwise shows the tip (when there is one) and asks the
     * system; key names the request for the caller's own bookkeeping.
     */
    public static void requestPermissions(Context context, String key, int requestCode, String tip, String[] permissions, ResultCallback callback) {
        if (hasPermissions(context, permissions)) {
            callback.onResult(true);
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            AppHelper.showToast(context, tip);
        }
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * Called by BaseActivity with the system's answer: true only when every permission was granted.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        ResultCallback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
    }
}
