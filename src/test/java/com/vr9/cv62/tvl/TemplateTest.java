/*
 * Opens TemplateActivity under Robolectric and checks its category tabs, the lock icon on each
 * template, the location gate for card templates, the immediate sticker result of "other"
 * templates, and TemplateEditActivity's rendered card. build() records each controller for
 * tearDown. Both build() and click() idle the main looper for a second, so posted and delayed work
 * finishes before the next step. A template counts as locked while its item's iv_photo_select is
 * visible; unlocks outlast the activity instance, differ by the "intoRoad" preference and vanish
 * when "isPro" is set.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.watetFragment.WaterWechatFragment;

import app.util.AdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import com.vr9.cv62.tvl.base.BaseActivity;

/** TemplateActivity's categories, locks, location gate and results, and TemplateEditActivity. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    @Before
    public void resetClickClock() {
        BaseActivity.isFastClick(); // the last click time is static: start each test's clock afresh
    }


    /**
     * Every controller from build(); tearDown pauses, stops and destroys each.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void tearDown() {
        built.forEach(c -> c.pause().stop().destroy());
        // AdManager keeps this view in a static, so it is dropped between tests.
        AdManager.loadingLayer = null;
    }

    /**
     * A null intent is allowed; the activity then starts with its defaults.
     */
    private <T extends android.app.Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        idle();
        return c.get();
    }

    private static void idle() {
        // Moves the clock a full second, so consecutive clicks are never within a short interval
        // of each other.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(View v) {
        // The return value is not checked here, so a view with no listener passes silently.
        v.performClick();
        idle();
    }

    private static View item(TemplateActivity a, int pos) {
        // The view holder is null for a position that is not laid out, and the lookup then throws.
        return a.rc_all_photo.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static boolean locked(TemplateActivity a, int pos) {
        return item(a, pos).findViewById(R.id.iv_photo_select).getVisibility() == View.VISIBLE;
    }

    private static Intent nextEditor(TemplateActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(TemplateEditActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void categoriesShowTheirTemplatesAndMarkTheTab() throws Exception {
        TemplateActivity a = build(TemplateActivity.class, null);
        // Each row pairs a tab's id with the number of templates it lists: 5, 5, 4 and 6.
        int[][] tabs = {{R.id.cl_template_general, 5}, {R.id.cl_template_card, 5}, {R.id.cl_template_wechat, 4}, {R.id.cl_template_other, 6}};
        View[] marks = {a.tv_b_general, a.tv_b_card, a.tv_b_wechat, a.tv_b_other};
        for (int t = 0; t < 4; t++) {
            click(a.findViewById(tabs[t][0]));
            assertEquals(tabs[t][1], a.rc_all_photo.getAdapter().getItemCount());
            for (int m = 0; m < 4; m++) {
                // Only the mark of the tab just clicked is visible.
                assertEquals(m == t, marks[m].getVisibility() == View.VISIBLE);
            }
        }
        ImageView sticker = item(a, 0).findViewById(R.id.iv_item_photo);
        // The item picture loads off the main looper: up to 250 rounds of 20 ms sleep plus a
        // one-second idle.
        for (int i = 0; i < 250 && sticker.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(sticker.getDrawable());
        click(a.findViewById(R.id.cl_template_general));
        assertFalse(locked(a, 0)); // general1 is free, general2 locked
        assertTrue(locked(a, 1));
        click(a.iv_close);
        assertTrue(a.isFinishing());
    }

    @Test
    public void lockedTemplateRunsRewardAdThenUnlocksAndOpensEditor() {
        TemplateActivity a = build(TemplateActivity.class, null);
        // The general tab is the default. Clicking the locked second item runs the reward ad
        // during click's idle, then opens the editor.
        click(item(a, 1));
        Intent edit = nextEditor(a);
        // The second general item is sent as type "general1" with colour "yellow".
        assertEquals("general1", edit.getStringExtra("type"));
        assertEquals("yellow", edit.getStringExtra("color"));
        assertFalse(locked(a, 1));
        // A fresh activity still shows the item unlocked.
        assertFalse(locked(build(TemplateActivity.class, null), 1)); // kept for good
    }

    @Test
    public void unlockIsKeptPerRouteAndAdFreeShowsNoLock() {
        PreferenceUtil.put("intoRoad", "two");
        click(item(build(TemplateActivity.class, null), 1));
        // Unlocking item 1 leaves item 3 locked, so unlocks are per item.
        assertTrue(locked(build(TemplateActivity.class, null), 3));
        assertFalse(locked(build(TemplateActivity.class, null), 1));
        PreferenceUtil.put("intoRoad", "one");
        // Under route "one" the same item is locked again: unlocks are kept per route.
        assertTrue(locked(build(TemplateActivity.class, null), 1));
        PreferenceUtil.put("isPro", true);
        // With "isPro" set, no lock icon shows.
        assertFalse(locked(build(TemplateActivity.class, null), 1));
    }

    @Test
    public void cardTemplateAsksForLocationFirst() {
        String[] perm = {Manifest.permission.ACCESS_FINE_LOCATION};
        TemplateActivity a = null;
        // Denied first, then granted, each on a new activity; a ends as the granted instance that
        // nextEditor checks.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            a = build(TemplateActivity.class, null);
            click(a.findViewById(R.id.cl_template_card));
            click(item(a, 0));
            assertEquals(perm[0], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
            // This pops the permission dialog's start, so the next pop sees only what the template
            // starts.
            shadowOf(a).getNextStartedActivity(); // the system's permission dialog
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // The permission is also granted in the shadow application, so a held-permission
                // check agrees with the result array.
                shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(perm);
            }
            a.onRequestPermissionsResult(1041, perm, new int[]{answer});
            if (answer == PackageManager.PERMISSION_DENIED) {
                assertEquals("请到设置-应用-权限管理中开启定位权限", ShadowToast.getTextOfLatestToast());
                // After a denial the screen toasts and starts nothing.
                assertNull(shadowOf(a).getNextStartedActivity());
            }
        }
        Intent edit = nextEditor(a);
        assertEquals("card1", edit.getStringExtra("type"));
        assertEquals("blue", edit.getStringExtra("color"));
    }

    @Test
    public void otherTemplateIsReturnedAtOnceAsSticker() {
        TemplateActivity a = build(TemplateActivity.class, null);
        click(a.findViewById(R.id.cl_template_other));
        click(item(a, 0));
        // An "other" template returns result 111 at once with a decodable image path, and the
        // screen finishes.
        assertEquals(111, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("path");
        assertNotNull(BitmapFactory.decodeFile(path));
        assertTrue(a.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editorRendersCardAndResultReachesCaller() throws Exception {
        TemplateActivity a = build(TemplateActivity.class, null);
        click(a.findViewById(R.id.cl_template_wechat));
        click(item(a, 0));
        Intent editIntent = nextEditor(a);
        TemplateEditActivity edit = build(TemplateEditActivity.class, editIntent);
        // For a wechat template the editor's tb container holds a WaterWechatFragment.
        assertTrue(edit.getSupportFragmentManager().findFragmentById(R.id.tb)
                instanceof WaterWechatFragment);
        click(edit.tv_sure);
        // Saving finishes asynchronously, so this polls for up to about five seconds until the
        // editor finishes.
        for (int i = 0; i < 250 && !edit.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(111, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        Bitmap png = BitmapFactory.decodeFile(result.getStringExtra("path"));
        View card = edit.findViewById(R.id.cl_custom_water);
        // The PNG has the card view's exact size; the pixel 2 px in at mid height has the
        // water_wechat colour.
        assertEquals(card.getWidth(), png.getWidth());
        assertEquals(card.getHeight(), png.getHeight());
        assertEquals(edit.getColor(R.color.water_wechat), png.getPixel(2, png.getHeight() / 2));
        // Feeding the editor's result to TemplateActivity makes it pass on code 111 with the same
        // path and finish.
        shadowOf(a).receiveResult(editIntent, 111, result);
        assertEquals(111, shadowOf(a).getResultCode());
        assertEquals(result.getStringExtra("path"), shadowOf(a).getResultIntent().getStringExtra("path"));
        assertTrue(a.isFinishing());

        // A second editor built from the same intent closes through iv_close without sending a
        // result.
        TemplateEditActivity other = build(TemplateEditActivity.class, editIntent);
        click(other.findViewById(R.id.iv_close));
        assertTrue(other.isFinishing());
    }
}
