/*
 * Robolectric tests for the save page reached from WaterPhotoActivity. setUp prepares the static
 * state the flow reads: fetched params, route "two", a red 300x400 PNG as customBg, the click
 * debounce reopened, and DataHolder and the ad timer cleared. It also registers the test on
 * EventBus so that events records each MessageEvent type. openSave opens the editor, waits for its
 * background, taps save and starts SaveActivity from the recorded intent. waitFor polls conditions
 * that depend on worker threads, and tearDown destroys every started activity and resets the ad
 * manager's statics.
 */
package com.vr9.cv62.tvl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.AdManager;
import app.util.AppHelper;
import app.util.DataHolder;
import app.util.event.MessageEvent;
import com.vr9.cv62.tvl.base.BaseActivity;

/**
 * Save and share: the editor's save opens SaveActivity, which saves to the album, shares, opens
 * the banner page and goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    /**
     * Every controller started during a test, so that tearDown can destroy each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The type of each MessageEvent posted on the default bus during the test, in order.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * The editor that the latest openSave used; tests check whether it finishes.
     */
    private WaterPhotoActivity editor;
    /**
     * Where the share image is expected. Later assertions compare its length with the bytes the
     * share Uri streams.
     */
    private File share;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        share = new File(AppHelper.getStoragePath() + "/waterCamera/share2.png");
        // FileProvider caches its roots statically: drop the previous test's temp storage dir.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The callback ignores the result.
        AppHelper.fetchParams(ok -> { });
        PreferenceUtil.put("intoRoad", "two");
        PreferenceUtil.put("customBg", png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png"), 300, 400));
        // A test that failed mid-click would leave ButterKnife's click debounce shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        BaseActivity.isFastClick(); // the last click time is static: start each test's clock afresh
        DataHolder.data = null;
        AdManager.timeoutTimer = null;
        // Registration is what lets onEvent record events. tearDown unregisters, so the bus does
        // not keep calling an instance from a finished test.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent e) {
        events.add(e.getType());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        DataHolder.data = null;
        AdManager.loadingLayer = null;
        AdManager.timeoutTimer = null;
        AdManager.setLoadState(0);
    }

    @Test
    public void saveWritesAlbumAndShareImageThenShowsShareRow() throws Exception {
        SaveActivity save = openSave();
        View root = editor.findViewById(R.id.flRoot);
        // The preview's dimensionRatio is the editor canvas's width:height, so the saved picture
        // is shown in the canvas's shape.
        assertEquals(root.getWidth() + ":" + root.getHeight(), ((ConstraintLayout.LayoutParams) save.iv_photo.getLayoutParams()).dimensionRatio);
        assertNull(DataHolder.data);
        waitFor(() -> save.iv_photo.getDrawable() != null);
        // The share image does not exist until save is tapped.
        assertFalse(share.exists());

        saveAndWait(save);
        assertEquals("成功保存至相册", ShadowToast.getTextOfLatestToast());
        assertEquals("已保存至相册", save.tv_title.getText().toString());
        assertEquals(View.INVISIBLE, save.cl_save.getVisibility());
        assertNull(save.findViewById(R.id.tv_id_content));
        assertTrue(share.length() > 0);
        // The album copy is written to shard/ under the storage path, named by the page's
        // fileName.
        assertTrue(new File(AppHelper.getStoragePath() + "/shard/" + save.fileName).length() > 0);
        // Exactly one event, of type 5, is posted by a successful save.
        assertEquals(Arrays.asList(5), events);
    }

    @Test
    public void moreShareOpensChooserWithProviderUri() throws Exception {
        SaveActivity save = openSave();
        saveAndWait(save);
        click(save.tv_more_share);
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertSharesFile(save, send);
    }

    @Test
    public void wechatMomentsAndQqGetSendIntentAimedAtTheirApp() throws Exception {
        // Both packages are installed so that the page finds their apps and sends to them instead
        // of showing a toast.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        SaveActivity save = openSave();
        saveAndWait(save);
        View[] buttons = {save.tv_weixin_share, save.tv_weixin_friend_share, save.tv_qq_share};
        // targets runs parallel to buttons: the first two aim at the first package, the third at
        // the second.
        String[] targets = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI",
                "com.tencent.mobileqq.activity.JumpActivity"};
        for (int i = 0; i < 3; i++) {
            click(buttons[i]);
            Intent send = shadowOf(save).getNextStartedActivity();
            assertEquals(targets[i], send.getComponent().getClassName());
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertSharesFile(save, send);
        }
    }

    @Test
    public void bannerRunsAdThenOpensItsPage() throws Exception {
        SaveActivity save = openSave();
        assertEquals(View.VISIBLE, save.iv_url_photo.getVisibility());
        click(save.iv_url_photo);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // A non-null timer shows that the ad path has started before the page opens.
        assertNotNull(AdManager.timeoutTimer);
        Intent next = shadowOf(save).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), next.getComponent().getClassName());
        UrlActivity page = start(UrlActivity.class, next);
        assertEquals("https://example.com/", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void backClosesThisPageAndHomeClosesPickerAndEditorToo() throws Exception {
        PhotoActivity picker = start(PhotoActivity.class, null);
        SaveActivity first = openSave();
        click(first.findViewById(R.id.iv_back));
        assertTrue(first.isFinishing());
        // Back finishes only the save page; the editor stays.
        assertFalse(editor.isFinishing());

        SaveActivity second = openSave(editor);
        click(second.iv_home);
        // Home posts event type 3 once, and the picker, the editor and the save page all finish.
        assertEquals(Arrays.asList(3), events);
        assertTrue(second.isFinishing() && editor.isFinishing() && picker.isFinishing());
    }

    @Test
    public void firstSaveOfARouteIsFreeLaterOnesRunTheAdFirst() throws Exception {
        SaveActivity first = openSave();
        saveAndWait(first);
        // The first save on a route runs no ad, so no timer is created.
        assertNull(AdManager.timeoutTimer);

        SaveActivity second = openSave(editor);
        // The second save on the same route shows the ad tip. Tapping save starts the ad timer and
        // still reaches the share row.
        assertEquals(View.VISIBLE, second.tv_ad_tips.getVisibility());
        click(second.tv_save);
        assertNotNull(AdManager.timeoutTimer);
        waitFor(() -> second.cl_share.getVisibility() == View.VISIBLE);

        PreferenceUtil.put("intoRoad", "one");
        // Switching to route "one" hides the tip on the next save page.
        assertEquals(View.INVISIBLE, openSave(editor).tv_ad_tips.getVisibility());
        // An ad-free user sees neither the tip nor the banner.
        PreferenceUtil.put("intoRoad", "two");
        PreferenceUtil.put("isPro", true);
        SaveActivity pro = openSave(editor);
        assertEquals(View.INVISIBLE, pro.tv_ad_tips.getVisibility());
        assertEquals(View.GONE, pro.iv_url_photo.getVisibility());
    }

    @Test
    public void shareErrorsShowToasts() throws Exception {
        SaveActivity save = openSave();
        saveAndWait(save);
        // Deleting the share image makes "more share" refuse with a toast and start nothing.
        assertTrue(share.delete());
        click(save.tv_more_share);
        assertEquals("分享文件不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());
        // The package for this button is not installed in this test, so it shows the not-installed
        // toast and starts nothing.
        click(save.tv_qq_share);
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());
    }

    @Test
    public void failedSaveShowsFailureAndKeepsSaveRow() throws Exception {
        SaveActivity save = openSave();
        // A plain file where the share image's folder should be: the share image cannot be written.
        File shareDir = new File(AppHelper.getStoragePath(), "waterCamera");
        assertTrue(shareDir.createNewFile());
        click(save.tv_save);
        // The failure is reported from a worker, so the test polls for the toast.
        waitFor(() -> "存入相册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, save.cl_save.getVisibility());
        assertTrue(shareDir.delete());
        ShadowToast.reset();
        // A plain file where the album folder should be: the album copy cannot be written.
        assertTrue(new File(AppHelper.getStoragePath(), "shard").createNewFile());
        click(save.tv_save);
        waitFor(() -> "存入相册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, save.cl_save.getVisibility());
        // The album-copy failure also keeps the save row and leaves the share row hidden.
        assertEquals(View.INVISIBLE, save.cl_share.getVisibility());
    }

    private void assertSharesFile(Activity a, Intent send) throws Exception {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vr9.cv62.tvl.fileprovider", uri.getAuthority());
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            // available() must equal the file's length, showing that the Uri streams the whole
            // share image.
            assertEquals(share.length(), in.available());
        }
    }

    private SaveActivity openSave() throws Exception {
        return openSave(start(WaterPhotoActivity.class, null));
    }

    private SaveActivity openSave(WaterPhotoActivity from) throws Exception {
        editor = from;
        // the background is read on a worker: the canvas takes its ratio only once it is shown
        waitFor(() -> ((android.widget.ImageView) editor.findViewById(R.id.iv_bg)).getDrawable() != null);
        click(editor.findViewById(R.id.iv_save));
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // The save page is built from the intent the editor recorded, since Robolectric does not
        // start it by itself.
        return start(SaveActivity.class, shadowOf(editor).getNextStartedActivity());
    }

    private void saveAndWait(SaveActivity save) throws Exception {
        click(save.tv_save);
        waitFor(() -> save.cl_share.getVisibility() == View.VISIBLE);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        shadowOf(getMainLooper()).idle();
        return c.get();
    }

    private static void click(View v) {
        // Idles one second first so the static fast-click window from the previous tap has passed.
        // The idle after the click runs what the click posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds, each advancing the fake clock 200 ms and sleeping 20 ms of real time:
        // about five seconds real and fifty seconds fake. The final assert fails the test if the
        // condition is still false.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String png(File f, int w, int h) throws Exception {
        // The bitmap is filled with red and written as a PNG at quality 100; its path is returned
        // for customBg.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
