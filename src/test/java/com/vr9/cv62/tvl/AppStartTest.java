/*
 * Robolectric test that drives the launch from SplashActivity to MainActivity on a 360x800 dp
 * screen, with native graphics so the views really draw. It idles the main looper to let queued
 * work run, reads the next started activity, and then builds MainActivity from that intent itself.
 * It then checks HomeFragment's app-name text, the grid's 15 items, the first picture and the
 * preview dialog. screenshot renders the window's decor view to a PNG after each stage.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start job, as the launcher runs it: SplashActivity fetches the params, checks the version,
 * runs the splash ad and opens MainActivity with the home screen. Also the README's start
 * command: it writes a PNG of each screen it reached to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class AppStartTest {

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        // The intent carries the launcher action and category and the app's package, so
        // SplashActivity gets the same start a launcher would give it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.vr9.cv62.tvl", SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        screenshot(splash.get(), "splash");
        // Work the splash screen posts to the main looper runs only here; before this,
        // getNextStartedActivity would find nothing.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Robolectric only records the start, so MainActivity is built by hand from the recorded
        // intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        assertEquals(main.getString(R.string.app_name), ((TextView) home.requireView().findViewById(R.id.tv_app_name)).getText().toString());
        RecyclerView grid = home.requireView().findViewById(R.id.rv_book_show);
        assertEquals(15, grid.getAdapter().getItemCount());
        // Glide decodes the showcase pictures on its own threads.
        ImageView first = grid.getChildAt(0).findViewById(R.id.iv_item_photo);
        // Polls up to 250 times with 20 ms sleeps, about five seconds of real time. Each round
        // runs the main-thread callbacks Glide has posted, and the loop stops as soon as the first
        // cell has a drawable.
        for (int i = 0; i < 250 && first.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(first.getDrawable());
        screenshot(main, "home");

        // A tap on a showcase item opens its full-screen preview; a tap closes it.
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = main.getWindow().getDecorView();
        // The search covers the whole window rather than the fragment's view. After cancel, the
        // same search returns null, so closing removes the preview from the window instead of only
        // hiding it.
        ImageView preview = decor.findViewById(R.id.iv_photo_detail);
        assertNotNull(preview.getDrawable());
        decor.findViewById(R.id.cl_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(decor.findViewById(R.id.iv_photo_detail));
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so this needs setup() to have run
        // layout first; a width or height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The output folder can be moved with the system property screens.dir. The result of
        // mkdirs is ignored, so a folder that already exists is fine.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
