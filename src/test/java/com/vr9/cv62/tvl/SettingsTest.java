/*
 * Drives the app from its launcher intent through SplashActivity to MainActivity under
 * Robolectric. From there it exercises the settings screen, a GeneralFragment placed into
 * ContactUsActivity, and DialogHelper.showUpdateDialog. home(), settings() and general() build the
 * screens. next() pops the intent the current screen started, asserts its target class and builds
 * that activity from the same intent, so each screen is reached by the app's own navigation. Every
 * controller goes through track() into built, so tearDown can destroy it and then reset the static
 * state in App, XiaoManUiBean and AdManager before the next test.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bx.xmsdk.bean.MaterialBean;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.XiaoManUiBean;
import com.vr9.cv62.tvl.fragment.GeneralFragment;
import com.vr9.cv62.tvl.xiaoman.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AdManager;
import app.util.DialogHelper;

/**
 * Settings (from the home screen), the GeneralFragment jobs (hosted by a test in an existing
 * activity) and DialogHelper.showUpdateDialog, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Used for the launcher intent, for the shadow package info that installedVersion edits, and
     * as the expected package extra of the notification-settings intent.
     */
    private static final String PKG = "com.vr9.cv62.tvl";
    /**
     * answer() pairs its result codes with these entries by index, so the first result belongs to
     * write and the second to read.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller made through track(); tearDown walks it, so a screen built without track()
     * would never be destroyed.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    /** isFastClick keeps the last click time in a static; the clock restarts with each test. */
    @Before
    public void setUp() {
        // The return value is ignored; only the time it records matters.
        BaseActivity.isFastClick();
    }

    @After
    public void tearDown() {
        // Screens are torn down before the statics below are cleared, so no lifecycle callback
        // sees the reset values.
        for (ActivityController<?> c : built) c.pause().stop().destroy();
        // home() sets this when the installed version is older, as
        // newVersionBadgeShowsOnHomeAndSettings asserts; left true it would leak the badge into
        // later tests.
        App.isOldUpdate = false;
        // Only the XiaoMan test fills this singleton; a fragment hosted later would otherwise find
        // its materials.
        XiaoManUiBean.instance = null;
        // The timer is cancelled before its reference is dropped, so a scheduled task cannot run
        // into the next test.
        if (AdManager.timeoutTimer != null) AdManager.timeoutTimer.cancel();
        AdManager.loadingLayer = null;
        AdManager.timeoutTimer = null;
        AdManager.loadState = 0;
    }

    // ---- settings ----

    @Test
    public void settingsOpensFromHomeWithVersionTitleAndBackArrow() {
        Activity s = settings(home()).get();
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_about_back).getVisibility());
        assertEquals("Version 1.0.0 / 2.8.4", text(s, R.id.tv_about_version));
        assertEquals(s.getString(R.string.app_name_en), text(s, R.id.tv_about_title_en));
        // No installedVersion call here, so the badge stays hidden;
        // newVersionBadgeShowsOnHomeAndSettings lowers the version to get it.
        assertEquals(View.INVISIBLE, s.findViewById(R.id.iv_new_update).getVisibility());
        click(s.findViewById(R.id.iv_about_back));
        // isFinishing turns true once the back arrow calls finish(); Robolectric does not destroy
        // the activity by itself.
        assertTrue(s.isFinishing());
    }

    @Test
    public void updateCheckToastsLatestOrOpensDownload() {
        Activity s = settings(home()).get();
        // At the default installed version the update row only toasts and starts no page.
        click(s.findViewById(R.id.rl_about_update));
        assertEquals(s.getString(R.string.lastest_version), toast());
        assertNull(shadowOf(s).getNextStartedActivity());

        // The shadow package info is changed in place, so the next click on the already open
        // screen reads 0.9.0 without a restart.
        installedVersion("0.9.0");
        click(s.findViewById(R.id.rl_about_update));
        // Once the installed version is older, the same row opens the configured update URL as an
        // ACTION_VIEW page.
        assertView(shadowOf(s).getNextStartedActivity(), "updateUrl");
    }

    @Test
    public void noticeOpensPrecautionsAndBackClosesIt() {
        Activity s = settings(home()).get();
        click(s.findViewById(R.id.rl_about_notice));
        Activity notes = next(s, PrecautionsActivity.class).get();
        click(notes.findViewById(R.id.iv_back));
        assertTrue(notes.isFinishing());
    }

    @Test
    public void scoreOpensContactPage() {
        Activity s = settings(home()).get();
        click(s.findViewById(R.id.rl_setting_score));
        Activity contact = next(s, ContactUsActivity.class).get();
        click(contact.findViewById(R.id.iv_back));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void agreementAndPrivacyPagesOpenAndPrivacyDotClears() {
        ActivityController<MainActivity> home = home();
        ActivityController<SettingActivity> sc = settings(home);
        Activity s = sc.get();
        // Before the privacy page has been opened, the dot shows on both home and settings.
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.viewTag).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.viewTag).getVisibility());

        click(s.findViewById(R.id.rl_setting_invited));
        assertView(shadowOf(s).getNextStartedActivity(), "userAgreementUrl");
        // pause/resume makes the screen run its resume-time check again; after the agreement page
        // the dot is still there.
        sc.pause().resume();
        assertEquals(View.VISIBLE, s.findViewById(R.id.viewTag).getVisibility());

        click(s.findViewById(R.id.rl_test_google));
        assertView(shadowOf(s).getNextStartedActivity(), "privacyUrl");
        sc.pause().resume();
        // Home updates its own dot only on its own resume, so it needs a separate pause/resume.
        home.pause().resume();
        assertEquals(View.GONE, s.findViewById(R.id.viewTag).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.viewTag).getVisibility());
    }

    @Test
    public void privacyDotReturnsForANewPolicyValue() {
        ActivityController<SettingActivity> sc = settings(home());
        click(sc.get().findViewById(R.id.rl_test_google));
        sc.pause().resume();
        assertEquals(View.GONE, sc.get().findViewById(R.id.viewTag).getVisibility());
        // A changed PrivacyPolicy value counts as not yet seen, so the next resume shows the dot
        // again.
        BFYConfig.saveParams("{\"PrivacyPolicy\":\"2\"}", "0");
        sc.pause().resume();
        assertEquals(View.VISIBLE, sc.get().findViewById(R.id.viewTag).getVisibility());
    }

    @Test
    public void newVersionBadgeShowsOnHomeAndSettings() {
        // The version must be lowered before home(), because the check that sets App.isOldUpdate
        // runs during the app's start.
        installedVersion("0.9.0");
        ActivityController<MainActivity> home = home();
        assertTrue(App.isOldUpdate);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.iv_new_update).getVisibility());
        assertEquals(View.VISIBLE, settings(home).get().findViewById(R.id.iv_new_update).getVisibility());
    }

    // ---- GeneralFragment (hosted by the test in ContactUsActivity) ----

    @Test
    public void permissionButtonAnswersGrantedAndDenied() {
        Activity a = general().requireActivity();
        click(a.findViewById(R.id.btn_request_permission));
        // The first click toasts and asks with request code 0x409; answer() replies with that same
        // code.
        assertEquals("存储权限:申请存储权限", toast());
        assertEquals(0x409, shadowOf(a).getLastRequestedPermission().requestCode);
        // Robolectric shows no permission dialog, so the reply is delivered by calling
        // onRequestPermissionsResult directly.
        answer(a, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals("当前拥有存储权限 执行你要做的事", toast());

        click(a.findViewById(R.id.btn_request_permission));
        answer(a, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertEquals("请到设置-应用-权限管理中开启存储权限", toast());
    }

    @Test
    public void permissionRules_partialGrantIsDenied_heldIsAnsweredAtOnce() {
        Activity a = general().requireActivity();
        click(a.findViewById(R.id.btn_request_permission));
        // One grant with one denial still gives the denial toast: both storage permissions must be
        // granted.
        answer(a, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("请到设置-应用-权限管理中开启存储权限", toast());

        // Once both permissions are held, a click asks for nothing: the last request is the same
        // object as before, and the granted toast comes at once.
        shadowOf(app).grantPermissions(STORAGE);
        Object asked = shadowOf(a).getLastRequestedPermission();
        click(a.findViewById(R.id.btn_request_permission));
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        assertEquals("当前拥有存储权限 执行你要做的事", toast());
    }

    @Test
    public void rewardAdButtonToastsShownThenReward() {
        Activity a = general().requireActivity();
        click(a.findViewById(R.id.btn_reward_ad));
        // Seven seconds of looper time let the ad flow's delayed steps run; two toasts appear, and
        // toast() can read only the later one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(ShadowToast.showedToast("激励视频展示"));
        assertEquals("获得奖励", toast());
        assertEquals(2, ShadowToast.shownToastCount());
        // The loading view is no longer in the activity after the reward.
        assertNull(a.findViewById(R.id.ivLoading));
    }

    @Test
    public void xiaoManMaterialShowsFirstReportsExposureAndOpensGame() throws Exception {
        GeneralFragment none = general();
        // Without XiaoManUiBean.instance the image stays GONE.
        assertEquals(View.GONE, none.iv_xm_ttzq.getVisibility());

        // The singleton must be filled before the second fragment is hosted. The first material
        // points to a real PNG, the second to a file that does not exist.
        XiaoManUiBean.instance = new XiaoManUiBean();
        XiaoManUiBean.instance.materialBeans = Arrays.asList(material("p1", picture()), material("p2", "none.png"));
        // The second host() replaces the first fragment in the same ContactUsActivity.
        GeneralFragment f = host(none.requireActivity());
        ImageView iv = f.iv_xm_ttzq;
        assertEquals(View.VISIBLE, iv.getVisibility());
        // The picture loads off the main looper: up to 250 rounds of idling plus 20 ms of real
        // sleep, about five seconds, before the assertion decides.
        for (int i = 0; i < 250 && iv.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(iv.getDrawable());
        // ShadowLog keeps the calls logged under the XMSdk tag; exactly one exposure line names
        // place p1.
        assertEquals(1, ShadowLog.getLogsForTag("XMSdk").stream().filter(l -> l.msg.startsWith("exposure") && l.msg.contains("place=p1")).count());

        click(iv);
        Activity game = next(f.requireActivity(), GameActivity.class).get();
        // The game screen shows the place id of the first material, the one that was displayed.
        assertEquals("p1", text(game, R.id.tv_place_id));
    }

    // ---- DialogHelper.showUpdateDialog ----

    @Test
    public void updateDialogButtonOpensNotificationSettings() {
        Activity a = home().get();
        DialogHelper.showUpdateDialog(a);
        idle();
        View decor = a.getWindow().getDecorView();
        // The dialog sits in the activity window's decor view, so its views are looked up there.
        assertTrue(decor.findViewById(R.id.tv_notice_title).isShown());
        click(decor.findViewById(R.id.btn_update));
        // The notification-settings page is started for a result and carries the app's package in
        // the extra.
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(PKG, settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        // Pressing the button dismisses the dialog, so its button is gone from the decor view.
        assertNull(decor.findViewById(R.id.btn_update));
    }

    // ---- helpers ----

    private ActivityController<MainActivity> home() {
        // The splash activity is named explicitly, as a launcher would start it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(PKG, SplashActivity.class.getName());
        // setup() runs create, start, resume and visible; idle() then runs the posted work that
        // moves the splash on to MainActivity.
        ActivityController<SplashActivity> splash = track(Robolectric.buildActivity(SplashActivity.class, launch).setup());
        idle();
        return next(splash.get(), MainActivity.class);
    }

    private ActivityController<SettingActivity> settings(ActivityController<MainActivity> home) {
        // The gear on home opens settings; next() then asserts and builds it.
        click(home.get().findViewById(R.id.iv_setting));
        return next(home.get(), SettingActivity.class);
    }

    /** GeneralFragment has no screen: after the app's start the test puts it into ContactUsActivity. */
    private GeneralFragment general() {
        // home() runs only for the app start it performs; its controller is still tracked for
        // teardown.
        home();
        return host(track(Robolectric.buildActivity(ContactUsActivity.class).setup()).get());
    }

    private GeneralFragment host(FragmentActivity a) {
        GeneralFragment f = new GeneralFragment();
        // commitNow attaches the fragment at once, so its views exist when host returns; replace
        // swaps out any fragment an earlier host() put in the same container.
        a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
        idle();
        return f;
    }

    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // getNextStartedActivity pops the intent, so a second call sees the following start or
        // null; with null, getComponent throws here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the very intent that was started carries its extras into the new screen.
        ActivityController<T> c = track(Robolectric.buildActivity(cls, intent).setup());
        idle();
        return c;
    }

    /**
     * Returns its argument so it can wrap a builder chain.
     */
    private <T extends ActivityController<?>> T track(T c) {
        built.add(c);
        return c;
    }

    private void answer(Activity a, int... results) {
        // 0x409 must match the code the fragment asked with, as
        // permissionButtonAnswersGrantedAndDenied asserts.
        a.onRequestPermissionsResult(0x409, STORAGE, results);
        idle();
    }

    private void installedVersion(String name) {
        // getInternalMutablePackageInfo returns the record the PackageManager serves, so later
        // lookups of this package read the new versionName.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).versionName = name;
    }

    private static void assertView(Intent page, String key) {
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The expected URL comes from the same config store the app reads, with "?" when the key
        // is absent.
        assertEquals(BFYConfig.getOtherParamsForKey(key, "?"), page.getDataString());
    }

    private String picture() throws Exception {
        // An 8x8 red PNG in the cache dir; the fixed name means each call overwrites the last
        // file.
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "xm.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static MaterialBean material(String place, String path) {
        MaterialBean m = new MaterialBean();
        m.placeId = place;
        // The ids are derived from the place, so two materials never share one.
        m.placeMaterialId = place + "m";
        m.materialId = place + "id";
        m.materialPath = path;
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        // One second of clock between clicks keeps consecutive clicks apart for the static
        // fast-click check. performClick is true only when a listener is set, so a missing
        // listener fails here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(v.performClick());
        idle();
    }

    /** The latest toast's text; utilcode's ToastUtils shows it in its own view's message field. */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        // When the latest toast has its own view, its message TextView holds the text; with no
        // toast, or no view, the shadow's recorded text is used.
        return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(android.R.id.message)).getText().toString();
    }

    private static void idle() {
        // Runs only tasks already due; unlike idleFor, it does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
