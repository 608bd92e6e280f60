/*
 * Lets the user fill in a watermark card, then saves that card as an image and hands the saved
 * path back to the host activity. The card shows an address, a WeChat name, a Weibo name, an
 * avatar and a date with its weekday, all inside cl_custom_water. Taps go through onViewClicked,
 * which opens a text editor activity (request codes 401 to 403), the photo picker (1001), the
 * camera (100) or a bottom-sheet date picker. Every result comes back through onActivityResult,
 * which writes each edited text into a pair of views. The date is kept three ways: year/month/day
 * is the committed date, temp* is the working copy while the picker is open, and max* is today's
 * date, which the picker may not go past. An event-bus message of type 4 starts generateWatermark,
 * which renders and saves the card on a worker thread and then finishes the activity.
 */
package com.vr9.cv62.tvl.watetFragment;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.NameEditActivity;
import com.vr9.cv62.tvl.PhotoActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.utils.WheelPicker;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import app.util.event.MessageEvent;
import app.util.AdManager;
import app.util.AppHelper;
import app.util.DialogHelper;
import app.util.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

@SuppressLint("NonConstantResourceId")
public class WaterGeneralFragment extends BaseFragment {
    /**
     * Background theme key. finishCreateView reads it from the "waterColor" preference and
     * getColorResId turns it into a drawable.
     */
    public String colorName = "purple";
    @BindView(R.id.cl_custom_water)
    public ConstraintLayout cl_custom_water;
    @BindView(R.id.iv_head)
    public ImageView iv_head;
    /**
     * Each field has a pair of views (plain and "_b"). onActivityResult always sets both, and the
     * "_b" view's text is sent to the editor as its starting value.
     */
    @BindView(R.id.tv_local)
    public TextView tv_local;
    @BindView(R.id.tv_local_b)
    public TextView tv_local_b;
    @BindView(R.id.tv_wechat)
    public TextView tv_wechat;
    @BindView(R.id.tv_wechat_b)
    public TextView tv_wechat_b;

    @BindView(R.id.tv_weibo)
    public TextView tv_weibo;
    @BindView(R.id.tv_weibo_b)
    public TextView tv_weibo_b;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_date_2)
    public TextView tv_date_2;
    @BindView(R.id.tv_date_xq)
    public TextView tv_date_xq;
    @BindView(R.id.tv_date_m_2)
    public TextView tv_date_m_2;
    /**
     * Replaced by each permission method just before it calls PermissionHelper, so it only holds
     * the most recent request's set.
     */
    public String[] permissions;
    /**
     * Empty until captureImage sets it. onActivityResult loads it into the avatar only for a
     * camera result when it is not empty.
     */
    public String photoPath = "";
    /**
     * Committed date with a 1-based month. updateDateTextViews shows these values, and they change
     * only when the picker's confirm button is pressed.
     */
    public int year, month, day;
    /**
     * Working selection of the open picker. The wheel listeners and updateDayList change these,
     * and they are thrown away if the sheet is closed without confirming.
     */
    public int tempYear, tempMonth, tempDay;
    /**
     * Today's date at the time the view is created, used as the upper bound for every wheel list.
     */
    public int maxYear, maxMonth, maxDay;

    @OnClick({R.id.cl_local_b, R.id.cl_wechat_b, R.id.cl_head, R.id.cl_date, R.id.cl_weibo_b})
    public void onViewClicked(View view) {
        // The request code passed to startActivityForResult is the only thing that tells
        // onActivityResult which field came back: 401 is WeChat, 402 is Weibo, 403 is the address.
        switch (view.getId()) {
            case R.id.cl_date:
                showDatePicker();
                break;
            case R.id.cl_head:
                // Both choices only ask for permission here. The camera or picker opens from the
                // permission callback once everything is granted.
                DialogHelper.showPictureDialog(requireContext(), new DialogHelper.PictureChoiceListener() {
                    @Override
                    public void onTakePhoto() {
                        requestCameraPermission();
                    }

                    @Override
                    public void onPickAlbum() {
                        requestStoragePermission();
                    }
                });
                break;
            case R.id.cl_local_b:
                Intent intentLocal = new Intent(requireContext(), NameEditActivity.class);
                intentLocal.putExtra("title", "地址");
                intentLocal.putExtra("text", tv_local_b.getText().toString());
                startActivityForResult(intentLocal, 403);
                break;
            case R.id.cl_wechat_b:
                Intent intentWeChat = new Intent(requireContext(), NameEditActivity.class);
                intentWeChat.putExtra("title", "微信名称");
                intentWeChat.putExtra("text", tv_wechat_b.getText().toString());
                startActivityForResult(intentWeChat, 401);
                break;
            case R.id.cl_weibo_b:
                Intent intentWeibo = new Intent(requireContext(), NameEditActivity.class);
                intentWeibo.putExtra("title", "微博名称");
                intentWeibo.putExtra("text", tv_weibo_b.getText().toString());
                startActivityForResult(intentWeibo, 402);
                break;
        }
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        colorName = PreferenceUtil.getString("waterColor", "purple");
        cl_custom_water.setBackgroundResource(getColorResId(colorName));
        // Only event type 4 is handled, and any other type is ignored. This is the only place
        // generateWatermark is started.
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                switch (event.getType()) {
                    case 4:
                        generateWatermark();

                        break;
                }
            }
        });
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，需+1
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Setting the maximum to today keeps future dates out of the picker. For example, a view
        // created on the 15th of the sixth month limits the current year to months 1 to 6, and
        // month 6 to days 1 to 15.
        maxYear = year;
        maxMonth = month;
        maxDay = day;
        // Fills the date and weekday views right away so the card never shows empty date fields.
        updateDateTextViews();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive after the fragment has been detached, and requireContext below would
        // then throw.
        if (!isAdded()) {
            return;
        }
        // 174 is the editor's success result code. A null or empty text is ignored, so clearing a
        // field in the editor keeps its old value.
        if (resultCode == 174 && data != null) {
            String text = data.getStringExtra("text");
            if (text != null && !text.equals("")) {
                if (requestCode == 401) {
                    tv_wechat.setText(text);
                    tv_wechat_b.setText(text);
                } else if (requestCode == 402) {
                    tv_weibo.setText(text);
                    tv_weibo_b.setText(text);
                } else if (requestCode == 403) {
                    tv_local.setText(text);
                    tv_local_b.setText(text);
                }
            }
        }
        // The photo picker returns result code 121 with the chosen image under "path". It loads
        // straight into the avatar without being stored in photoPath.
        if (requestCode == 1001 && resultCode == 121 && data != null) {
            Glide.with(requireContext())
                    .load(data.getStringExtra("path"))
                    .into( iv_head);
        }
        // The camera wrote to photoPath through EXTRA_OUTPUT, so the intent data is not used here.
        // The empty check stops a load when no capture was set up.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && !photoPath.equals("")) {
            Glide.with(requireContext())
                    .load(photoPath)
                    .into( iv_head);

        }
    }

    public final void generateWatermark() {
        if (!isAdded()) {
            return;
        }
        // The loading dialog is dismissed only in the UI-thread callback below.
        AdManager.showLoadingTwoDialog(requireContext(), "水印生成中");
        // Taken while attached: the fragment may detach before the worker gets there.
        final Activity activity = requireActivity();
        // 在子线程执行耗时操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 耗时操作：保存水印图片到本地
                final String savedPath = AppHelper.saveFirstPhotoToCache(ImageUtils.view2Bitmap(cl_custom_water), activity);

                // 切换到主线程更新UI
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 主线程UI操作：隐藏加载、返回结果并关闭页面
                        if (!isAdded()) {
                            return;
                        }
                        AdManager.dismissLoading();
                        Intent intent = new Intent();
                        intent.putExtra("path", savedPath);
                        // Result code 111 together with the "path" extra is what the host activity
                        // receives. finish() then closes it.
                        requireActivity().setResult(111, intent);
                        requireActivity().finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a dotted, zero-padded date. For example, month 3 and day 7 give "<year>.03.07". That
     * same string goes to both date views and to getWeekdayName, whose result fills both weekday
     * views.
     */
    public final void updateDateTextViews() {
        String monthStr = String.valueOf(month);
        String dayStr = String.valueOf(day);
        // A length of 1 means a value below 10, so only those values get a leading zero.
        if (monthStr.length() == 1) {
            monthStr = "0" + month;
        }
        if (dayStr.length() == 1) {
            dayStr = "0" + day;
        }
        String formattedDate = year + "." + monthStr + "." + dayStr;
        tv_date_2.setText(formattedDate);
        tv_date.setText(formattedDate);
        String week = AppHelper.getWeekdayName(formattedDate);
        tv_date_m_2.setText(week);
        tv_date_xq.setText(week);

    }

    /**
     * When everything is granted, it closes the open choice dialog and opens PhotoActivity in
     * "head" mode under request code 1001. If anything is refused, it only shows a toast asking
     * the user to enable storage in the settings.
     */
    public final void requestStoragePermission() {
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        PermissionHelper.requestPermissions(
                requireContext(),
                "storage2",
                1033,
                "存储权限:申请存储权限打开系统相册选取图片进行加水印处理",
                permissions,
                new PermissionHelper.ResultCallback() {
                    @Override
                    public void onResult(boolean allGranted) {
                        if (allGranted) {
                            DialogHelper.dismissCurrentDialog();
                            Intent intent = new Intent(requireContext(), PhotoActivity.class);
                            intent.putExtra("type", "head");
                            startActivityForResult(intent, 1001);
                        } else {
                            AppHelper.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                        }
                    }
                }
        );
    }

    /**
     * Asks for storage and camera together. The explanation text is built from whichever of the
     * two groups is still missing before the request is made.
     */
    public final void requestCameraPermission() {
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        String[] storagePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        String[] cameraPermission = new String[]{Manifest.permission.CAMERA};
        String content = "";
        // Three cases: if neither group is held, both explanations are joined with a newline; if
        // only one is held, the text explains the missing one; if both are held, content stays
        // empty.
        if (PermissionHelper.hasPermissions(requireContext(), storagePermission)
                || PermissionHelper.hasPermissions(requireContext(), cameraPermission)) {
            if (!PermissionHelper.hasPermissions(requireContext(), storagePermission)) {
                content = "存储权限:存储拍摄图片进行水印头像替换";
            } else if (!PermissionHelper.hasPermissions(requireContext(), cameraPermission)) {
                content = "相机权限：打开系统相机获取拍摄的图片进行水印头像替换";
            }
        } else {
            content = "相机权限：打开系统相机获取拍摄的图片进行水印头像替换\n存储权限:存储拍摄图片进行水印头像替换";
        }
        PermissionHelper.requestPermissions(requireContext(),
                "camera2",
                1013,
                content,
                permissions,
                new PermissionHelper.ResultCallback() {
                    @Override
                    public void onResult(boolean allGranted) {
                        if (allGranted) {
                            DialogHelper.dismissCurrentDialog();
                            captureImage();
                        } else {
                            // On refusal, the toast names exactly the groups that are still
                            // missing after the request: both, storage only, or camera only.
                            if (!PermissionHelper.hasPermissions(requireContext(), storagePermission)
                                    && !PermissionHelper.hasPermissions(requireContext(), cameraPermission)) {
                                AppHelper.showToast(requireContext(), "请到设置-应用-权限管理中开启存储相机权限");
                            } else if (!PermissionHelper.hasPermissions(requireContext(), storagePermission)) {
                                AppHelper.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                            } else if (!PermissionHelper.hasPermissions(requireContext(), cameraPermission)) {
                                AppHelper.showToast(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                            }
                        }
                    }
                }
        );
    }

    /**
     * Returns silently when AppHelper has no storage path. Every capture writes to the same
     * camera2/temp.png, so each one replaces the last.
     */
    public final void captureImage() {
        if (AppHelper.getStoragePath().equals("")) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoPath = AppHelper.getStoragePath() + "/camera2/temp.png";
        File imageFile = new File(AppHelper.getStoragePath() + "/camera2");
        // mkdirs creates the camera2 folder if it is missing, because the camera app cannot write
        // into a directory that does not exist.
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        File photoFile = new File(photoPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(requireContext(), photoFile));
        startActivityForResult(intent, 100);
        // The "banAd" preference is set after the camera is launched, not when the camera returns.
        PreferenceUtil.put("banAd", true);
    }

    public final Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider",
                    file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Any unknown or missing key falls back to the purple drawable, so the method always returns a
     * valid resource.
     */
    public final int getColorResId(String colorName) {
        int colorResId = R.drawable.water_general_purple; // 默认值

        switch (colorName) {
            case "purple":
                colorResId = R.drawable.water_general_purple;
                break;
            case "yellow":
                colorResId = R.drawable.water_general_yellow;
                break;
            case "red":
                colorResId = R.drawable.water_general_red;
                break;
            case "grey":
                colorResId = R.drawable.water_general_grey;
                break;
            case "blue":
                colorResId = R.drawable.water_general_blue;
                break;
        }

        return colorResId;
    }

    /**
     * Day lists for each month length. showDatePicker refills them each time it opens, and
     * updateDayList switches the day wheel between them.
     */
    public List<String> days28 = new ArrayList<>();
    public List<String> days29 = new ArrayList<>();
    public List<String> days30 = new ArrayList<>();
    public List<String> days31 = new ArrayList<>();

    public final void showDatePicker() {
        tempYear = year;
        tempMonth = month;
        tempDay = day;
        // The bind step appends to these shared lists, so without clearing them each reopening of
        // the picker would repeat every day number.
        if (!days28.isEmpty()) {
            days28.clear();
        }
        if (!days29.isEmpty()) {
            days29.clear();
        }
        if (!days30.isEmpty()) {
            days30.clear();
        }
        if (!days31.isEmpty()) {
            days31.clear();
        }
        // Created fresh on each call and captured by the bind and listener callbacks of this one
        // sheet.
        List<String> year_list = new ArrayList<>();
        List<String> month_list = new ArrayList<>();
        List<String> max_month_list = new ArrayList<>();
        List<String> max_day_list = new ArrayList<>();

        AnyLayer.with(requireContext())
                .contentView(R.layout.dialog_select_birth)

                .backgroundColorInt(ContextCompat.getColor(requireContext(), R.color.black_60))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.iv_dialog_close, R.id.rl_dialog_dismiss)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        for (int i = 1901; i <= maxYear; i++) {
                            year_list.add(i + "");
                        }
                        for (int i = 1; i < 13; i++) {
                            month_list.add(i + "");
                        }
                        for (int i = 1; i < 32; i++) {
                            days31.add(i + "");
                        }
                        for (int i = 1; i < 31; i++) {
                            days30.add(i + "");
                        }
                        for (int i = 1; i < 30; i++) {
                            days29.add(i + "");
                        }
                        for (int i = 1; i < 29; i++) {
                            days28.add(i + "");
                        }
                        // In the current year, these shortened lists replace the full month list
                        // and the current month's day list, so nothing after today can be scrolled
                        // to.
                        for (int i = 1; i <= maxMonth; i++) {
                            max_month_list.add(i + "");
                        }
                        for (int i = 1; i <= maxDay; i++) {
                            max_day_list.add(i + "");
                        }
                        WheelPicker wheelPicker_year = anyLayer.getView(R.id.wheelpicker_year);
                        WheelPicker wheelPicker_month = anyLayer.getView(R.id.wheelpicker_month);
                        WheelPicker wheelPicker_day = anyLayer.getView(R.id.wheelpicker_day);
                        wheelPicker_year.setData(year_list);
                        wheelPicker_year.setSelectedItemPosition(tempYear - 1901);
                        // The wheels are filled to match the committed date: limited lists when it
                        // falls in the current year and month, otherwise the full month list and
                        // that month's day list.
                        if (tempYear == maxYear) {
                            wheelPicker_month.setData(max_month_list);
                            if (tempMonth == maxMonth) {
                                wheelPicker_day.setData(max_day_list);
                            } else {
                                updateDayList(wheelPicker_day, tempMonth);
                            }
                        } else {
                            wheelPicker_month.setData(month_list);
                            updateDayList(wheelPicker_day, tempMonth);
                        }
                        wheelPicker_month.setSelectedItemPosition(tempMonth - 1);
                        // Selections are made only after setData, because positions refer to the
                        // list just set.
                        wheelPicker_day.setSelectedItemPosition(tempDay - 1);

                        wheelPicker_year.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                                tempYear = position + 1901;
                                if (tempYear == maxYear) {
                                    wheelPicker_month.setData(max_month_list);
                                    // Moving to the current year pulls the selection back inside
                                    // the limit. For example, with maxMonth 6, month 9 picked in
                                    // an earlier year becomes 6.
                                    if (tempMonth > maxMonth) {
                                        tempMonth = maxMonth;
                                    }
                                    if (tempMonth == maxMonth) {
                                        wheelPicker_day.setData(max_day_list);
                                        if (tempDay > maxDay) {
                                            tempDay = maxDay;
                                        }
                                    } else {
                                        updateDayList(wheelPicker_day, tempMonth);
                                    }
                                } else {
                                    wheelPicker_month.setData(month_list);
                                    updateDayList(wheelPicker_day, tempMonth);
                                }

                                // After the data is swapped, the wheels are moved back to the
                                // possibly clamped day and month.
                                wheelPicker_day.setSelectedItemPosition(tempDay - 1);
                                wheelPicker_month.setSelectedItemPosition(tempMonth - 1);
                            }
                        });
                        wheelPicker_month.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                                tempMonth = position + 1;
                                // updateDayList runs first and fixes the month length. The limited
                                // day list then replaces its result when the current year and
                                // month are selected.
                                updateDayList(wheelPicker_day, tempMonth);
                                if (tempYear == maxYear && tempMonth == maxMonth) {
                                    wheelPicker_day.setData(max_day_list);
                                    if (tempDay > maxDay) {
                                        tempDay = maxDay;
                                    }
                                }
                                wheelPicker_day.setSelectedItemPosition(tempDay - 1);
                            }
                        });
                        wheelPicker_day.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                                // Only this working value changes. The other wheels are not
                                // refilled when the day changes.
                                tempDay = position + 1;
                            }
                        });
                    }
                })
                .onClick(R.id.iv_dialog_select, (layer, view) -> {
                    // Confirming copies the working values into the committed date. Closing
                    // through iv_dialog_close or rl_dialog_dismiss leaves the committed date
                    // unchanged.
                    year = tempYear;
                    Log.e("asfaf", "yearS=" + year);
                    month = tempMonth;
                    day = tempDay; // 同步时间
                    updateDateTextViews();
                    layer.dismiss();
                })
                .show();
    }

    /**
     * The tempMonth parameter hides the field of the same name, while tempYear and tempDay are the
     * fields themselves. The method also lowers tempDay when the new month is shorter, for example
     * day 31 becomes 30 when switching to month 4.
     */
    public void updateDayList(WheelPicker wheelPicker_day, int tempMonth) {
        if (tempMonth == 1
                || tempMonth == 3
                || tempMonth == 5
                || tempMonth == 7
                || tempMonth == 8
                || tempMonth == 10
                || tempMonth == 12
        ) {
            wheelPicker_day.setData(days31);
        } else if (tempMonth == 2) {
            // 闰年2月29天，平年2月28天
            if ((tempYear % 4) == 0 && (tempYear % 100) != 0 || (tempYear % 400) == 0) {
                if (tempDay > 29) {
                    tempDay = 29;
                }
                wheelPicker_day.setData(days29);
            } else {
                if (tempDay > 28) {
                    tempDay = 28;
                }
                wheelPicker_day.setData(days28);
            }

        } else {
            if (tempDay > 30) {
                tempDay = 30;
            }
            wheelPicker_day.setData(days30);
        }
    }

    /**
     * The layout that BaseFragment inflates, which provides every view bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_water_general;
    }
}
