/*
 * Builds status-bar notifications from a remote list. parseNotifyContent loads the list into the
 * NotifyContentDataBean singleton. maybePushNotification rations pushes by a daily cap and a
 * ten-minute gap, showNextNotification cycles through the list, and showNotification renders one
 * entry with a custom RemoteViews layout. Every notification uses id 10284 and channel "10284", so
 * each new one replaces the last. showNotification sets the static notificationManager, and
 * showNextNotification reuses it to cancel; the counters persist in PrefStore under the day's
 * date, "lastPushTime" and "notifyPos".
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.bean.NotifyContentData;
import com.vr9.cv62.tvl.bean.NotifyContentDataBean;
import com.vr9.cv62.tvl.push.activity.BrowserUrlActivity;

import app.storage.PrefStore;

import java.util.List;

import org.json.JSONObject;

public class NotificationHelper {

    /**
     * Null until the first showNotification call, so showNextNotification skips its cancel before
     * then.
     */
    public static NotificationManager notificationManager;

    /**
     * An empty string is ignored; the "item" array replaces the singleton only if it has at least
     * one entry, so an empty array or a parse error keeps the previous list.
     */
    public static void parseNotifyContent(String dataStr) {
        if (!dataStr.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                String itemArrayStr = jsonObject.getString("item");
                List<NotifyContentData> notifyContentDataList = new Gson().fromJson(itemArrayStr, new TypeToken<List<NotifyContentData>>(){}.getType());

                if ((notifyContentDataList != null) && (notifyContentDataList.size() > 0)) {
                    NotifyContentDataBean.setInstance(notifyContentDataList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // 看是否需要push通知
    public static void maybePushNotification(Context context) {
        // 1.查看今天的推送次数是否已达到上限

        int maxPushCount = Integer.parseInt(BFYConfig.getOtherParamsForKey("wakeupPushMaxNum", "5"));
        // The cap comes from remote config (default 5, a non-numeric value throws). Counts are
        // keyed by today's "yyyy-MM-dd" string, so each new day starts at 0.
        int hasPushedCount = PrefStore.getInstance().getInt(AppHelper.formatDate(System.currentTimeMillis()), 0);

        long lastPushTime = PrefStore.getInstance().getLong("lastPushTime", 0L);

        Log.e("afwafs", "push1" + (hasPushedCount < maxPushCount));
        // 还没到达最大推送次数才尝试推送
        if (hasPushedCount < maxPushCount) {
            // Pushes need at least 600,000 ms (10 minutes) between them; e.g. with a cap of 5 and
            // 4 sent today, a call 12 minutes after the last push shows one and stores 5, blocking
            // the rest of the day.
            if ((System.currentTimeMillis() - lastPushTime) >= (10 * 60 *  1000)) {
                Log.e("afwafs", "push2");
                showNextNotification(context);
                // The count and time are updated even when showNextNotification returned early
                // without showing anything.
                PrefStore.getInstance().putInt(AppHelper.formatDate(System.currentTimeMillis()), hasPushedCount + 1);
                PrefStore.getInstance().putLong("lastPushTime", System.currentTimeMillis());
            }
        }
    }

    // 显示下一个
    public static void showNextNotification(Context context) {
        // Returns without showing anything if there is no context, no loaded list or an empty
        // list.
        if (context == null) {
            return;
        }
        if (notificationManager != null) {
            // Clears the current notification before choosing the next one.
            notificationManager.cancel(10284);
        }

        if (NotifyContentDataBean.getInstance() == null) {
            return;
        }

        List<NotifyContentData> notifyDataList = NotifyContentDataBean.getInstance().getNotifyContentDataList();
        if (notifyDataList == null || notifyDataList.size() == 0) {
            return;
        }

        // Round-robin: the stored position grows without bound and is taken modulo the list size;
        // e.g. with 3 entries and notifyPos 7, entry 1 is shown and 8 is stored.
        int nextNotifyDataPos = PrefStore.getInstance().getInt("notifyPos", 0) % notifyDataList.size();
        PrefStore.getInstance().putInt("notifyPos", PrefStore.getInstance().getInt("notifyPos", 0) + 1);

        showNotification(context, notifyDataList.get(nextNotifyDataPos));
    }

    // 状态栏push消息
    public static void showNotification(Context context, NotifyContentData notifyContentData) {
        if (notifyContentData == null) {
            return;
        }

        String notifyUrl = notifyContentData.getUrl();
        String notifyTitle = notifyContentData.getTitle();
        String notifyGo = notifyContentData.getGo();
        String notifyContent = notifyContentData.getContent();
        // The type arrives as text and selects both the layout and the icon; a non-numeric value
        // throws before anything is shown.
        int notifyType = Integer.parseInt(notifyContentData.getType());

        Log.e("afwafs", "title=" + notifyTitle);

        // Kept in the static field so later calls can cancel this notification.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // 创建通知渠道 this is only work for Android8.0 or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset the importance or sound
            // settings the user has changed.
            NotificationChannel channel = new NotificationChannel("10284", "notification channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("notification description");
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[] {0});
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }


        // 取消上一个通知
        notificationManager.cancel(10284);

        int layoutResId = R.layout.customer_notitfication_layout;
        // Types 111–115 use layout2, 121–124 the small variant, and every other type the default
        // layout.
        if (notifyType >= 111 && notifyType <116) {
            layoutResId = R.layout.customer_notitfication_layout2;
        } else if (notifyType >= 121 && notifyType <125) {
            layoutResId = R.layout.customer_notitfication_layout2_small;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutResId);
        remoteViews.setTextViewText(R.id.title, notifyTitle);
        remoteViews.setTextViewText(R.id.text, notifyContent);
        remoteViews.setImageViewResource(R.id.icon, getNotifyIconRes(notifyType));
        remoteViews.setTextColor(R.id.title, ContextCompat.getColor(context, R.color.notify_title_color));
        remoteViews.setTextColor(R.id.text, ContextCompat.getColor(context, R.color.notify_desc_color));

        Intent intent;
        // An empty url opens SplashActivity; otherwise only "appBrowser" opens SplashActivity, and
        // every other go value, unknown ones included, opens BrowserUrlActivity.
        if (!notifyUrl.equals("")) {
            if (notifyGo.equals("appBrowser")) {
                intent = new Intent(context, SplashActivity.class);
            } else if (notifyGo.equals("systemBrowser")) {
                intent = new Intent(context, BrowserUrlActivity.class);
            } else if (notifyGo.equals("alipay")) {
                intent = new Intent(context, BrowserUrlActivity.class);
            } else if (notifyGo.equals("weChat")) {
                intent = new Intent(context, BrowserUrlActivity.class);
            } else {
                intent = new Intent(context, BrowserUrlActivity.class);
            }
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        // url, title and go are passed as extras for the opened activity to read.
        intent.putExtra("url", notifyUrl);
        intent.putExtra("title", notifyTitle);
        intent.putExtra("go", notifyGo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The fixed request code 1 with FLAG_UPDATE_CURRENT makes each new notification overwrite
        // the extras of the previous pending intent instead of creating a separate one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id matches the one created above; setContent supplies the custom layout,
        // while the title and text are also set on the builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "10284");
        builder.setAutoCancel(true)
                .setContent(remoteViews)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(notifyTitle)
                .setContentText(notifyContent)
                .setVibrate(new long[] {0})
                .setDefaults(16)
                .setSound(null)
                .setGroup("group")
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setChannelId("10284");
        Notification notification = builder.build();

        notificationManager.notify(10284, notification);
    }

    /**
     * Types 1–18, 111–115 and 121–124 get their own icons; any other type, including 0 and 19,
     * gets icon_notify_19.
     */
    public static int getNotifyIconRes(int type) {
        int layoutResId;
        switch (type) {
            case 1:
                layoutResId = R.mipmap.icon_notify_1;
                break;
            case 2:
                layoutResId = R.mipmap.icon_notify_2;
                break;
            case 3:
                layoutResId = R.mipmap.icon_notify_3;
                break;
            case 4:
                layoutResId = R.mipmap.icon_notify_4;
                break;
            case 5:
                layoutResId = R.mipmap.icon_notify_5;
                break;
            case 6:
                layoutResId = R.mipmap.icon_notify_6;
                break;
            case 7:
                layoutResId = R.mipmap.icon_notify_7;
                break;
            case 8:
                layoutResId = R.mipmap.icon_notify_8;
                break;
            case 9:
                layoutResId = R.mipmap.icon_notify_9;
                break;
            case 10:
                layoutResId = R.mipmap.icon_notify_10;
                break;
            case 11:
                layoutResId = R.mipmap.icon_notify_11;
                break;
            case 12:
                layoutResId = R.mipmap.icon_notify_12;
                break;
            case 13:
                layoutResId = R.mipmap.icon_notify_13;
                break;
            case 14:
                layoutResId = R.mipmap.icon_notify_14;
                break;
            case 15:
                layoutResId = R.mipmap.icon_notify_15;
                break;
            case 16:
                layoutResId = R.mipmap.icon_notify_16;
                break;
            case 17:
                layoutResId = R.mipmap.icon_notify_17;
                break;
            case 18:
                layoutResId = R.mipmap.icon_notify_18;
                break;
            case 111:
                layoutResId = R.mipmap.icon_notify_111;
                break;
            case 112:
                layoutResId = R.mipmap.icon_notify_112;
                break;
            case 113:
                layoutResId = R.mipmap.icon_notify_113;
                break;
            case 114:
                layoutResId = R.mipmap.icon_notify_114;
                break;
            case 115:
                layoutResId = R.mipmap.icon_notify_115;
                break;
            case 121:
                layoutResId = R.mipmap.icon_notify_121;
                break;
            case 122:
                layoutResId = R.mipmap.icon_notify_122;
                break;
            case 123:
                layoutResId = R.mipmap.icon_notify_123;
                break;
            case 124:
                layoutResId = R.mipmap.icon_notify_124;
                break;
            default:
                layoutResId = R.mipmap.icon_notify_19;
        }
        return layoutResId;
    }

}
