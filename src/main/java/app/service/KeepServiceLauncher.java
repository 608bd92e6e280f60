/*
 * Starts the keep-alive services and schedules their job only when ads are not turned off for the
 * user and the remote config key isShowKeepService equals "1"; in every other case the call does
 * nothing.
 */
package app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.unlock.BouncedService;
import com.vr9.cv62.tvl.unlock.KeepService;
import com.vr9.cv62.tvl.unlock.MyJobService;

import app.util.AppHelper;

/**
 * 保活服务启动器
 * 启动保活服务。
 * 调用KeepService
 */
public class KeepServiceLauncher {
    public static void startKeepService(Context context, String unlockDate) {
        if (!AppHelper.isAdFree() && BFYConfig.getOtherParamsForKey("isShowKeepService", "0").equals("1")) {
            Intent intent = new Intent(context, KeepService.class);
            intent.putExtra("unLockDate", unlockDate);
            MyJobService.scheduleJob(context);
            // From Android O on, a service started from the background must go through
            // startForegroundService, which requires KeepService to call startForeground soon
            // after; older releases use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            // BouncedService is started the plain way on every Android version.
            context.startService(new Intent(context, BouncedService.class));
        }
    }
}
