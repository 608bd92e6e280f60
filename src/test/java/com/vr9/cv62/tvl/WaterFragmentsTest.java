/*
 * Robolectric tests for TemplateEditActivity's three watermark editors ("general1", "card1" and
 * "wechat1") and for the NameEditActivity each editor opens to edit a text field. Each test builds
 * activities through `build`, which records their controllers in `built` so `tearDown` can destroy
 * them. Text edits follow a single round trip in `rename`: tap a field on the host, catch the
 * intent it starts for a result, build NameEditActivity from that intent, confirm the text, then
 * feed the result back to the host. Tests share static state: the shadowed Geocoder's
 * `PlaceNames.address`, two static layer fields, and BaseActivity's click clock, which is reset
 * before each test and cleared after it.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AdManager;
import app.util.DialogHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import com.vr9.cv62.tvl.base.BaseActivity;

/** The three watermark editors shown by TemplateEditActivity, and NameEditActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WaterFragmentsTest.PlaceNames.class)
public class WaterFragmentsTest {
    @Before
    public void resetClickClock() {
        BaseActivity.isFastClick(); // the last click time is static: start each test's clock afresh
    }


    /** Geocoder asks a network service; here every fix is named by {@link #address}. */
    @Implements(Geocoder.class)
    public static class PlaceNames {
        /**
         * Static, so the Geocoder shadow instance that Robolectric creates sees whatever value the
         * test set; `tearDown` puts it back to null.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // A null address models a lookup that names nothing. Otherwise the list holds at most
            // one address, whatever `max` asks for.
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    /**
     * Holds controllers made by `build`, or added by hand, so that `tearDown` can end their
     * lifecycles. The crash test manages its own controllers and does not add them here.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Moves each activity through pause, stop and destroy in lifecycle order.
        built.forEach(c -> c.pause().stop().destroy());
        PlaceNames.address = null;
        // These static fields outlive an activity, so they are nulled to keep one test's leftovers
        // out of the next.
        DialogHelper.currentLayer = null;
        AdManager.loadingLayer = null;
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // `setup()` runs create, start and resume. `idle()` then runs the work these steps posted
        // before the activity is handed back.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        idle();
        return c.get();
    }

    private TemplateEditActivity editor(String type, String color) {
        return build(TemplateEditActivity.class, new Intent(app, TemplateEditActivity.class).putExtra("type", type).putExtra("color", color));
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running any message due within that
        // time, so that short delayed posts have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(View v) {
        // `performClick` returns true only when a click listener is set, so a view without a
        // handler fails the test here.
        assertTrue(v.performClick());
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertPair(Activity a, String expected, int id1, int id2) {
        assertEquals(expected, text(a, id1));
        assertEquals(expected, text(a, id2));
    }

    private static ShadowActivity.IntentForResult tap(Activity host, int id) {
        click(host.findViewById(id));
        // Null if the tap started no activity for a result.
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** Taps a field, checks the NameEditActivity it opens, confirms text there, hands the result back. */
    private void rename(Activity host, int field, String title, String text) {
        ShadowActivity.IntentForResult req = tap(host, field);
        NameEditActivity n = build(NameEditActivity.class, req.intent);
        assertEquals(title, text(n, R.id.tv_title));
        ((EditText) n.findViewById(R.id.et_text)).setText(text);
        click(n.findViewById(R.id.tv_sure));
        // The host's `onActivityResult` receives this same code, because it is passed to
        // `receiveResult` below.
        assertEquals(174, shadowOf(n).getResultCode());
        // Passing the original request intent lets the shadow match it to the request and deliver
        // that request's request code.
        shadowOf(host).receiveResult(req.intent, 174, shadowOf(n).getResultIntent());
        idle();
    }

    private boolean sameRes(Drawable d, int res) {
        // Drawables loaded from the same resource normally share one ConstantState, so comparing
        // the states tells whether a view shows that resource.
        return d.getConstantState() == app.getDrawable(res).getConstantState();
    }

    /** Drags a wheel by whole rows; positive steps go to later items. */
    private static void spin(int steps, View wheel) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        // The finger goes down at y 0 and lifts at y = -steps × height / 5, so each step is one
        // fifth of the wheel's height. For example, with height 500 and steps 2, the finger lifts
        // at y -200, an upward drag of two 100-pixel rows.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, -steps * wheel.getHeight() / 5f, 0));
    }

    private static void pickDate(Activity a, int years, int months, int days, boolean select) {
        // Opens the date dialog, moves each wheel, then confirms or closes it.
        click(a.findViewById(R.id.cl_date));
        spin(years, a.findViewById(R.id.wheelpicker_year));
        spin(months, a.findViewById(R.id.wheelpicker_month));
        spin(days, a.findViewById(R.id.wheelpicker_day));
        click(a.findViewById(select ? R.id.iv_dialog_select : R.id.iv_dialog_close));
        // The year wheel belongs to the dialog, so a null lookup shows the dialog has left the
        // view hierarchy.
        assertNull(a.findViewById(R.id.wheelpicker_year));
    }

    private static void assertDate(Activity a, LocalDate d) {
        // Locale.US keeps the digits ASCII. For example, 2000-02-29 must read "2000.02.29" in both
        // date views.
        assertPair(a, String.format(Locale.US, "%d.%02d.%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth()), R.id.tv_date, R.id.tv_date_2);
        // `getDayOfWeek().getValue()` runs from 1 (Monday) to 7 (Sunday), so subtracting one
        // indexes the seven-character string. Sunday gives 7, index 6, the last character.
        assertPair(a, "星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1), R.id.tv_date_xq, R.id.tv_date_m_2);
    }

    private static void writePng(OutputStream out) throws Exception {
        // The stream is closed here whichever way the method exits.
        try (out) {
            // An 8×8 blank ARGB bitmap is enough for a decodable PNG; the quality argument has no
            // effect for PNG.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void waitForNew(ImageView v, Drawable old) throws InterruptedException {
        // Polls up to 250 times with a 20 ms sleep, about five seconds, running the main looper
        // each time so that work posted from other threads gets handled.
        for (int i = 0; i < 250 && (v.getDrawable() == old || v.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(v.getDrawable() != old && v.getDrawable() != null);
    }

    @Test
    public void generalBackgroundAndNamesThroughNameEdit() {
        TemplateEditActivity a = editor("general1", "yellow");
        assertTrue(sameRes(a.findViewById(R.id.cl_custom_water).getBackground(), R.drawable.water_general_yellow));
        rename(a, R.id.cl_local_b, "地址", "上海市浦东新区");
        rename(a, R.id.cl_wechat_b, "微信名称", "小店");
        rename(a, R.id.cl_weibo_b, "微博名称", "@小店");
        // An empty confirm must leave the earlier value in place: the check below still expects
        // "@小店".
        rename(a, R.id.cl_weibo_b, "微博名称", "");
        assertPair(a, "上海市浦东新区", R.id.tv_local, R.id.tv_local_b);
        assertPair(a, "小店", R.id.tv_wechat, R.id.tv_wechat_b);
        assertPair(a, "@小店", R.id.tv_weibo, R.id.tv_weibo_b);
    }

    @Test
    public void generalHeadFromCameraAndAlbum() throws Exception {
        // Mounted storage and granted permissions keep the camera and album paths from being
        // blocked before they start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TemplateEditActivity a = editor("general1", "purple");
        ImageView head = a.findViewById(R.id.iv_head);
        Drawable before = head.getDrawable();

        click(a.findViewById(R.id.cl_head));
        ShadowActivity.IntentForResult camera = tap(a, R.id.rl_dialog_take_phone);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Picking an option must also dismiss the chooser dialog.
        assertNull(a.findViewById(R.id.rl_dialog_take_phone));
        // the camera app writes its shot where EXTRA_OUTPUT points
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The activity's test copy must be written before the result arrives, because the activity
        // reads the image from this URI.
        writePng(app.getContentResolver().openOutputStream(out));
        // Camera apps that write to EXTRA_OUTPUT may return no data intent, so null is passed
        // here.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitForNew(head, before);

        Drawable fromCamera = head.getDrawable();
        click(a.findViewById(R.id.cl_head));
        ShadowActivity.IntentForResult album = tap(a, R.id.rl_dialog_album);
        assertEquals(PhotoActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals("head", album.intent.getStringExtra("type"));
        File picked = new File(app.getCacheDir(), "picked.png");
        writePng(new FileOutputStream(picked));
        // The album path answers with result code 121 and the picked file's path in the "path"
        // extra.
        shadowOf(a).receiveResult(album.intent, 121, new Intent().putExtra("path", picked.getPath()));
        // Waits against the camera image, so the album image must replace it rather than merely be
        // present.
        waitForNew(head, fromCamera);
    }

    @Test
    public void generalDateDialogSelectsOrDropsTheEdit() {
        TemplateEditActivity a = editor("general1", "purple");
        LocalDate today = LocalDate.now();
        assertDate(a, today);
        // Closing the dialog discards the wheel moves; selecting applies them.
        pickDate(a, -3, 0, 0, false);
        assertDate(a, today);
        pickDate(a, -3, 0, 0, true);
        assertDate(a, today.minusYears(3));
    }

    @Test
    public void dateWheelsKeepMonthLengthsLeapYearsAndNoFutureDate() {
        TemplateEditActivity a = editor("general1", "purple");
        LocalDate today = LocalDate.now();
        // The offsets spin from today to the year 2000 and to January. The 40 day steps run past
        // the end, so the day stops at 31. The later steps trace April trimming 31 to 30, February
        // in the leap year 2000 giving 29, and 1999 giving 28. Huge negative spins stop at
        // 1901-01-01, and huge positive spins stop at today, never at a later date.
        pickDate(a, 2000 - today.getYear(), 1 - today.getMonthValue(), 40, true);
        assertDate(a, LocalDate.of(2000, 1, 31));
        pickDate(a, 0, 3, 0, true);
        assertDate(a, LocalDate.of(2000, 4, 30));
        pickDate(a, 0, -2, 0, true);
        assertDate(a, LocalDate.of(2000, 2, 29));
        pickDate(a, -1, 0, 0, true);
        assertDate(a, LocalDate.of(1999, 2, 28));
        pickDate(a, -1000, -12, -40, true);
        assertDate(a, LocalDate.of(1901, 1, 1));
        pickDate(a, 1000, 12, 40, true);
        assertDate(a, today);
    }

    /** GPS on or off, with or without a last fix; every fix is named by town and street. */
    private LocationManager gps(boolean on, boolean fix, String town, String street) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(31.2);
        l.setLongitude(121.5);
        // With `fix` false there is no last known GPS location.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix ? l : null);
        // An address is always installed here; a test that needs "no address" nulls it afterwards.
        PlaceNames.address = new Address(Locale.CHINA);
        PlaceNames.address.setLocality("上海市");
        PlaceNames.address.setSubLocality("浦东新区");
        PlaceNames.address.setSubAdminArea(town);
        PlaceNames.address.setThoroughfare(street);
        return lm;
    }

    @Test
    public void cardThemeDateTimeLocationAndTitle() {
        gps(true, true, "张江镇", "科苑路");
        TemplateEditActivity a = editor("card1", "red");
        // For the red card, the title background and the `iv_z` icon must come from these two
        // resources.
        assertTrue(sameRes(a.findViewById(R.id.tv_title).getBackground(), R.mipmap.icon_water_card_red_bg));
        assertTrue(sameRes(((ImageView) a.findViewById(R.id.iv_z)).getDrawable(), R.mipmap.icon_water_card_black_z));
        assertDate(a, LocalDate.now());
        // The time is shown as two-digit hours and minutes, and both time views must agree.
        assertTrue(text(a, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertPair(a, text(a, R.id.tv_time), R.id.tv_time, R.id.tv_time_m_2);
        // The place joins locality, sub-locality and town; the street is left out while a town
        // exists.
        assertPair(a, "上海市浦东新区张江镇", R.id.tv_local, R.id.tv_local_b);
        rename(a, R.id.cl_head, "打卡标题", "上班");
        assertPair(a, "上班", R.id.tv_title, R.id.tv_title_b);
    }

    @Test
    public void cardLocationWaitsForGpsAndFixAndDropsUnknownParts() {
        LocationManager lm = gps(false, false, "张江镇", "科苑路");
        // Built by hand so that the same controller can be resumed again after the GPS state
        // changes.
        ActivityController<TemplateEditActivity> c = Robolectric.buildActivity(TemplateEditActivity.class,
                new Intent(app, TemplateEditActivity.class).putExtra("type", "card1")).setup();
        built.add(c);
        idle();
        // With GPS off, the first toast is shown.
        assertEquals("请开启定位服务", ShadowToast.getTextOfLatestToast());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Pause and resume re-run the location check, now with GPS on but no fix.
        c.pause().resume();
        idle();
        assertEquals("请检查网络状态", ShadowToast.getTextOfLatestToast());
        gps(true, true, "张江镇", "科苑路");
        PlaceNames.address = null; // a fix that no address names: naming it needs the network too
        ShadowToast.reset();
        c.pause().resume();
        idle();
        assertEquals("请检查网络状态", ShadowToast.getTextOfLatestToast());
        // Without a named address, the place field keeps its placeholder text.
        assertEquals("定位中…", text(c.get(), R.id.tv_local));
        gps(true, true, "张江镇", "科苑路");
        c.pause().resume();
        idle();
        assertEquals("上海市浦东新区张江镇", text(c.get(), R.id.tv_local));
        // Each row gives town, street and expected suffix: the town wins over the street, the
        // street is used when there is no town, and neither leaves an empty suffix.
        String[][] cases = {{null, "科苑路", "科苑路"}, {"张江镇", null, "张江镇"}, {null, null, ""}};
        for (String[] k : cases) {
            gps(true, true, k[0], k[1]);
            // A fresh editor reads the new address on creation; `editor` registers it for
            // teardown.
            assertEquals("上海市浦东新区" + k[2], text(editor("card1", "blue"), R.id.tv_local));
        }
    }

    /** The user leaves while the worker draws the watermark: the worker must not crash the app. */
    @Test
    public void leavingWhileTheWatermarkIsMadeCrashesNothing() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Catches uncaught exceptions from any thread, including the worker; the previous handler
        // is restored in `finally`.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            for (String type : new String[]{"general1", "wechat1"}) {
                ActivityController<TemplateEditActivity> c = Robolectric.buildActivity(TemplateEditActivity.class,
                        new Intent(app, TemplateEditActivity.class).putExtra("type", type)).setup();
                idle();
                CountDownLatch drawing = new CountDownLatch(1), left = new CountDownLatch(1);
                Thread[] worker = new Thread[1];
                // Draws on the main thread pass straight through. An off-main draw records its
                // thread, signals `drawing`, then blocks until `left` is released or five seconds
                // pass. This holds the worker mid-draw while the activity is destroyed.
                c.get().findViewById(R.id.cl_custom_water).setBackground(new ColorDrawable(Color.WHITE) {
                    @Override
                    public void draw(Canvas canvas) {
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            worker[0] = Thread.currentThread();
                            drawing.countDown();
                            try {
                                left.await(5, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        super.draw(canvas);
                    }
                });
                // The test relies on event 4 making a worker thread draw `cl_custom_water`.
                BaseActivity.postEventBus(4, null);
                // Fails if no off-main draw began within five seconds.
                assertTrue(drawing.await(5, TimeUnit.SECONDS));
                // Destroys the activity while the worker is still blocked in `draw`.
                c.pause().stop().destroy();
                left.countDown();
                // Waits up to five seconds for the worker to finish after release.
                worker[0].join(5000);
                // Runs anything the worker posted to the main thread after the activity was gone.
                idle();
                // The message includes the template type and the caught exceptions.
                assertTrue(type + ": " + crashes, crashes.isEmpty());
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void wechatBackgroundAndFiveFields() {
        // For wechat1 the color extra is a number, "4", which selects the matching background.
        TemplateEditActivity a = editor("wechat1", "4");
        assertTrue(sameRes(a.findViewById(R.id.cl_custom_water).getBackground(), R.mipmap.icon_water_wechat_4));
        // Each row gives the field to tap and the two text views that must both show the confirmed
        // value.
        int[][] f = {{R.id.cl_head, R.id.tv_title, R.id.tv_title_b}, {R.id.cl_wechat_b, R.id.tv_wechat, R.id.tv_wechat_b},
                {R.id.cl_qq_b, R.id.tv_qq, R.id.tv_qq_b}, {R.id.cl_email_b, R.id.tv_email, R.id.tv_email_b}, {R.id.cl_phone_b, R.id.tv_phone, R.id.tv_phone_b}};
        String[] titles = {"微商名称", "微信号", "QQ号", "邮箱/网页", "电话"};
        for (int i = 0; i < 5; i++) {
            rename(a, f[i][0], titles[i], "v" + i);
        }
        for (int i = 0; i < 5; i++) {
            assertPair(a, "v" + i, f[i][1], f[i][2]);
        }
    }

    @Test
    public void nameEditPrefillsLimitsAndBackReturnsNothing() {
        TemplateEditActivity a = editor("wechat1", "1");
        NameEditActivity n = build(NameEditActivity.class, tap(a, R.id.cl_email_b).intent);
        EditText et = n.findViewById(R.id.et_text);
        assertEquals("邮箱/网页", text(n, R.id.tv_title));
        // NameEditActivity opens already filled with the field's current value.
        assertEquals("shop@example.com", et.getText().toString());
        et.setText("0123456789012345678901234567890123456789");
        // The 40-character input is cut to 30, so the field holds at most 30 characters.
        assertEquals(30, et.length());
        // Back finishes the screen as cancelled, with no result intent, so the host gets no new
        // text.
        click(n.findViewById(R.id.iv_back));
        assertTrue(n.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(n).getResultCode());
        assertNull(shadowOf(n).getResultIntent());
    }
}
