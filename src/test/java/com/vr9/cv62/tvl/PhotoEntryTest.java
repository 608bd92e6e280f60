/*
 * Robolectric tests for the home screen's photo entries. A fake media provider serves the rows in
 * ROWS, and a static latch can hold its queries back. Activities are started through start, which
 * records their controllers so tearDown can destroy them. Clicks, permission answers, camera
 * results and looper time are all driven by hand. photo() adds album content by writing a one-byte
 * file and a matching row. setUp and tearDown reset the static state (ROWS, gate,
 * DialogHelper.currentLayer and the fast-click clock) so one test cannot leak into the next.
 */
package com.vr9.cv62.tvl;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.AppHelper;
import app.util.DialogHelper;
import com.vr9.cv62.tvl.base.BaseActivity;

/** The photo entries of the home screen: picture dialog, system camera, album pickers. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEntryTest {
    /**
     * STORAGE is what the album entry asks for; ALL adds the camera for taking a photo.
     * answerPermissions echoes whichever array it is given back as the request's permissions.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private static final String[] ALL = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA};
    /** MediaStore rows the fake provider serves: {path, album}. */
    private static final List<String[]> ROWS = new ArrayList<>();
    /** While set, a query waits for it: the album is still being read. */
    private static volatile CountDownLatch gate;
    /**
     * Every controller a test starts, so that tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    /** Stands in for the system's media provider (authority "media"). */
    public static class FakeMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The uri, selection, arguments and sort are ignored, and every row goes out. Grouping
         * photos into folders is therefore left to the pickers.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String sort) {
            try {
                // Waits at most 5 seconds. On timeout, await returns false, which is ignored, and
                // the query goes on, so a latch that is never released slows a test instead of
                // hanging it.
                if (gate != null) gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the path (DATA) and album (BUCKET_DISPLAY_NAME) columns are filled; any
                    // other requested column gets null.
                    values[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? row[0]
                            : projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[1] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        ROWS.clear();
        // Registers the fake under the authority "media", the one MediaStore image URIs use, so
        // the app's album queries reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // This field is static, so it is cleared to keep a value from an earlier test from
        // carrying over.
        DialogHelper.currentLayer = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage in
        BaseActivity.isFastClick(); // the last click time is static: start each test's clock afresh
    }

    @After
    public void tearDown() {
        // Releases any query still blocked on the latch before the activities are destroyed, so a
        // worker does not sit out the 5 s timeout.
        if (gate != null) gate.countDown();
        gate = null;
        for (ActivityController<?> c : built) {
            c.pause().stop().destroy();
        }
        DialogHelper.currentLayer = null;
    }

    @Test
    public void homeEntriesStoreTheirRouteAndOpenThePictureDialog() {
        MainActivity main = home();
        // entries and roads run in parallel: clicking entries[i] must store roads[i] under
        // "intoRoad" and open the picture dialog.
        int[] entries = {R.id.cl_home_camera, R.id.iv_home_photo, R.id.iv_home_photo_friend, R.id.iv_home_photo_card};
        String[] roads = {"one", "two", "three", "four"};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(roads[i], PreferenceUtil.getString("intoRoad", ""));
            assertNotNull(find(main, R.id.rl_dialog_take_phone));
            assertNotNull(find(main, R.id.rl_dialog_album));
            // Each round closes the dialog, so the next entry is clicked on a bare home screen.
            click(main, R.id.rl_dialog_cancel);
            assertNull(find(main, R.id.rl_dialog_take_phone));
        }
    }

    @Test
    public void takePhotoAsksPermissionsOpensCameraAndItsPhotoOpensTheEditor() throws Exception {
        MainActivity main = home();
        click(main, R.id.cl_home_camera);
        click(main, R.id.rl_dialog_take_phone);
        // With nothing granted, the tip names both the camera and the storage needs. Compare the
        // test below, where storage is already granted and only the camera line appears.
        assertEquals("相机权限：打开系统相机对拍摄的图片进行加水印处理\n存储权限:存储拍摄图片或打开系统相册选取图片进行加水印处理",
                ShadowToast.getTextOfLatestToast());
        // Granting all three permissions closes the dialog and lets the camera intent go out.
        answerPermissions(main, ALL, true);
        assertNull(find(main, R.id.rl_dialog_take_phone));

        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Only the low 16 bits are compared: the request code sits there even when a fragment
        // index is packed into the bits above.
        assertEquals(100, camera.requestCode & 0xffff);
        String path = AppHelper.getStoragePath() + "/camera2/temp.png";
        // The camera is told to write into camera2/temp.png under the app's storage path, through
        // the app's FileProvider authority.
        assertEquals(FileProvider.getUriForFile(main, "com.vr9.cv62.tvl.fileprovider", new File(path)),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The camera writes a portrait shot: a JPEG whose EXIF orientation is 6 (rotate 90).
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(HexFormat.of().parseHex("FFD8FFE100224578696600004D4D002A00000008000101120003000000010006000000000000FFD9"));
        }
        // Delivers RESULT_OK for the camera request with no data intent. The app reads the picture
        // from the file it named, not from the result.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(WaterPhotoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(90, editor.getIntExtra("degree", 0));
        // customBg is set to the camera file's path for the editor to use as its background.
        assertEquals(path, PreferenceUtil.getString("customBg", ""));

        // A shot turned the other way (EXIF orientation 8, rotate 270) passes its turn on too.
        click(main, R.id.cl_home_camera);
        click(main, R.id.rl_dialog_take_phone);
        camera = shadowOf(main).getNextStartedActivityForResult();
        // The second shot overwrites the same temp file before its result is delivered.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(HexFormat.of().parseHex("FFD8FFE100224578696600004D4D002A00000008000101120003000000010008000000000000FFD9"));
        }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(270, shadowOf(main).getNextStartedActivity().getIntExtra("degree", 0));
    }

    @Test
    public void permissionTipsAndRefusalsNameOnlyWhatIsMissing() {
        // Storage is granted up front, so the camera is the only thing missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = home();
        click(main, R.id.cl_home_camera);
        click(main, R.id.rl_dialog_take_phone);
        assertEquals("相机权限：打开系统相机对拍摄的图片进行加水印处理", ShadowToast.getTextOfLatestToast());
        // A refused camera shows the settings toast, leaves the dialog open and starts no
        // activity.
        answerPermissions(main, new String[]{CAMERA}, false);
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(main, R.id.rl_dialog_take_phone));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Storage is revoked before the album entry, so its request asks for storage alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        click(main, R.id.rl_dialog_album);
        answerPermissions(main, STORAGE, false);
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void albumPicksOnePhotoAcrossFoldersAndOpensTheEditor() {
        // Two photos in one album and one in another. pickAcrossFolders relies on this split: 3
        // grid items and, in the folder list, one row per album plus one more.
        String a = photo("a.png", "Camera"), b = photo("b.png", "Camera"), c = photo("c.png", "Download");
        MainActivity main = home();
        click(main, R.id.iv_home_photo);
        click(main, R.id.rl_dialog_album);
        answerPermissions(main, STORAGE, true);
        assertNull(find(main, R.id.rl_dialog_album));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());

        // loaded blocks until the picker's album read has finished, so the grid is complete before
        // it is used.
        Activity picker = loaded(PhotoActivity.class, next);
        String chosen = pickAcrossFolders(picker, a, b, c);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(WaterPhotoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(chosen, PreferenceUtil.getString("customBg", ""));
    }

    @Test
    public void pickerReturnsThePathForLocalAndClosesOnEventThreeOrShowsAnEmptyAlbum() {
        // With ROWS empty, the picker shows the empty-album tip instead of a grid.
        Activity empty = loaded(PhotoActivity.class, null);
        assertEquals("当前相册没有照片，先去拍摄~", ((TextView) find(empty, R.id.tv_loading_tips)).getText().toString());
        // Posting event type 3 on the bus closes the picker; SaveShareTest's home button posts the
        // same type.
        BaseActivity.postEventBus(3, null);
        idle();
        assertTrue(empty.isFinishing());

        String a = photo("a.png", "Camera");
        // With type "local", confirming returns the path as the activity result instead of opening
        // the editor.
        Activity picker = loaded(PhotoActivity.class, new Intent().putExtra("type", "local"));
        cell(picker, 0).performClick();
        click(picker, R.id.iv_sure);
        // Result code 121 with the chosen path in the "path" extra is what the caller reads.
        assertEquals(121, shadowOf(picker).getResultCode());
        assertEquals(a, shadowOf(picker).getResultIntent().getStringExtra("path"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void simplePickerBehavesLikeThePhotoPicker() {
        String a = photo("a.png", "Camera"), b = photo("b.png", "Camera"), c = photo("c.png", "Download");
        // Type "head" also ends in a 121 result carrying the path.
        Activity picker = loaded(SimplePhotoActivity.class, new Intent().putExtra("type", "head"));
        String chosen = pickAcrossFolders(picker, a, b, c);
        assertEquals(121, shadowOf(picker).getResultCode());
        assertEquals(chosen, shadowOf(picker).getResultIntent().getStringExtra("path"));

        // Emptying ROWS makes the next picker's query return no photos.
        ROWS.clear();
        Activity empty = loaded(SimplePhotoActivity.class, null);
        assertEquals("当前相册没有照片，先去拍摄~", ((TextView) find(empty, R.id.tv_loading_tips)).getText().toString());
        BaseActivity.postEventBus(3, null);
        idle();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void pickersFillGridAndFolderListOnlyFromTheMainThreadOnceLoaded() {
        photo("a.png", "Camera");
        photo("b.png", "Download");
        for (Class<? extends Activity> type : List.of(PhotoActivity.class, SimplePhotoActivity.class)) {
            // A new latch for each picker type: its album query blocks until countDown, so the
            // test can act while loading is still in progress.
            gate = new CountDownLatch(1);
            Activity picker = start(type, null);
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            click(picker, R.id.tv_get_title); // tapped while the album is still being read
            // The same latest popup before and after the tap means tapping the title while loading
            // opened nothing.
            assertSame(shown, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            gate.countDown();
            // Waits up to about five seconds for the worker to post its result to the main looper.
            // The loop ends once the looper is no longer idle; nothing runs the posted work yet,
            // so it stays queued.
            for (int i = 0; i < 250 && shadowOf(getMainLooper()).isIdle(); i++) {
                sleep();
            }
            RecyclerView grid = (RecyclerView) find(picker, R.id.rc_all_photo);
            assertEquals(0, grid.getAdapter().getItemCount()); // the album has been read, the grid's list waits for the main thread
            idle();
            // Once the queued work runs, the grid shows both photos.
            assertEquals(2, grid.getAdapter().getItemCount());
            click(picker, R.id.tv_get_title);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Two albums give three rows: one per album plus one more.
            assertEquals(3, ((ListView) popup.getContentView()).getCount());
            popup.dismiss();
        }
    }

    /** Grid of all photos, one selection at a time, confirm refused while empty, then another folder. */
    private String pickAcrossFolders(Activity picker, String a, String b, String c) {
        RecyclerView grid = (RecyclerView) find(picker, R.id.rc_all_photo);
        // The grid has three columns and, with three photos, three items.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Confirming with nothing selected is refused with a toast.
        click(picker, R.id.iv_sure);
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
        cell(picker, 0).performClick();
        cell(picker, 1).performClick();
        idle();
        assertEquals(R.mipmap.icon_photo_n, selectIcon(picker, 0));
        // Tapping cell 1 after cell 0 moves the selection: cell 0 is back to the normal icon and
        // only cell 1 shows the selected one.
        assertEquals(R.mipmap.icon_photo_s, selectIcon(picker, 1));

        click(picker, R.id.tv_get_title);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView folders = (ListView) popup.getContentView();
        assertEquals(3, folders.getCount());
        // Clicks row 2, the album holding only c, using a freshly created row view because the
        // list is not laid out on screen.
        folders.performItemClick(folders.getAdapter().getView(2, null, folders), 2, 2);
        idle();
        assertFalse(popup.isShowing());
        assertEquals("Download", ((TextView) find(picker, R.id.tv_get_title)).getText().toString());
        // The grid is narrowed to the chosen folder's single photo, and the title shows that
        // folder's name.
        assertEquals(1, grid.getAdapter().getItemCount());
        cell(picker, 0).performClick();
        click(picker, R.id.iv_sure);
        // Returns c, the only photo in that folder and so the one the confirm sent.
        return c;
    }

    private MainActivity home() {
        return start(MainActivity.class, null);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        idle();
        return controller.get();
    }

    /** Starts a picker and waits for its album thread to fill the grid or the tip. */
    private Activity loaded(Class<? extends Activity> type, Intent intent) {
        Activity picker = start(type, intent);
        TextView tip = (TextView) find(picker, R.id.tv_loading_tips);
        // Polls while the tip is visible and still shows the prefix checked here. Any other text,
        // such as the empty-album tip, or a hidden tip ends the wait; so does the limit of about
        // five seconds.
        for (int i = 0; i < 250 && tip.getVisibility() == View.VISIBLE && tip.getText().toString().startsWith("正在"); i++) {
            idle();
            sleep();
        }
        idle();
        return picker;
    }

    private static String photo(String name, String album) {
        // One byte is written so that a real file exists at the path the row names.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ROWS.add(new String[]{file.getPath(), album});
        return file.getPath();
    }

    private static void answerPermissions(Activity activity, String[] perms, boolean grant) {
        int[] results = new int[perms.length];
        for (int i = 0; i < perms.length; i++) {
            // Every permission in the request gets the same answer.
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // A grant is also recorded on the shadow application, so later permission checks agree
            // with the answer. A denial revokes nothing, which is why the refusal test denies
            // storage separately.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        }
        // Reuses the activity's last request code so the answer reaches the request that is
        // waiting.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).clearNextStartedActivities(); // the system's permission screen
        activity.onRequestPermissionsResult(request.requestCode, perms, results);
        idle();
    }

    private static View cell(Activity picker, int position) {
        // getChildAt counts the laid-out children, which match adapter positions only while the
        // grid is scrolled to the top.
        return ((RecyclerView) find(picker, R.id.rc_all_photo)).getChildAt(position);
    }

    private static int selectIcon(Activity picker, int position) {
        // getCreatedFromResId gives the resource id the drawable was built from, so it can be
        // compared with the mipmap ids.
        return shadowOf(((ImageView) cell(picker, position).findViewById(R.id.iv_photo_select)).getDrawable()).getCreatedFromResId();
    }

    private static View find(Activity activity, int id) {
        // Searches from the decor view, so views a dialog or layer adds to the window are found as
        // well as the content view.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private static void click(Activity activity, int id) {
        find(activity, id).performClick();
        idle();
    }

    /** Also moves the clock past isFastClick's 500 ms. */
    private static void idle() {
        // Advances the fake clock by one second and runs every task due in that time, including
        // delayed posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
