/*
 * Builds a watermark editor over a background photo: image paths come in from the history list or
 * from the activities started for request codes 1001 and 1003. Each path goes through loadPicture,
 * which decodes it and works out a thumbnail size, then addPicture, which picks a view and appends
 * to the parallel lists, then placePicture, which positions it and records its on-screen centre.
 * The lists imageViews, picturePaths, translateXs and translateYs share one index, stored as each
 * view's tag, and selectedIndex (10000 meaning none) says which picture the touch handlers and the
 * shared edit frame cl_edit act on. Saving renders flRoot to PNG bytes for SaveActivity, and an
 * event of type 5 records the used paths in the LitePal history table.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.UsePicture;
import com.vr9.cv62.tvl.bean.WaterHistoryBean;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nineoldandroids.view.ViewHelper;
import app.adapter.WaterHistoryAdapter;
import app.util.AdManager;
import app.util.DataHolder;
import app.util.AppHelper;
import app.util.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

@SuppressLint("NonConstantResourceId")
public class WaterPhotoActivity extends BaseActivity {


    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.cl_black_bottom)
    ConstraintLayout cl_black_bottom;
    @BindView(R.id.cl_bottom)
    ConstraintLayout cl_bottom;
    @BindView(R.id.cl_black_left)
    ConstraintLayout cl_black_left;
    @BindView(R.id.cl_edit)
    ConstraintLayout cl_edit;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.ivBLeft)
    ImageView ivBLeft;
    @BindView(R.id.ivBRight)
    ImageView ivBRight;
    /**
     * Finger distance at the previous two-finger event. Each move divides the new distance by it
     * to get the step's scale factor; it is reset whenever a second finger lands.
     */
    private float lastSpacing = 1.0f;
    /**
     * Finger-pair angle in degrees at the previous two-finger event. Each move applies only the
     * change since this value.
     */
    private float lastRotation;
    private float touchAngle;
    private float downTranslateX;//是否移动的判断，不是移动点的判断
    private float downTranslateY;

    @BindView(R.id.cl_picture)
    ConstraintLayout cl_picture;
    @BindView(R.id.flRoot)
    ConstraintLayout flRoot;

    /**
     * Watermark views indexed like the other lists. A deleted picture's view stays in the list
     * (only removed from cl_picture), so the tags of the later pictures still match their indices.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Screen x of each picture's centre, the pivot the corner-drag rotation measures angles
     * around. translateYs holds the matching y.
     */
    private List<Float> translateXs = new ArrayList<>();
    private List<Float> translateYs = new ArrayList<>();
    /**
     * Shared by every picture's touch listener, so only one picture's gesture is handled at a
     * time.
     */
    private TouchState touchState = TouchState.NONE; // 当前的触摸状态
    private int centerX;
    private int centerY;
    /**
     * Index of the picture being edited, or 10000 when none is selected; every handler checks for
     * 10000 before indexing the lists.
     */
    private int selectedIndex;


    @BindView(R.id.ivUserTest)
    ImageView ivUserTest;
    @BindView(R.id.ivUserTest2)
    ImageView ivUserTest2;
    @BindView(R.id.cl_water_local)
    ConstraintLayout cl_water_local;
    @BindView(R.id.cl_water_history)
    ConstraintLayout cl_water_history;

    @BindView(R.id.cl_water_template)
    ConstraintLayout cl_water_template;
    @BindView(R.id.cl_water_record)
    ConstraintLayout cl_water_record;
    @BindView(R.id.rc_water_history)
    RecyclerView rc_water_history;
    @BindView(R.id.tv_record_tips)
    TextView tv_record_tips;
    @BindView(R.id.tv_toast)
    TextView tv_toast;
    @BindView(R.id.tv_water_history)
    TextView tv_water_history;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Background image path read from the "customBg" preference. An empty value means no custom
     * background is loaded.
     */
    private String customBgPath;
    private Bitmap bgBitmap;
    /**
     * Index of the previously placed or tapped picture. A blank-canvas picture copies its offset,
     * rotation and scale from it, so it must be valid when isBlank is set.
     */
    private int lastSelectedIndex = -1;
    private int screenWidth;
    /**
     * True when the picture being added came with its own bitmap and a path of "-1" or "".
     */
    private boolean isBlank;
    /**
     * Screen top-left used as the origin for picture centres. It is set from baseLocation or
     * measured on the first layout.
     */
    private int[] location = new int[2];
    /**
     * Cached copy of location. A y above 0 means it was already measured, so later pictures skip
     * the measuring.
     */
    private int[] baseLocation = new int[2];
    /**
     * Path for each entry in imageViews, or "" once the picture is deleted or its path has been
     * written to history.
     */
    private List<String> picturePaths = new ArrayList<>();
    /**
     * When true, the next opening of the history panel reloads the adapter's list. saveImage sets
     * it back to true.
     */
    private boolean firstLoad = true;
    private WaterHistoryAdapter historyAdapter;
    private List<WaterHistoryBean> historyBeans = new ArrayList<WaterHistoryBean>();
    /**
     * Number of pictures currently on screen. Adding is refused once it exceeds 4, so at most five
     * can be added through the buttons and history list.
     */
    private int pictureCount = 0;
    /**
     * Rotation from the "degree" intent extra, used only to decide whether the background's width
     * and height swap.
     */
    private int degree = 0;
    private Handler handler = new Handler();
    /**
     * Hides the toast text. Callers remove it before posting it again, so each new message gets
     * its full delay instead of being cut short by an earlier one.
     */
    private Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            if (tv_toast != null) {
                tv_toast.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Wires the screen once the layout is bound: background load, corner-drag handler, event bus,
     * and the history adapter whose selection feeds loadPicture.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);

        addScaleTouch(cl_water_local);
        addScaleTouch(cl_water_history);
        addScaleTouch(cl_water_template);


        // Clears bytes left by an earlier save so a stale render is not reused.
        DataHolder.data = null;

        if (getIntent() != null) {
            degree = getIntent().getIntExtra("degree", 0);
        }
        if (PreferenceUtil.getBoolean("newUser", false)) {
            EventTracker.trackEventWithExtra(WaterPhotoActivity.this, "008-1.30600.0-new4", "report", "进入水印编辑页面");
        }

        screenWidth = AppHelper.getScreenWidth(this);

        loadCustomBackground();

        setupTouch();


        // Event type 3 closes the editor; type 5 writes the current picture paths into the history
        // table.
        createEventBus(event -> {
            if (event.getType() == 3) {
                finish();
            } else if (event.getType() == 5) {
                saveHistory();
            }

        });

        // Starts with the history panel hidden and the history tab drawn in its inactive style.
        switchTab(View.INVISIBLE);


        // A history row adds its path as a new picture unless five are already shown. The first
        // tap ever also shows a one-time hint under the "firstTips2" preference.
        historyAdapter = new WaterHistoryAdapter(this, historyBeans, new WaterHistoryAdapter.PathSelectListener() {
            @Override
            public void onPathSelected(String path) {
                if (PreferenceUtil.getBoolean("firstTips2", true)) {
                    PreferenceUtil.put("firstTips2", false);
                    tv_toast.setVisibility(View.VISIBLE);
                    tv_toast.setText("长按即可删除水印");
                    handler.removeCallbacks(hideToastTask);
                    handler.postDelayed(hideToastTask, 2000L);
                }

                // Same limit as the template and local buttons: with pictureCount at 5 the path is
                // rejected and a toast is shown for two seconds.
                if (pictureCount > 4) {
                    tv_toast.setVisibility(View.VISIBLE);
                    tv_toast.setText("最多只能选择五个水印");
                    handler.removeCallbacks(hideToastTask);
                    handler.postDelayed(hideToastTask, 2000L);
                    return;
                } else {
                    switchTab(View.INVISIBLE);
                    loadPicture(path);
                }

            }
        });
        rc_water_history.setAdapter(historyAdapter);
    }

    /**
     * Both picker results carry the chosen image in the "path" extra. Code 1001 expects result 121
     * and code 1003 expects 111; any other combination is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == 121) {
                    if (data != null) {
                        String path = data.getStringExtra("path");

                        loadPicture(path);
                    }
                }
                break;
            case 1003:
                if (resultCode == 111) {
                    if (data != null) {
                        String path = data.getStringExtra("path");

                        loadPicture(path);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops a pending toast-hide task so it cannot run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(hideToastTask);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_water_photo;
    }


    /**
     * The bottom-right corner button of cl_edit scales and rotates the selected picture from a
     * one-finger drag measured in raw screen coordinates.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouch() {
        ivBRight.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY; // 上次手指触摸的位置

            // Sets all four corner buttons to the same scale, which the callers pass as the
            // inverse of the frame's scale.
            private void setAllScale(float currentScale) {
                // 同步四个角上按钮的缩放
                ivLeft.setScaleX(currentScale);
                ivLeft.setScaleY(currentScale);
                ivRight.setScaleX(currentScale);
                ivRight.setScaleY(currentScale);
                ivBLeft.setScaleX(currentScale);
                ivBLeft.setScaleY(currentScale);
                ivBRight.setScaleX(currentScale);
                ivBRight.setScaleY(currentScale);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Nothing is selected, so the move is consumed without changing anything.
                        if (selectedIndex == 10000) {
                            return true;
                        }
                        ImageView selectedImageView = imageViews.get(selectedIndex);
                        float currentX = event.getRawX();
                        float currentY = event.getRawY();
                        //放大缩小
                        float h = getScaleFactor(selectedImageView, currentX, currentY);
                        selectedImageView.setScaleX(h);
                        selectedImageView.setScaleY(h);
                        // Example for a picture 300 px wide at scale 1: followScale = 150/300 =
                        // 0.5 and 0.5/1 is below 1, so the frame follows. shrinkScale = 250/300 ≈
                        // 0.83 and 0.83/1 is also below 1, so the buttons get scale 1/1. Because
                        // getScaleX already equals h here, the first test is h² > 0.5.
                        float followScale = (150.0F / imageViews.get(selectedIndex).getWidth());
                        float shrinkScale = (250.0F / imageViews.get(selectedIndex).getWidth());
                        if (h > followScale / selectedImageView.getScaleX()) {
                            cl_edit.setScaleX(h);
                            cl_edit.setScaleY(h);
                            if (h > shrinkScale / selectedImageView.getScaleX()) {
                                setAllScale(1 / h);
                            }
                        }
                        // 计算拖动点绕图片中心的角度变化并应用到图片的旋转
                        float rotationDelta = getAngle(currentX, currentY) - getAngle(lastX, lastY);

                        // Example: centre (500,500), previous touch (600,500) gives 0°, current
                        // touch (500,600) gives 90°, so the picture turns by +90°. The % 360 keeps
                        // the total between -360 and 360.
                        float rotation = (rotationDelta + selectedImageView.getRotation()) % 360;//只计算这一段，再叠加上去就是整体了


                        selectedImageView.setRotation(rotation);
                        cl_edit.setRotation(rotation);
                        // 更新上次触摸的位置
                        lastX = currentX;
                        lastY = currentY;
                        break;
                }
                return true;
            }

            // 计算触摸点相对于图片中心的角度
            private float getAngle(float x, float y) {
                // With no selection there is no centre to measure from, so the angle is 0.
                if (selectedIndex == 10000) return 0;
                float dx = x - translateXs.get(selectedIndex);
                float dy = y - translateYs.get(selectedIndex);
                return (float) Math.toDegrees(Math.atan2(dy, dx));
            }

            // Ratio of the finger's distance from the view's on-screen top-left to the view's
            // unscaled diagonal. Example: a 300×400 view has a diagonal of 500; a finger 600 px
            // right and 800 px below the corner is 1000 away, giving scale 2.
            private float getScaleFactor(ImageView view, float currentX, float currentY) {
                int[] location = new int[2]; // 用来存储图片的坐标
                view.getLocationOnScreen(location);// 获取图片左上角坐标（相对于屏幕）

                // 图片对角线长度
                float diagonal = (float) Math.sqrt(view.getWidth() * view.getWidth() + view.getHeight() * view.getHeight());

                float dragX = currentX - location[0]; // 拖动点相对于图片左上角的X坐标
                float dragY = currentY - location[1];
                float dragDiagonal = (float) Math.sqrt((dragX * dragX) + (dragY * dragY));// 拖动点的距离

                return dragDiagonal / diagonal;
            }

        });


    }

    /**
     * Distance between the first two pointers, so the event must carry at least two. Callers only
     * use it on a second-finger down or on moves with exactly two pointers.
     */
    private float getTouchSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Direction in degrees, from -180 to 180, of the line from pointer 1 to pointer 0.
     */
    private float getTouchAngle(MotionEvent event) {
        // 获取双指触摸点的坐标
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);

        // 返回角度值
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    /**
     * The bitmap is decoded off the main thread only to read its size for flRoot's aspect ratio.
     * It is recycled right after, and the visible background is loaded separately through Glide.
     */
    private void loadCustomBackground() {
        customBgPath = PreferenceUtil.getString("customBg", "");
        if (!customBgPath.equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Runs on a worker thread; bgBitmap may be null if decoding fails, and the
                    // ratio step below checks for that.
                    bgBitmap = ImageUtils.getBitmap(customBgPath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The activity may have closed while decoding, so the layout is not
                            // touched then.
                            if (isFinishing()) return;
                            // 获取约束布局的布局参数
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flRoot.getLayoutParams();

                            if (bgBitmap != null && bgBitmap.getWidth() > 0 && bgBitmap.getHeight() > 0) {
                                // When degree is 90 or 270 the background is shown rotated, so
                                // width and height swap in the ratio. A 4000x3000 bitmap then
                                // gives "3000:4000".
                                if (degree == 90 || degree == 270) {
                                    layoutParams.dimensionRatio = bgBitmap.getHeight() + ":" + bgBitmap.getWidth();
                                } else {
                                    layoutParams.dimensionRatio = bgBitmap.getWidth() + ":" + bgBitmap.getHeight();
                                }
                            }

                            // Reapplied even when the bitmap failed, in which case the ratio is
                            // left as it was.
                            flRoot.setLayoutParams(layoutParams);

                            // Only the size was needed, so the decoded pixels are freed at once.
                            if (bgBitmap != null) {
                                bgBitmap.recycle();
                            }
                            // Loads the background 200 ms later, skipping both Glide's memory and
                            // disk cache, so the file is read fresh each time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) return;
                                    Glide.with(WaterPhotoActivity.this).load(customBgPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_bg);

                                }
                            }, 200);

                        }
                    });
                }

            }).start();
        }

    }


    /**
     * Handles the editor's buttons; isFastClick drops taps that come too quickly after the
     * previous one.
     */
    @OnClick({R.id.iv_close, R.id.iv_save, R.id.cl_water_local, R.id.cl_water_history, R.id.ivLeft, R.id.ivBLeft, R.id.ivRight, R.id.cl_water_template, R.id.cl_cancel})
    public void onViewClicked(View view) {
        if (isFastClick()) return;

        switch (view.getId()) {
            case R.id.cl_cancel:
            // Cancel and the top-right corner both deselect, hide the frame and close the history
            // panel.
            case R.id.ivRight: {
                selectedIndex = 10000;
                cl_edit.setVisibility(View.INVISIBLE);
                switchTab(View.INVISIBLE);
                break;
            }
            // Deselects before showing or hiding the history panel, so a history pick starts from
            // no selection.
            case R.id.cl_water_history:
                selectedIndex = 10000;
                cl_edit.setVisibility(View.INVISIBLE);
                toggleRecord();
                break;
            case R.id.cl_water_template:
                // Five pictures already shown: the template picker is not opened.
                if (pictureCount > 4) {
                    tv_toast.setVisibility(View.VISIBLE);
                    tv_toast.setText("最多只能选择五个水印");
                    handler.removeCallbacks(hideToastTask);
                    handler.postDelayed(hideToastTask, 2000L);
                    return;
                } else {

                    switchTab(View.INVISIBLE);
                    Intent intent = new Intent(WaterPhotoActivity.this, TemplateActivity.class);
                    startActivityForResult(intent, 1003);
                }
                break;
            case R.id.iv_save://保存
                selectedIndex = 10000;
                cl_edit.setVisibility(View.INVISIBLE);
                switchTab(View.INVISIBLE);
                saveImage();
                break;
            case R.id.iv_close://关闭
                finish();
                break;

            case R.id.cl_water_local: {
                if (pictureCount > 4) {
                    tv_toast.setVisibility(View.VISIBLE);
                    tv_toast.setText("最多只能选择五个水印");
                    handler.removeCallbacks(hideToastTask);
                    handler.postDelayed(hideToastTask, 2000L);
                    return;
                } else {
                    switchTab(View.INVISIBLE);
                    Intent intent = new Intent(WaterPhotoActivity.this, PhotoActivity.class);
                    intent.putExtra("type", "local");
                    startActivityForResult(intent, 1001);
                }
                break;
            }
            case R.id.ivLeft: {
                if (selectedIndex == 10000) {
                    return;
                }
                // Only detaches the view. The entry stays in imageViews, so the other pictures'
                // tags remain valid indices.
                cl_picture.removeView(imageViews.get(selectedIndex));
                if (selectedIndex < picturePaths.size()) {
                    // An empty path marks a deleted or already saved slot, and saveHistory skips
                    // it. picturePaths keeps one entry per view in imageViews.
                    picturePaths.set(selectedIndex, "");
                }


                // Frees one of the five places; nextSlot is not reduced, so removed views are
                // never reused.
                pictureCount--;
                selectedIndex = 10000;

                cl_edit.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.ivBLeft: {
                if (selectedIndex == 10000) {
                    return;
                }
                ImageView selectedView = imageViews.get(selectedIndex);

                // Renders the selected view at its unscaled size into a transparent ARGB_8888
                // bitmap. Its current image is then replaced by a flipped copy from
                // AppHelper.flipBitmap.
                Bitmap viewBitmap = Bitmap.createBitmap(selectedView.getWidth(), selectedView.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(viewBitmap);
                canvas.drawColor(0x00FFFFFF); // 透明底色
                selectedView.draw(canvas);

                selectedView.setImageBitmap(AppHelper.flipBitmap(viewBitmap, false));
                break;
            }
        }
    }

    /**
     * Does nothing once the views are unbound, as after the activity is torn down.
     */
    private void saveHistory() {
        if (flRoot == null) {
            return;
        }
        // For each used path, the existing row with the same path and intoRoad is deleted before
        // inserting, so the history never holds duplicates and the reinserted row becomes the
        // newest. The paths are then blanked, not removed, so they stay aligned with imageViews
        // and a later save does not write them again.
        for (String pictureName : picturePaths) {
            if (!pictureName.equals("")) {
                LitePal.deleteAll(WaterHistoryBean.class, "path=? and intoRoad=?", pictureName, PreferenceUtil.getString("intoRoad", "one"));
                WaterHistoryBean history = new WaterHistoryBean();
                history.setPath(pictureName);
                history.setIntoRoad(PreferenceUtil.getString("intoRoad", "one"));
                history.save();
                Log.e("faafa", "1" + pictureName);
                Log.e("faafa", "2" + PreferenceUtil.getString("intoRoad", "one"));
            }
        }
        Collections.fill(picturePaths, "");
    }

    /**
     * Registers a picture at the end of all parallel lists, selects it, sets its image and size,
     * and then positions it now or after the first layout.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addPicture(UsePicture usePicture) {
        if (iv_screen == null || usePicture == null) return;
        // The first two pictures reuse the two views already in the layout; from the third on a
        // new wrap-content ImageView is added to cl_picture.
        if (nextSlot == 0) {
            imageViews.add(ivUserTest);
        } else if (nextSlot == 1) {
            imageViews.add(ivUserTest2);
        } else {
            ImageView imageView = new ImageView(this);

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            );
            imageView.setLayoutParams(layoutParams);
            cl_picture.addView(imageView);
            imageViews.add(imageView);
        }
        // Keeps picturePaths the same length as imageViews so saveHistory and deletion can index
        // it like the views.
        picturePaths.add(usePicture.getPath());
        // Counts every picture ever added, deleted ones included, so the prebuilt views are handed
        // out only once each.
        nextSlot++;

        pictureCount++;
        translateXs.add(0f);
        translateYs.add(0f);
        // The new picture becomes the selection; placePicture and the frame sizing below work on
        // this index.
        selectedIndex = imageViews.size() - 1;
        isBlank = false;


        // A ready bitmap is shown directly. Otherwise Glide loads the path into the view, which is
        // always the case for pictures from loadPicture.
        if (usePicture.getPicture() != null) {
            imageViews.get(selectedIndex).setImageBitmap(usePicture.getPicture());
            if (usePicture.getPath().equals("-1") || usePicture.getPath().equals("")) {//空白画布
                isBlank = true;
            }
        } else {
            Log.e("aasfasf", "3" + usePicture.getPath());
            Glide.with(WaterPhotoActivity.this)
                    .load(usePicture.getPath())
                    .into(imageViews.get(selectedIndex));
        }
        // The tag is the list index; touch handlers read it to find this picture's centre, width
        // and selection state.
        imageViews.get(selectedIndex).setTag(selectedIndex);

        ViewGroup.MarginLayoutParams imageParams = (ConstraintLayout.LayoutParams) imageViews.get(selectedIndex).getLayoutParams(); // 获取当前图片的布局参数
        imageParams.width = usePicture.getWidth();
        imageParams.height = usePicture.getHeight();

        imageViews.get(selectedIndex).setLayoutParams(imageParams); // 设置新的布局参数

        // The frame is 26 dp larger than the picture, and placement shifts it 13 dp up and left,
        // leaving a 13 dp border on each side.
        ViewGroup.MarginLayoutParams borderFrameParams = (ConstraintLayout.LayoutParams) cl_edit.getLayoutParams();
        borderFrameParams.width = usePicture.getWidth() + AppHelper.dpToPx(getResources(), 26);
        borderFrameParams.height = usePicture.getHeight() + AppHelper.dpToPx(getResources(), 26);
        if (cl_edit != null) {
            cl_edit.setLayoutParams(borderFrameParams);
        }

        Log.e("aasfasf", "4");


        ImageView imageView = imageViews.get(selectedIndex);

        // A y above 0 means the origin was measured before, so it is reused without waiting for
        // layout.
        if (baseLocation[1] > 0) {
            Log.e("aasfasf", "7");

            this.location[0] = baseLocation[0];
            this.location[1] = baseLocation[1];
            placePicture(imageView, usePicture);
        } else if (cl_bottom.getHeight() > 0) {
            Log.e("aasfasf", "5");

            this.location[0] = cl_black_left.getWidth();
            this.location[1] = AppHelper.getScreenHeight(this) - flRoot.getHeight() - SizeUtils.dp2px(106.0F) - cl_black_bottom.getHeight();
            baseLocation[0] = this.location[0];
            baseLocation[1] = this.location[1];
            placePicture(imageView, usePicture);
        } else {

            // Nothing is measured yet: wait for the first layout, read the view's on-screen
            // position as the origin, and place the picture then.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.e("aasfasf", "6");
                    if (iv_screen == null) return;
                    // Removed on the first call so later layouts do not place the picture again.
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    location = new int[2];
                    imageView.getLocationOnScreen(location);
                    baseLocation[0] = location[0];
                    baseLocation[1] = location[1];
                    placePicture(imageView, usePicture);
                }
            });
        }


        // Per-picture gestures: one finger drags the selected picture, two fingers rotate and
        // scale it, and a tap on an unselected picture selects it.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            private int lastX;
            private int lastY;
            // Whether this picture was the selection when the gesture began; drag and pinch only
            // act when it is true.
            private boolean selected;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        //ACTION_DOWN:第一个手指初始按下,它的动作编码是0
                        if (touchState != TouchState.NONE) {
                            return false;
                        }

                        selected = (selectedIndex == (int) v.getTag());
                        if (selected) {
                            lastX = (int) event.getRawX();//getRawX是触摸位置相对于屏幕的坐标，而getX是相对于按钮的坐标
                            lastY = (int) event.getRawY();
                            touchState = TouchState.DOWN;
                            downTranslateX = ViewHelper.getTranslationX(v);//返回View的x方向平移值
                            downTranslateY = ViewHelper.getTranslationY(v);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        //ACTION_POINTER_DOWN:当屏幕上已经有一个手指按下的时候，此时再有另外的手指按下
                        if (selected) {
                            // Measured before the mode switch so the first two-finger move has a
                            // base distance and angle.
                            lastSpacing = getTouchSpacing(event);
                            // Two-finger mode starts only if the fingers are more than 10 px
                            // apart. This also keeps the division by lastSpacing later on away from
                            // zero.
                            if (lastSpacing > 10f) {
                                touchState = TouchState.MOVE;
                            }
                            lastRotation = getTouchAngle(event);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!selected) {
                            break;
                        }
                        // DOWN means one finger on the selected picture. Each move adds the
                        // raw-coordinate change since the last event to the view's translation.
                        if (touchState == TouchState.DOWN) {
                            // 单指拖动操作
                            int dx = (int) event.getRawX() - lastX;
                            int dy = (int) event.getRawY() - lastY;
                            // Example: translation 100, previous raw x 400, current raw x 430
                            // gives a new translation of 130.
                            int left = dx + (int) ViewHelper.getTranslationX(v);
                            int top = dy + (int) ViewHelper.getTranslationY(v);
                            ViewHelper.setTranslationX(v, left);
                            ViewHelper.setTranslationY(v, top);
                            // The frame follows the picture, offset 13 dp up and left to leave its
                            // border.
                            ViewHelper.setTranslationX(cl_edit, ViewHelper.getTranslationX(v) - AppHelper.dpToPx(getResources(), 13));//设置边框的位置
                            ViewHelper.setTranslationY(cl_edit, ViewHelper.getTranslationY(v) - AppHelper.dpToPx(getResources(), 13));

                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                        } else if (touchState == TouchState.MOVE) {
                            // Moves with any pointer count other than two are ignored while in
                            // pinch mode.
                            if (event.getPointerCount() == 2) {
                                //双指操作
                                touchAngle = getTouchAngle(event);
                                float rotationDelta = touchAngle - lastRotation;
                                lastRotation = touchAngle;
                                // Only the change since the previous event is added, so the
                                // rotation builds up step by step.
                                float rotation = (v.getRotation() + rotationDelta) % 360;

                                v.setRotation(rotation);
                                cl_edit.setRotation(v.getRotation());
                                // 缩放图片
                                float h = getTouchSpacing(event) / lastSpacing;
                                lastSpacing = getTouchSpacing(event);
                                float currentScale = v.getScaleX() * h;
                                v.setScaleX(currentScale);
                                v.setScaleY(currentScale);

                                float followScale = (150.0F / imageViews.get((int) v.getTag()).getWidth());
                                float shrinkScale = (250.0F / imageViews.get((int) v.getTag()).getWidth());

                                Log.e("safsa1f3asf", "z= " + followScale);
                                Log.e("haichang", "move= " + followScale / v.getScaleX());

                                // Same test as in the corner-drag handler: v.getScaleX() already
                                // equals currentScale, so the frame follows once currentScale²
                                // exceeds followScale. The buttons are scaled by the inverse once
                                // it exceeds shrinkScale.
                                if (currentScale > followScale / v.getScaleX()) {
                                    Log.e("safsa1f3aswf", "z= " + followScale / v.getScaleX());
                                    cl_edit.setScaleX(currentScale);
                                    cl_edit.setScaleY(currentScale);
                                    if (currentScale > shrinkScale / v.getScaleX()) {
                                        setAllScale(1 / currentScale);
                                    }

                                }
                            }
                        }
                        break;
                    // Lifting one of two fingers ends the gesture; the remaining finger does not
                    // drag until a new down.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchState = TouchState.NONE;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Tap on an unselected picture: it becomes the selection and the frame is
                        // resized, moved, scaled and rotated to match it.
                        if (!selected) {
                            if (cl_edit != null) {
                                selectedIndex = ((int) v.getTag());
                                cl_edit.setVisibility(View.VISIBLE);
                                lastSelectedIndex = selectedIndex;
                                // 创建新的布局参数对象并设置宽高
                                ViewGroup.MarginLayoutParams borderFrameParams = (ConstraintLayout.LayoutParams) cl_edit.getLayoutParams();
                                borderFrameParams.width = imageViews.get(selectedIndex).getWidth() + AppHelper.dpToPx(getResources(), 26); // 新的宽度值
                                borderFrameParams.height = imageViews.get(selectedIndex).getHeight() + AppHelper.dpToPx(getResources(), 26);
                                // 更新边框 View 的布局参数
                                if (cl_edit != null) {
                                    cl_edit.setLayoutParams(borderFrameParams);
                                }
                                ViewHelper.setTranslationX(cl_edit, ViewHelper.getTranslationX(imageViews.get(selectedIndex)) - AppHelper.dpToPx(getResources(), 13));//设置边框到左上角
                                ViewHelper.setTranslationY(cl_edit, ViewHelper.getTranslationY(imageViews.get(selectedIndex)) - AppHelper.dpToPx(getResources(), 13));
                                cl_edit.setScaleX(imageViews.get(selectedIndex).getScaleX());
                                cl_edit.setScaleY(imageViews.get(selectedIndex).getScaleY());
                                setAllScale(1 / imageViews.get(selectedIndex).getScaleX());
                                cl_edit.setRotation(imageViews.get(selectedIndex).getRotation());

                                // h compares 200 dp to the width this picture was added with;
                                // dividing followScale and shrinkScale by it gives the minimums
                                // the frame and buttons are held to below.
                                float h = (float) SizeUtils.dp2px(200.0F) / usePicture.getWidth();
                                Log.e("as1asf31asf", "asd" + h);
                                float followScale = (150.0F / imageViews.get((int) v.getTag()).getWidth()) / h;
                                float shrinkScale = (250.0F / imageViews.get((int) v.getTag()).getWidth()) / h;
                                // Keeps the frame's scale at least followScale + 0.2.
                                if (cl_edit.getScaleX() < followScale + 0.2f) {
                                    cl_edit.setScaleX(followScale + 0.2f);
                                    cl_edit.setScaleY(followScale + 0.2f);
                                }
                                // Below shrinkScale + 0.2, the corner buttons are set to that
                                // scale directly rather than to the frame's inverse.
                                if (cl_edit.getScaleX() < shrinkScale + 0.2f) {
                                    Log.e("saf1as3f1", "z = ");
                                    setAllScale(shrinkScale + 0.2f);
                                }
                                return true;
                            }
                        }
                        // After a one-finger drag the stored centre is refreshed for the
                        // corner-drag rotation. If the translation equals its value at
                        // finger-down, the tap counts as a deselect.
                        if (touchState == TouchState.DOWN) {
                            if (selectedIndex != 10000) {

                                // Centre = origin + half the unscaled size + translation. Example:
                                // origin x 0, width 300, translation 130 gives 280.
                                translateXs.set(selectedIndex, location[0] + v.getWidth() / 2 + v.getTranslationX());
                                translateYs.set(selectedIndex, location[1] + v.getHeight() / 2 + v.getTranslationY());
                            }
                            // 未发生移动则取消选中
                            if (downTranslateX == ViewHelper.getTranslationX(v) && downTranslateY == ViewHelper.getTranslationY(v)) {
                                selectedIndex = 10000;
                                cl_edit.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Reset on every lift so the next finger-down on any picture is accepted.
                        touchState = TouchState.NONE;
                        break;
                    default:
                        return true;
                }
                return true;
            }

            // Same as the corner handler's helper: one scale for all four corner buttons.
            private void setAllScale(float currentScale) {
                // 同步四个角上按钮的缩放
                Log.e("saf1as3f1", "wn = " + currentScale);
                ivLeft.setScaleX(currentScale);
                ivLeft.setScaleY(currentScale);
                ivRight.setScaleX(currentScale);
                ivRight.setScaleY(currentScale);
                ivBLeft.setScaleX(currentScale);
                ivBLeft.setScaleY(currentScale);
                ivBRight.setScaleX(currentScale);
                ivBRight.setScaleY(currentScale);
            }
        });
    }


    /**
     * Hides the selection first, then renders flRoot on a worker thread into PNG bytes in
     * DataHolder.data and opens SaveActivity once they are ready.
     */
    private void saveImage() {
        if (flRoot == null) return;

        // Makes the next opening of the history panel reload and reverse the stored rows.
        firstLoad = true;
        AdManager.showLoadingTwoDialog(this, "图片生成中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // view2Bitmap runs off the main thread, so flRoot must not change while the
                // loading dialog is up.
                DataHolder.data = AppHelper.bitmapToPngBytes(ImageUtils.view2Bitmap(flRoot));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.dismissLoading();
                        Intent i = new Intent(WaterPhotoActivity.this, SaveActivity.class);
                        startActivity(i);
                    }
                });
            }
        }).start();
    }


    /**
     * Null or empty paths are ignored. Otherwise the image is decoded as a bitmap only to size its
     * thumbnail, and the path itself is handed to addPicture.
     */
    private void loadPicture(String path) {
        if (path == null || path.equals("")) return;

        if (PreferenceUtil.getBoolean("firstTips3", true)) {
            PreferenceUtil.put("firstTips3", false);
            tv_toast.setVisibility(View.VISIBLE);
            tv_toast.setText("拖动水印四周，即可调节缩放");
            handler.removeCallbacks(hideToastTask);
            handler.postDelayed(hideToastTask, 3000L);
        }

        // The decoded bitmap is used only for computeThumbSize; addPicture loads the path again
        // into the view.
        Glide.with(WaterPhotoActivity.this).asBitmap()
                .load(path).
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // size[0] is the width and size[1] the height given to the new picture's
                        // layout.
                        int[] size = AppHelper.computeThumbSize(resource);
                        Log.e("aasfasf", "10size=" + size[0]);
                        WaterPhotoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A picture that finishes loading after the activity is closing is
                                // dropped.
                                if (isFinishing()) return;
                                UsePicture usePicture = new UsePicture();
                                usePicture.setPicture(null);
                                usePicture.setWidth(size[0]);
                                usePicture.setHeight(size[1]);
                                usePicture.setSrc(0);
                                usePicture.setPath(path);
                                addPicture(usePicture);
                            }
                        });
                    }
                });


    }


    // 摆放新加入的图片并同步编辑框
    private void placePicture(ImageView imageView, UsePicture usePicture) {
        // Does nothing once the views are unbound, as when the layout callback fires late.
        if (iv_screen == null) return;
        // With no selection, the last picture in the list is placed; with an empty list nothing
        // happens.
        if (selectedIndex == 10000) {//取最后一张
            selectedIndex = imageViews.size() - 1;
            if (selectedIndex == -1) return;
        }


        // Centre of the unmoved picture relative to the origin; the translation set below is then
        // added.
        this.centerX = location[0] + (usePicture.getWidth() / 2);
        centerY = location[1] + (usePicture.getHeight() / 2);


        // A blank canvas appears 40 px right and below the previous picture. Any other picture is
        // centred.
        if (isBlank) {

            ViewHelper.setTranslationX(imageView, ViewHelper.getTranslationX(imageViews.get(lastSelectedIndex)) + 40f);
            ViewHelper.setTranslationY(imageView, ViewHelper.getTranslationY(imageViews.get(lastSelectedIndex)) + 40f);
        } else {


            // Example: screen 1080 px, picture 400 px, left bar 0 gives translation 340; flRoot
            // 1200 px tall and picture 300 px give 450 vertically.
            ViewHelper.setTranslationX(imageView, (screenWidth - usePicture.getWidth()) / 2f - cl_black_left.getWidth());
            ViewHelper.setTranslationY(imageView, flRoot.getHeight() / 2f - usePicture.getHeight() / 2f);
        }


        // Stores the screen centre the corner-drag rotation measures around.
        translateXs.set(selectedIndex, this.centerX + imageView.getTranslationX());
        translateYs.set(selectedIndex, centerY + imageView.getTranslationY());

        // The frame sits 13 dp up and left of the picture so its 26 dp extra size forms an even
        // border.
        ViewHelper.setTranslationX(cl_edit, ViewHelper.getTranslationX(imageView) - AppHelper.dpToPx(getResources(), 13));
        ViewHelper.setTranslationY(cl_edit, ViewHelper.getTranslationY(imageView) - AppHelper.dpToPx(getResources(), 13));
        cl_edit.setVisibility(View.VISIBLE);
        if (!isBlank) {
            //getRotation()获取中心旋转角度
            cl_edit.setScaleX(imageView.getScaleX());
            cl_edit.setScaleY(imageView.getScaleY());
            cl_edit.setRotation(imageView.getRotation());
        }
        // A blank canvas copies the previous picture's rotation and x-scale, using the x-scale for
        // both axes.
        if (isBlank) {
            imageView.setRotation(imageViews.get(lastSelectedIndex).getRotation());
            float scaleX = imageViews.get(lastSelectedIndex).getScaleX();
            imageView.setScaleX(scaleX);
            imageView.setScaleY(scaleX);
        }
        // The picture just placed becomes the reference for the next blank canvas.
        lastSelectedIndex = selectedIndex;
    }


    /**
     * Shows or hides the history panel and switches the history tab's icon and text colour to
     * match; 0xccffffff is white at about 80% opacity for the inactive state.
     */
    @SuppressLint("UseCompatLoadingForDrawables")

    private void switchTab(int value) {
        cl_water_record.setVisibility(value);

        if (value == View.INVISIBLE) {
            tv_water_history.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_water_local_n), null, null);
            tv_water_history.setTextColor(0xccffffff);

        } else {
            tv_water_history.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_water_history), null, null);
            tv_water_history.setTextColor(0xffffffff);
        }
    }


    /**
     * Count of pictures ever added; 0 and 1 select the two prebuilt views in addPicture.
     */
    private int nextSlot = 0;

    /**
     * 切换开关
     */
    private void toggleRecord() {
        // Opening reads the history rows for the current "intoRoad" value. With no rows only the
        // empty tip is shown, and the method returns before the adapter is touched.
        if (cl_water_record.getVisibility() == View.VISIBLE) {
            switchTab(View.INVISIBLE);
        } else {
            switchTab(View.VISIBLE);
            // The result replaces the field, but the adapter only receives it in the firstLoad
            // branch below.
            historyBeans = LitePal
                    .where("intoRoad = ?", PreferenceUtil.getString("intoRoad", ""))
                    .find(WaterHistoryBean.class);
            if (historyBeans.size() == 0) {
                tv_record_tips.setVisibility(View.VISIBLE);
                rc_water_history.setVisibility(View.INVISIBLE);
                return;
            } else {
                tv_record_tips.setVisibility(View.INVISIBLE);
                rc_water_history.setVisibility(View.VISIBLE);
            }
            // One-time hint on the first non-empty opening, stored under the "firstTips"
            // preference.
            if (PreferenceUtil.getBoolean("firstTips", true)) {
                PreferenceUtil.put("firstTips", false);
                tv_toast.setVisibility(View.VISIBLE);
                tv_toast.setText("长按即可删除水印");
                handler.removeCallbacks(hideToastTask);
                handler.postDelayed(hideToastTask, 2000L);
            }
            // On the first opening, or the first after a save, rows are reversed so the newest
            // come first and given to the adapter. Other openings keep the adapter's list and only
            // clear its selection.
            if (firstLoad) {
                firstLoad = false;
                Collections.reverse(historyBeans);//倒序集合
                historyAdapter.setHistories(historyBeans);
            } else {
                historyAdapter.clearSelection();
            }

        }
    }

    /**
     * NONE: no gesture; DOWN: one finger on the selected picture, dragging; MOVE: two fingers,
     * rotating and scaling.
     */
    public enum TouchState {
        NONE,
        DOWN,
        MOVE
    }

}
