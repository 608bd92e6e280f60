/*
 * Tests WaterPhotoActivity opened with a background PNG stored under the "customBg" preference, on
 * route "two". open() builds the editor into water, and later helpers act on it. addLocal() clicks
 * the local source, checks that PhotoActivity is started with type "local", feeds back result 121
 * with a path and waits for a new mark. marks() lists the cl_picture images that show a drawable.
 * History is LitePal WaterHistoryBean rows filtered by intoRoad: seed() writes them directly and
 * rows() reads them. Event 5 is posted through BaseActivity.postEventBus before rows are read.
 * waitFor mixes looper idling with real sleeps for work that runs off the main looper.
 */
package com.vr9.cv62.tvl;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.WaterHistoryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.DataHolder;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The watermark editor (WaterPhotoActivity) opened with a "customBg" background: background,
 * adding, arranging, saving and the history panel, plus the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WaterEditorTest {

    /**
     * The text the editor writes into its own tv_toast view when it refuses a sixth watermark.
     */
    private static final String LIMIT = "最多只能选择五个水印";
    /**
     * Every built controller; earlier editors stay here after water is replaced.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The latest editor from open(); click(int), marks() and the panel helpers act on it.
     */
    private WaterPhotoActivity water;
    private String bg;

    @Before
    public void setUp() throws Exception {
        // External storage reads as mounted for any editor code that checks its state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BaseActivity.isFastClick(); // the last click time is static: start each test's clock afresh
        // Route "two" is the one rows("two") and the panel tests expect.
        PreferenceUtil.put("intoRoad", "two");
        // A 400x300 solid background; canvas ratios and saved pixels are checked against it.
        bg = png("bg", 400, 300, 0xff336699);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        // DataHolder.data keeps the saved PNG bytes in a static between tests.
        DataHolder.data = null;
        app.util.AdManager.loadingLayer = null;
    }

    @Test
    public void backgroundSetsCanvasRatioSwappedAt90And270Degrees() throws Exception {
        open(new Intent().putExtra("degree", 90));
        ImageView ivBg = water.findViewById(R.id.iv_bg);
        waitFor(() -> ivBg.getDrawable() != null);
        View canvas = water.findViewById(R.id.flRoot);
        // For a 400x300 background turned 90 degrees, width and height swap, giving "300:400"; 270
        // degrees gives the same.
        assertEquals("300:400", ((ConstraintLayout.LayoutParams) canvas.getLayoutParams()).dimensionRatio);
        // The laid-out canvas keeps that ratio within 0.01, and the background view fills it.
        assertEquals(300f / 400f, canvas.getWidth() / (float) canvas.getHeight(), 0.01f);
        assertEquals(canvas.getWidth(), ivBg.getWidth());
        assertEquals(canvas.getHeight(), ivBg.getHeight());

        // A second editor is built; water now points to it, and the first stays in controllers.
        open(new Intent().putExtra("degree", 270));
        ImageView turned = water.findViewById(R.id.iv_bg);
        waitFor(() -> turned.getDrawable() != null);
        assertEquals("300:400", ((ConstraintLayout.LayoutParams) water.findViewById(R.id.flRoot).getLayoutParams()).dimensionRatio);
    }

    @Test
    public void addsLocalAndTemplateWatermarksSizedAndCentred() throws Exception {
        open(new Intent());
        String local = png("local", 700, 200, 0xffff0000);
        click(R.id.cl_water_local);
        Intent pick = nextForResult(PhotoActivity.class);
        PhotoActivity photo = build(PhotoActivity.class, pick);
        // PhotoActivity is given its path directly, and its own result is then forwarded to the
        // editor.
        photo.selectedPath = local; // the user's pick in the album grid
        photo.findViewById(R.id.iv_sure).performClick();
        shadowOf(water).receiveResult(pick, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        waitFor(() -> marks().size() == 1);
        assertCentred(marks().get(0), 350, 100); // computeThumbSize: 700x200 -> 350x100

        click(R.id.cl_water_template);
        Intent tpl = nextForResult(TemplateActivity.class);
        TemplateActivity template = build(TemplateActivity.class, tpl);
        template.findViewById(R.id.cl_template_other).performClick();
        idle();
        ((RecyclerView) template.findViewById(R.id.rc_all_photo)).getChildAt(0).findViewById(R.id.cl_photo).performClick();
        assertEquals(111, shadowOf(template).getResultCode());
        shadowOf(water).receiveResult(tpl, 111, shadowOf(template).getResultIntent());
        waitFor(() -> marks().size() == 2);
        Bitmap sticker = BitmapFactory.decodeFile(shadowOf(template).getResultIntent().getStringExtra("path"));
        // The expected size comes from the same helper the editor uses, not from fixed numbers.
        int[] size = app.util.AppHelper.computeThumbSize(sticker);
        assertCentred(marks().get(1), size[0], size[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapDragScaleRotateMirrorDeleteAndDeselect() throws Exception {
        open(new Intent());
        // Left half red and right half blue, so mirroring can be seen in the pixels.
        addLocal(png("mark", 200, 100, 0xffff0000, 0xff0000ff));
        ImageView mark = marks().get(0);
        View frame = water.findViewById(R.id.cl_edit);
        // Adding a mark selects it and shows the edit frame.
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertHandleTurnsAroundCentre(mark);
        addLocal(png("other", 120, 160, 0xff00ff00));
        assertHandleTurnsAroundCentre(marks().get(1));
        // ivRight hides the frame and deselects.
        click(R.id.ivRight);
        assertEquals(View.INVISIBLE, frame.getVisibility());

        tap(mark);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertFrameAround(mark, frame);
        float x = mark.getTranslationX(), y = mark.getTranslationY();
        // Down at (100,100) and move to (130,120): the mark moves by +30, +20, and the frame stays
        // around it.
        touch(mark, ACTION_DOWN, 1, 100, 100, 0, 0);
        touch(mark, ACTION_MOVE, 1, 130, 120, 0, 0);
        touch(mark, ACTION_UP, 1, 130, 120, 0, 0);
        assertEquals(x + 30, mark.getTranslationX(), 0.01f);
        assertEquals(y + 20, mark.getTranslationY(), 0.01f);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertFrameAround(mark, frame);
        assertHandleTurnsAroundCentre(mark);

        // Corner handle: scale = distance from the image's top-left corner / its diagonal.
        int[] at = new int[2];
        mark.getLocationOnScreen(at);
        View corner = water.findViewById(R.id.ivBRight);
        // The finger goes down at the image's bottom-right corner, (200,100) from its top-left,
        // which is about 223.6 from that corner. It moves to (300,150), about 335.4 away: a ratio
        // of 1.5.
        touch(corner, ACTION_DOWN, 1, at[0] + 200, at[1] + 100, 0, 0);
        touch(corner, ACTION_MOVE, 1, at[0] + 300, at[1] + 150, 0, 0);
        touch(corner, ACTION_UP, 1, at[0] + 300, at[1] + 150, 0, 0);
        assertEquals(1.5f, mark.getScaleX(), 0.01f);
        assertFollows(mark, frame);

        // Two fingers: spacing 100 -> 150 -> 200 doubles the scale; the finger line turns 90 + 90 degrees.
        float scale = mark.getScaleX(), turn = mark.getRotation();
        touch(mark, ACTION_DOWN, 1, 100, 100, 0, 0);
        touch(mark, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 2, 100, 100, 200, 100);
        touch(mark, ACTION_MOVE, 2, 100, 100, 100, 250);
        touch(mark, ACTION_MOVE, 2, 100, 100, -100, 100);
        touch(mark, ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT), 2, 100, 100, -100, 100);
        touch(mark, ACTION_UP, 1, 100, 100, 0, 0);
        assertEquals(scale * 2, mark.getScaleX(), 0.01f);
        // The turn is brought into 0..360 before comparing, so a rotation stored as -180 still
        // passes.
        assertEquals(180f, ((mark.getRotation() - turn) % 360 + 360) % 360, 0.5f);
        assertFollows(mark, frame);

        click(R.id.ivBLeft);
        Bitmap mirrored = ((BitmapDrawable) mark.getDrawable()).getBitmap();
        // After ivBLeft the bitmap is mirrored: x=10 is now blue and x=190 red.
        assertEquals(0xff0000ff, mirrored.getPixel(10, 50));
        assertEquals(0xffff0000, mirrored.getPixel(190, 50));

        click(R.id.cl_cancel);
        // cl_cancel deselects; the mark is then tapped again so ivLeft can act on it.
        assertEquals(View.INVISIBLE, frame.getVisibility());
        tap(mark);
        click(R.id.ivLeft);
        // ivLeft removes the selected mark from its parent and hides the frame.
        assertNull(mark.getParent());
        assertEquals(View.INVISIBLE, frame.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveRendersCanvasToPngAndOpensSaveScreenThenCloseFinishes() throws Exception {
        open(new Intent());
        ImageView ivBg = water.findViewById(R.id.iv_bg);
        waitFor(() -> ivBg.getDrawable() != null);
        addLocal(png("mark", 200, 100, 0xffff0000));
        click(R.id.iv_save);
        // peekNextStartedActivity does not pop, so the wait can poll it; the start is popped only
        // on the next line.
        waitFor(() -> shadowOf(water).peekNextStartedActivity() != null);
        assertEquals(SaveActivity.class.getName(), shadowOf(water).getNextStartedActivity().getComponent().getClassName());
        // The save hands its PNG bytes over through DataHolder.data.
        Bitmap png = BitmapFactory.decodeByteArray(DataHolder.data, 0, DataHolder.data.length);
        View canvas = water.findViewById(R.id.flRoot);
        assertEquals(canvas.getWidth(), png.getWidth());
        assertEquals(canvas.getHeight(), png.getHeight());
        // A corner pixel shows the background colour, and the centre pixel shows the red mark.
        assertEquals(0xff336699, png.getPixel(3, 3));
        assertEquals(0xffff0000, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        // The 200 px mark spans centre ±100, so -108 lies 8 px outside it but inside the 13 px
        // band the frame covers in assertFrameAround.
        assertEquals(0xff336699, png.getPixel(png.getWidth() / 2 - 108, png.getHeight() / 2)); // no edit frame

        click(R.id.iv_close);
        assertTrue(water.isFinishing());
    }

    @Test
    public void savedWatermarkComesBackFromHistoryAndCanBeDeleted() throws Exception {
        open(new Intent());
        click(R.id.cl_water_history);
        // With no rows, the panel opens with its tips text; the second click closes it.
        assertEquals(View.VISIBLE, water.findViewById(R.id.cl_water_record).getVisibility());
        assertEquals(View.VISIBLE, water.findViewById(R.id.tv_record_tips).getVisibility());
        click(R.id.cl_water_history);

        String path = png("mark", 200, 100, 0xffff0000);
        addLocal(path);
        click(R.id.iv_save);
        waitFor(() -> shadowOf(water).peekNextStartedActivity() != null);
        // SaveActivity is built from the started intent, and its tv_save stores a history row for
        // the mark's source file.
        SaveActivity save = build(SaveActivity.class, shadowOf(water).getNextStartedActivity());
        idleFor(1000);
        save.findViewById(R.id.tv_save).performClick();
        waitFor(() -> rows("two").size() == 1);
        assertEquals(path, rows("two").get(0).getPath());

        RecyclerView panel = openPanel(1);
        // Picking a row adds its image as a new mark and closes the panel.
        item(panel, 0, R.id.iv_water).performClick();
        waitFor(() -> marks().size() == 2);
        assertEquals(View.INVISIBLE, water.findViewById(R.id.cl_water_record).getVisibility());

        panel = openPanel(1);
        // A long press shows the row's delete mark; clicking it removes the row from the panel and
        // from the database.
        item(panel, 0, R.id.iv_water).performLongClick();
        idle();
        View delete = item(panel, 0, R.id.iv_close);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle();
        assertEquals(0, panel.getAdapter().getItemCount());
        assertTrue(rows("two").isEmpty());
    }

    @Test
    public void historyAfterDeleteKeepsWhatIsOnTheCanvasAndSavesNothingTwice() throws Exception {
        String x = png("x", 200, 100, 0xffff0000), y = png("y", 100, 200, 0xff00ff00), z = png("z", 10, 10, 0xff000000);
        open(new Intent());
        addLocal(x);
        // Each event 5 stores the canvas marks that are not stored yet: first x, then y.
        BaseActivity.postEventBus(5, null);
        addLocal(y);
        tap(marks().get(0));
        // Deleting x from the canvas leaves its row in place.
        click(R.id.ivLeft);
        BaseActivity.postEventBus(5, null);
        seed(z, "two"); // a newer row: a save that wrote y again would put it after z
        BaseActivity.postEventBus(5, null);
        idle();
        List<String> paths = new ArrayList<>();
        for (WaterHistoryBean row : rows("two")) paths.add(row.getPath());
        // x, y, z in that order: the deleted mark's row stays, and the last event wrote nothing
        // twice.
        assertEquals(java.util.Arrays.asList(x, y, z), paths);
    }

    @Test
    public void atMostFiveWatermarksFromAnySource() throws Exception {
        // One stored row, so the panel has something to pick.
        seed(png("h", 10, 10, 0xff000000), "two");
        open(new Intent());
        for (int i = 0; i < 5; i++) addLocal(png("m" + i, 100 + 10 * i, 50, 0xffff0000));
        TextView toast = water.findViewById(R.id.tv_toast);
        // At five marks both source buttons show LIMIT and start no screen.
        for (int id : new int[]{R.id.cl_water_local, R.id.cl_water_template}) {
            toast.setText("");
            click(id);
            assertEquals(LIMIT, toast.getText().toString());
            assertNull(shadowOf(water).getNextStartedActivityForResult());
        }
        toast.setText("");
        // Picking from the history panel is refused the same way and adds no sixth mark.
        item(openPanel(1), 0, R.id.iv_water).performClick();
        idleFor(1000);
        assertEquals(LIMIT, toast.getText().toString());
        assertEquals(5, marks().size());

        // Opening the panel deselected all: a tap selects the fifth, ivLeft deletes it, which frees a place.
        tap(marks().get(4));
        click(R.id.ivLeft);
        addLocal(png("m5", 80, 40, 0xffff0000));
        assertEquals(5, marks().size());
    }

    @Test
    public void historyIsPerRouteWithoutDuplicatesNewestFirstAtMost20() throws Exception {
        String a = png("a", 200, 100, 0xffff0000), b = png("b", 100, 200, 0xff00ff00);
        // a is stored under route "one" only; route "two" starts empty.
        seed(a, "one");
        open(new Intent());
        addLocal(a);
        addLocal(b);
        BaseActivity.postEventBus(5, null);
        // a is added a second time; the next event must not store it again.
        addLocal(a);
        BaseActivity.postEventBus(5, null);
        idle();
        // Route "two" holds a and b once each, and route "one" is left as it was.
        assertEquals(2, rows("two").size());
        assertEquals(1, rows("one").size());

        RecyclerView panel = openPanel(2);
        // The canvas holds a, b, a, so the picked row becomes the fourth mark; its width of 200
        // shows it is a.
        item(panel, 0, R.id.iv_water).performClick(); // newest: a
        waitFor(() -> marks().size() == 4);
        assertEquals(200, marks().get(3).getLayoutParams().width);
        panel = openPanel(2);
        // Row 1 is b, width 100.
        item(panel, 1, R.id.iv_water).performClick(); // then: b
        waitFor(() -> marks().size() == 5);
        assertEquals(100, marks().get(4).getLayoutParams().width);

        // 25 seeded rows plus the 2 already stored make 27, yet a new editor's panel lists 20.
        for (int i = 0; i < 25; i++) seed(png("p" + i, 10, 10, 0xff000000), "two");
        open(new Intent());
        openPanel(20);
    }

    @Test
    public void panelDeleteMarkDeletesOnlyThatRowForGood() throws Exception {
        String old = png("old", 10, 10, 0xff000000);
        seed(old, "two");
        seed(png("new", 10, 10, 0xff000000), "two");
        open(new Intent());
        RecyclerView panel = openPanel(2);
        View first = item(panel, 0, R.id.iv_water);
        first.performLongClick();
        idle();
        View mark = item(panel, 0, R.id.iv_close);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // Only the long-pressed row shows its delete mark.
        assertEquals(View.INVISIBLE, item(panel, 1, R.id.iv_close).getVisibility());
        first.performClick(); // a tap while the mark shows only hides it
        idle();
        assertEquals(View.INVISIBLE, mark.getVisibility());
        assertTrue(marks().isEmpty());

        first.performLongClick();
        idle();
        item(panel, 0, R.id.iv_close).performClick();
        idle();
        assertEquals(1, panel.getAdapter().getItemCount());
        // Row 0 was the newer one; deleting it leaves the older row as the only row in the
        // database.
        assertEquals(old, rows("two").get(0).getPath());
        assertEquals(1, rows("two").size());

        open(new Intent()); // gone for good: a new editor lists only the other row
        openPanel(1);
    }

    // ---- helpers ----

    private void open(Intent intent) throws Exception {
        // The background path is written before every build, so each new editor reads it.
        PreferenceUtil.put("customBg", bg);
        // setClass keeps any extras the caller put on the intent.
        water = build(WaterPhotoActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), WaterPhotoActivity.class));
    }

    private <T extends android.app.Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    private Intent nextForResult(Class<?> type) {
        // A start for result is recorded in two queues; popping both keeps later peeks from seeing
        // this start again.
        Intent intent = shadowOf(water).getNextStartedActivityForResult().intent;
        shadowOf(water).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** cl_water_local -> PhotoActivity (type local) -> result 121 with "path". */
    private void addLocal(String path) throws Exception {
        // The count is taken before the click, so the wait asks for exactly one new mark.
        int before = marks().size();
        click(R.id.cl_water_local);
        Intent pick = nextForResult(PhotoActivity.class);
        assertEquals("local", pick.getStringExtra("type"));
        shadowOf(water).receiveResult(pick, 121, new Intent().putExtra("path", path));
        waitFor(() -> marks().size() == before + 1);
    }

    private RecyclerView openPanel(int items) {
        // The history button toggles the panel; this expects it to open with the given row count.
        click(R.id.cl_water_history);
        RecyclerView panel = water.findViewById(R.id.rc_water_history);
        assertEquals(View.VISIBLE, water.findViewById(R.id.cl_water_record).getVisibility());
        assertEquals(items, panel.getAdapter().getItemCount());
        return panel;
    }

    private static View item(RecyclerView panel, int row, int id) {
        // getChildAt counts the visible children, which match adapter positions only while the
        // list is at its top.
        return panel.getChildAt(row).findViewById(id);
    }

    /** Watermarks on the canvas: the images in cl_picture that show something. */
    private List<ImageView> marks() {
        ViewGroup pictures = water.findViewById(R.id.cl_picture);
        List<ImageView> out = new ArrayList<>();
        for (int i = 0; i < pictures.getChildCount(); i++) {
            ImageView v = (ImageView) pictures.getChildAt(i);
            // Image views without a drawable are not counted as marks.
            if (v.getDrawable() != null) out.add(v);
        }
        return out;
    }

    private static void seed(String path, String route) {
        WaterHistoryBean row = new WaterHistoryBean();
        row.setPath(path);
        row.setIntoRoad(route);
        // save() returns true once LitePal has stored the row.
        assertTrue(row.save());
    }

    private static List<WaterHistoryBean> rows(String route) {
        return LitePal.where("intoRoad = ?", route).find(WaterHistoryBean.class);
    }

    private void assertCentred(ImageView mark, int w, int h) {
        View canvas = water.findViewById(R.id.flRoot);
        assertEquals(w, mark.getWidth());
        assertEquals(h, mark.getHeight());
        // The mark's left edge plus its translation sits at (canvas width − w) / 2, to within half
        // a pixel.
        assertEquals((canvas.getWidth() - w) / 2f, mark.getLeft() + mark.getTranslationX(), 0.5f);
        assertEquals((canvas.getHeight() - h) / 2f, mark.getTop() + mark.getTranslationY(), 0.5f);
    }

    private static void assertFrameAround(View mark, View frame) {
        // The frame extends 13 px beyond the mark on each side, so it is 26 px wider and taller.
        assertEquals(mark.getTranslationX() - 13, frame.getTranslationX(), 0.01f);
        assertEquals(mark.getTranslationY() - 13, frame.getTranslationY(), 0.01f);
        assertEquals(mark.getWidth() + 26, frame.getWidth());
        assertEquals(mark.getHeight() + 26, frame.getHeight());
    }

    /** The corner handle turns a mark as the finger turns around the mark's centre on screen. */
    private void assertHandleTurnsAroundCentre(ImageView mark) {
        int[] at = new int[2];
        ((View) mark.getParent()).getLocationOnScreen(at);
        float cx = at[0] + mark.getLeft() + mark.getTranslationX() + mark.getWidth() / 2f;
        float cy = at[1] + mark.getTop() + mark.getTranslationY() + mark.getHeight() / 2f;
        // The angle of the bottom-right corner as seen from the centre, plus the current rotation.
        double a = Math.atan2(mark.getHeight(), mark.getWidth()) + Math.toRadians(mark.getRotation());
        // r is half the diagonal: the corner's distance from the centre.
        float r = (float) Math.hypot(mark.getWidth(), mark.getHeight()) / 2, turn = mark.getRotation();
        handle(ACTION_DOWN, cx, cy, r, a);
        // Moving straight out to 1.4 r keeps the angle, which should change only the scale.
        handle(ACTION_MOVE, cx, cy, 1.4f * r, a);
        assertEquals(turn, mark.getRotation(), 2f); // straight outward: no turn
        // Three 10-degree steps bring the finger to +30 degrees, and the mark should follow to
        // within 2 degrees.
        for (int deg = 10; deg <= 30; deg += 10) handle(ACTION_MOVE, cx, cy, 1.4f * r, a + Math.toRadians(deg));
        handle(ACTION_UP, cx, cy, 1.4f * r, a + Math.toRadians(30));
        assertEquals(turn + 30, mark.getRotation(), 2f);
        assertFollows(mark, water.findViewById(R.id.cl_edit));
    }

    /** The corner handle touched at distance r and angle a (radians) from the point (cx, cy). */
    private void handle(int action, float cx, float cy, float r, double a) {
        // The touch point is cx + r·cos a, cy + r·sin a.
        touch(water.findViewById(R.id.ivBRight), action, 1, cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a), 0, 0);
    }

    private static void assertFollows(View mark, View frame) {
        assertEquals(mark.getScaleX(), frame.getScaleX(), 0.01f);
        assertEquals(mark.getRotation(), frame.getRotation(), 0.01f);
    }

    private void click(int id) {
        idleFor(1000);
        water.findViewById(id).performClick();
        idle();
    }

    private static void tap(View v) {
        touch(v, ACTION_DOWN, 1, 10, 10, 0, 0);
        touch(v, ACTION_UP, 1, 10, 10, 0, 0);
    }

    /** One or two pointers; a view's own listener sees raw = given coordinates. */
    private static void touch(View v, int action, int n, float x0, float y0, float x1, float y1) {
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            // Pointer ids run 0..n−1; for pointer down and up the caller also puts the pointer
            // index into the action.
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = i == 0 ? x0 : x1;
            pc[i].y = i == 0 ? y0 : y1;
        }
        long t = SystemClock.uptimeMillis();
        // metaState 0, precision 1, device, edge and source 0, flags 0.
        MotionEvent e = MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1f, 1f, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        // The event goes back to the pool once dispatch returns.
        e.recycle();
        idle();
    }

    /** A PNG of w x h: one colour, or the left half in the first and the right half in the second. */
    private static String png(String name, int w, int h, int... colors) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The bitmap is filled with the last colour, then the left half with the first; with one
        // colour both fills are the same.
        bitmap.eraseColor(colors[colors.length - 1]);
        for (int x = 0; x < w / 2; x++) for (int y = 0; y < h; y++) bitmap.setPixel(x, y, colors[0]);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void idle() {
        // Moves the clock 300 ms, which is less than the one second click(int) puts between
        // clicks.
        idleFor(300);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 250 rounds of 300 ms looper time plus 20 ms real sleep; the final check turns a
        // timeout into a failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
