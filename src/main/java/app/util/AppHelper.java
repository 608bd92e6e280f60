/*
 * Static helpers used across the app: screen size lookups, PNG writes to public storage and to the
 * app cache, ad-switch checks built on remote config and stored flags, a remote-parameter fetch,
 * and date, weekday and settings-screen helpers. Most methods stand alone. Their shared state is a
 * set of PreferenceUtil keys (userGameId, isPro, banAd, isAudit, firstphotoid) and the cached
 * screenHeight field. Each PNG writer creates its folder, writes at quality 100 through a stream
 * closed by try-with-resources, and the public-storage writers then broadcast a media scan.
 * formatDate's day string also serves NotificationHelper as a per-day counter key.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

/**
 * 全局数据加载
 * 各种hardcode值配置
 */
public class AppHelper {
    /**
     * Single-result callback; fetchParams passes it the outcome of the parameter request.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Cached height in pixels; 0 means not yet measured.
     */
    public static int screenHeight = 0;

    public static int getScreenHeight(Context context) {
        // Measures only on the first call; later calls return the stored value whatever context is
        // passed, so a rotation does not change the result.
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }

    /**
     * Returns the external storage root when its state is MEDIA_MOUNTED, otherwise an empty
     * string, which callers then prefix to their own folder names.
     */
    public static String getStoragePath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        if (sdDir != null) {
            return sdDir.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the id stored under "userGameId", creating and storing one on first use so it stays
     * the same across launches.
     */
    public static String getOrCreateUserGameId() {
        String userGameId = PreferenceUtil.getString("userGameId", "");
        if (userGameId.equals("")) {
            // Shape: "user" + 0–9999 + "a" + 0–999 + the current millisecond time cast to float,
            // which is appended in float notation with an E exponent rather than as a plain long.
            userGameId = "user" + new Random().nextInt(10000) + "a" + new Random().nextInt(1000) + (float) System.currentTimeMillis();
            PreferenceUtil.put("userGameId", userGameId);
            return userGameId;
        } else {
            return userGameId;
        }
    }

    /**
     * Ads show only when the remote config is out of review state and its ad switch is on.
     */
    public static boolean shouldShowAds() {
        return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
    }

    /**
     * True when ads are off remotely or the stored "isPro" flag is set, so a pro user is ad-free
     * even while ads are enabled.
     */
    public static boolean isAdFree() {
        return !shouldShowAds() || PreferenceUtil.getBoolean("isPro", false);
    }

    /**
     * Writes a PNG into "waterCamera" under the storage root and asks the media scanner to index
     * it. An I/O error reaches the caller, who reports the failed save.
     */
    public static void saveWaterCameraImage(Bitmap bmp, String fileName, Context context) throws IOException {
        String storagePath = getStoragePath();
        // With storage unmounted getStoragePath gives an empty string, so this becomes
        // "/waterCamera" at the filesystem root.
        String filedir = storagePath + "/waterCamera";

        try {
            File dir = new File(filedir);
            String fileSavePath = filedir + "/" + fileName;
            File file = new File(fileSavePath);
            // The folder must exist first, because createNewFile throws IOException when the
            // parent directory is missing.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // The stream closes even if compress fails; quality 100 has no effect on PNG, which is
            // lossless.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            // Sent only after the stream has closed, so the media scanner indexes the complete
            // file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileSavePath)));
        } catch (RuntimeException e) {
            // Only unchecked exceptions are caught here; IOExceptions from creating or writing the
            // file propagate as declared.
            e.printStackTrace();
        }
    }

    /**
     * Converts using the display density and truncates the result; e.g. 10 dp at density 2.75
     * gives 27.5, returned as 27.
     */
    public static int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Returns {open, png, url}, falling back to {"off", "xxx", "aa"}.
     */
    public static String[] parseAdConfig(String adConfigStr) {
        String[] adContent = {"off", "xxx", "aa"};
        // A string without "open" skips JSON parsing and returns the defaults; a null input throws
        // here.
        if (adConfigStr.contains("open")) {
            try {
                JSONObject jsonObject = new JSONObject(adConfigStr);
                // Fields are read in order, so a missing later key leaves earlier slots filled and
                // later ones at their defaults; e.g. {"open":"on"} yields {"on", "xxx", "aa"}.
                adContent[0] = jsonObject.getString("open");
                adContent[1] = jsonObject.getString("png");
                adContent[2] = jsonObject.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adContent;
    }

    /**
     * Unlike getScreenHeight, the width is read fresh from the activity's display metrics on every
     * call.
     */
    public static int getScreenWidth(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void openNotificationSettings(Activity context) {
        // "banAd" is stored as true before any settings screen is tried, whether or not one opens.
        PreferenceUtil.put("banAd", true);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;

        try {
            // From API 21 this opens the app's notification settings, passing the package and uid
            // under both the provider extra keys and the app_package/app_uid keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                context.startActivityForResult(intent, 0);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                // Exactly API 19 opens an app-details screen for the package named in this URI;
                // every other older level opens the general settings screen.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + "com.oqh.oof1d.prg"));
                context.startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivityForResult(intent, 0);
            }
        } catch (Exception e) {
            // Any failure, such as no activity handling the intent, falls back to the general
            // settings screen.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivityForResult(intent, 0);
        }
    }

    /**
     * postScale(1, -1) flips top to bottom when isVertical is true; otherwise (-1, 1) flips left
     * to right, with filtering on.
     */
    public static Bitmap flipBitmap(Bitmap src, boolean isVertical) {
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = new Matrix();
        if (isVertical) {
            matrix.postScale(1, -1);
        } else {
            matrix.postScale(-1, 1);
        }
        Bitmap resizeBmp = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
        // The source is recycled, so callers must use only the returned bitmap afterwards.
        src.recycle();
        return resizeBmp;
    }

    /**
     * Same steps as saveWaterCameraImage but into "shard" under the storage root: unchecked
     * exceptions are logged and IOExceptions reach the caller.
     */
    public static void saveShardImage(Bitmap bmp, String fileName, Context context) throws IOException {
        String storagePath = getStoragePath();
        String filedir = storagePath + "/shard";

        try {
            File dir = new File(filedir);
            String fileSavePath = filedir + "/" + fileName;
            File file = new File(fileSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileSavePath)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the whole bitmap as PNG in memory; the result stays null only if an IOException
     * occurs before toByteArray.
     */
    public static byte[] bitmapToPngBytes(Bitmap bmp) {
        byte[] bytes = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            bytes = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    /**
     * Returns this package's installed versionName, or an empty string if the package manager
     * cannot find the package.
     */
    public static String getVersionName(Context context) {
        String localVersion = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            localVersion = "";
        }

        return localVersion;
    }

    /**
     * Width is capped at 350 keeping the aspect ratio, then height is capped at 700 keeping the
     * aspect ratio; a null bitmap or a non-positive size gives 250x250.
     */
    public static int[] computeThumbSize(Bitmap bitmap) {
        int[] outSize = {250, 250};
        if (bitmap == null) {
            return outSize;
        }

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int dstWidth = srcWidth;
        int dstHeight = srcHeight;

        if (srcWidth <= 0 || srcHeight <= 0) {
            return outSize;
        }

        if (srcWidth > 350) {
            dstWidth = 350;
            // Integer division truncates; e.g. for 1000x3000 the width becomes 350 and the height
            // 350*3000/1000 = 1050.
            dstHeight = 350 * srcHeight / srcWidth;
        }

        if (dstHeight > 700) {
            // Continuing the example, 1050 exceeds 700, so the width becomes 700*350/1050 = 233
            // and the height 700. A bitmap up to 350 wide and up to 700 tall keeps its own size.
            dstWidth = 700 * dstWidth / dstHeight;
            dstHeight = 700;
        }

        outSize[0] = dstWidth;
        outSize[1] = dstHeight;
        return outSize;
    }

    /**
     * Expects "yyyy.MM.dd" text and returns the Chinese weekday name.
     */
    public static String getWeekdayName(String date) {
        String todayIs = "星期日";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            c.setTime(dateFormat.parse(date));
            // Calendar counts Sunday as 1, so subtracting 1 gives 0 for Sunday and 1–6 for
            // Monday–Saturday; e.g. a Monday gives 2 − 1 = 1.
            int dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;

            switch (dayForWeek) {
                case 1:
                    todayIs = "星期一";
                    break;
                case 2:
                    todayIs = "星期二";
                    break;
                case 3:
                    todayIs = "星期三";
                    break;
                case 4:
                    todayIs = "星期四";
                    break;
                case 5:
                    todayIs = "星期五";
                    break;
                case 6:
                    todayIs = "星期六";
                    break;
                // Sunday (0) lands here and keeps the initial 星期日; unparsable input also returns
                // 星期日, because the catch leaves the value unchanged.
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return todayIs;
    }

    /**
     * Builds the JSON text by string concatenation; nothing in it is escaped.
     */
    public static String getAdIdsJson() {
        return "{\"gdt_id\":\"\",\"tt_id\":\"" + "YOUR_TT_APP_ID" + "\"}";
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Formats in the device's default time zone; NotificationHelper uses this string as its
     * per-day push-count key.
     */
    public static String formatDate(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Requests the server timestamp first, then the remote parameters; the callback receives the
     * parameter request's result.
     */
    public static void fetchParams(final ResultCallback callback) {
        // Evaluated once before any request, from the config as it stood at call time, so a newly
        // fetched "update_version" does not affect this call.
        boolean needResetAuditState = BFYConfig.getOtherParamsForKey("update_version", "").equals("");

        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
            @Override
            public void onResult(boolean code, String timeStamp) {
                if (code) { // 网络通
                    // The server's timestamp is sent along with the stored last update time.
                    BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean code) {
                            Log.e("asfafa0", "asd= " + BFYConfig.getOtherParamsForKey("isNeedAmend", ""));
                            // The callback runs before "isAudit" is cleared, so code inside it
                            // still sees the previously stored value.
                            callback.onResult(code);

                            if (needResetAuditState) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
                } else {
                    // If the timestamp request fails, the device clock in whole seconds is used
                    // instead; e.g. 1,234,567 ms becomes "1234".
                    BFYRequest.getParams(String.valueOf(System.currentTimeMillis() / 1000), BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean code) {
                            callback.onResult(code);

                            if (needResetAuditState) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Successive calls write first0.png, first1.png and so on; the counter advances before
     * writing, so a failed write still uses up an id and the method returns "".
     */
    public static String saveFirstPhotoToCache(Bitmap bmp, Context context) {
        int id = PreferenceUtil.getInt("firstphotoid", 0);
        PreferenceUtil.put("firstphotoid", id + 1);

        // Images go under the app-specific external cache directory, in FirstPhoto.
        File file = new File(context.getExternalCacheDir() + "/FirstPhoto");
        if (!file.exists()) {
            file.mkdirs();
        }
        String savePath = context.getExternalCacheDir() + "/FirstPhoto/first" + id + ".png";
        File myCaptureFile = new File(savePath);
        // Any existing file with the same name is deleted before writing.
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return savePath;
    }

    /**
     * Writes to any savePath but creates only the FirstPhoto folder, so savePath's parent must
     * already exist or be that folder; write errors are logged and the call returns normally.
     */
    public static void saveBitmapToPath(Bitmap bmp, Context context, String savePath) {
        File file = new File(context.getExternalCacheDir() + "/FirstPhoto");
        if (!file.exists()) {
            file.mkdirs();
        }
        File myCaptureFile = new File(savePath);

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
