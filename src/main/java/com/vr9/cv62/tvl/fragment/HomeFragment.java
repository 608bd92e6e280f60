/*
 * Drives the home screen. Four entry tiles each record an entry route in preferences, track it for
 * new users, and open a dialog offering the camera or the album. The camera path requests camera
 * and storage permissions, has the system camera write temp.png under camera2, and on RESULT_OK
 * for request 100 saves that path as customBg and opens WaterPhotoActivity with any EXIF rotation.
 * The album path requests storage and opens PhotoActivity. Red badges for a new version or an
 * unseen privacy policy, and a two-column grid of fifteen sample images, fill the rest.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.PhotoActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;
import com.vr9.cv62.tvl.WaterPhotoActivity;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseFragment;

import com.blankj.utilcode.util.AppUtils;
import app.adapter.BookShowAdapter;
import app.util.AppHelper;
import app.util.DialogHelper;
import app.util.EventTracker;
import app.util.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {

    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_setting)
    public ImageView iv_setting;
    @BindView(R.id.cl_home_camera)
    public ConstraintLayout cl_home_camera;
    @BindView(R.id.iv_home_photo)
    public ImageView iv_home_photo;
    @BindView(R.id.iv_home_photo_card)
    public ImageView iv_home_photo_card;
    @BindView(R.id.iv_home_photo_friend)
    public ImageView iv_home_photo_friend;
    @BindView(R.id.tv_app_name)
    public TextView tv_app_name;
    @BindView(R.id.rv_book_show)
    public RecyclerView rv_book_show;

    /**
     * Permissions of the latest request, reassigned by openPhotoPicker and
     * requestCameraAndStorage.
     */
    public String[] permissions;

    /**
     * Empty until openCamera sets it; onActivityResult ignores request 100 while it is still
     * empty.
     */
    public String photoPath = "";

    /**
     * Filled by setupBookShow; each call appends fifteen ids, so a second call would list thirty.
     */
    public ArrayList<Integer> bookIcons = new ArrayList<>();
    public BookShowAdapter adapter;
    /**
     * Label for the chosen tile, reset to empty on every click so the falling-through cases below
     * set it only once.
     */
    public String intoRoadName = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        addScaleTouch(iv_setting);
        addScaleTouch2(cl_home_camera);
        addScaleTouch2(iv_home_photo);
        addScaleTouch2(iv_home_photo_friend);
        addScaleTouch2(iv_home_photo_card);
        // Runs before onResume, so when an update is pending the privacy dot is already hidden and
        // onResume leaves it alone.
        showNewUpdateBadge();

        tv_app_name.setText(AppUtils.getAppName());

        setupBookShow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results can arrive after the fragment is detached, when requireContext would throw, so
        // they are dropped.
        if (!isAdded()) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // 100 is the code openCamera passes to startActivityForResult, and photoPath is the
            // file the camera wrote.
            if (requestCode == 100 && !photoPath.equals("")) {
                // The photo path is saved as customBg before WaterPhotoActivity starts.
                PreferenceUtil.put("customBg", photoPath);
                Intent newActivity = new Intent(requireContext(), WaterPhotoActivity.class);
                int degree = readExifRotation(photoPath);
                // Any rotation (90, 180 or 270) is passed on; an upright photo sends no "degree".
                if (degree != 0) {
                    newActivity.putExtra("degree", degree);
                }
                startActivity(newActivity);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 没有更新版本, 判断隐私政策是否需要显示红点
        if (!App.isOldUpdate) {
            // The dot shows whenever the configured PrivacyPolicy value differs from the one saved
            // locally; for example, saved "2" against configured "3" shows it, and equal values
            // hide it.
            String item = PreferenceUtil.getString("PrivacyPolicy", "");
            viewTag.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(item) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 显示新版本红点
     */
    public final void showNewUpdateBadge(){
        Log.e("afafsas0", "App.isOldUpdate=" + App.isOldUpdate);
        // With no pending update nothing changes; otherwise the privacy dot becomes INVISIBLE,
        // keeping its space, and the update badge appears in its place.
        if(!App.isOldUpdate){
            return;
        }
        viewTag.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.cl_home_camera, R.id.iv_home_photo, R.id.iv_home_photo_card, R.id.iv_home_photo_friend, R.id.iv_setting})
    public void onViewClicked(View view) {
        // A quick repeated tap, as judged by isFastClick, is ignored so only one dialog or screen
        // opens.
        if (isFastClick()) {
            return;
        }
        // Cleared so that the first case reached in the fall-through below decides the route.
        intoRoadName = "";
        switch (view.getId()) {
            case R.id.iv_setting:
                startActivity(new Intent(requireContext(), SettingActivity.class));
                break;
            // The case has no break: each tile case falls through all the cases after it, and each
            // sets the route only while the label is empty, so the first case reached wins.
            // Tapping iv_home_photo sets 照片加水印 and "two"; the later checks then skip, and the
            // dialog opens.
            case R.id.cl_home_camera:
                if (intoRoadName.equals("")) {
                    intoRoadName = "拍照加水印";
                    PreferenceUtil.put("intoRoad", "one");
                }

            case R.id.iv_home_photo:
                if (intoRoadName.equals("")) {
                    intoRoadName = "照片加水印";
                    PreferenceUtil.put("intoRoad", "two");
                }
            case R.id.iv_home_photo_friend:
                if (intoRoadName.equals("")) {
                    intoRoadName = "微商水印";
                    PreferenceUtil.put("intoRoad", "three");
                }
            case R.id.iv_home_photo_card:
                if (intoRoadName.equals("")) {
                    intoRoadName = "外勤打卡";
                    PreferenceUtil.put("intoRoad", "four");
                }

                // Tracking is sent only for users flagged newUser, with the route label as the
                // extra value.
                if (PreferenceUtil.getBoolean("newUser", false)) {
                    EventTracker.trackEventWithExtra(requireContext(), "008-1.30600.0-new4", "report", intoRoadName);
                }

                // Both choices read the route stored above; the permission keys built below append
                // it, as in camera1two.
                DialogHelper.showPictureDialog(requireContext(), new DialogHelper.PictureChoiceListener() {
                    @Override
                    public void onTakePhoto() {
                        requestCameraAndStorage();
                    }

                    @Override
                    public void onPickAlbum() {
                        openPhotoPicker();
                    }
                });
                break;
        }
    }

    /**
     * 跳转选图页
     */
    public final void openPhotoPicker() {
        // The request key is storage1 plus the stored route, defaulting to one, as in
        // storage1three; 1033 is the request code passed along.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionHelper.requestPermissions(requireContext(), "storage1" + PreferenceUtil.getString("intoRoad","one"), 1033, "存储权限:申请存储权限打开系统相册选取图片进行加水印处理", permissions, new PermissionHelper.ResultCallback() {
            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) {
                    // The picture dialog closes only on a grant; on a denial it stays open and a
                    // toast points to the system settings.
                    DialogHelper.dismissCurrentDialog();
                    startActivity(new Intent(requireContext(), PhotoActivity.class));
                } else {
                    AppHelper.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                }
            }
        });
    }

    /**
     * 申请相机和存储权限
     */
    public final void requestCameraAndStorage() {
        // All three permissions are requested together, while the two subsets below only choose
        // the tip and denial texts.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        String[] storagePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        String[] cameraPermission = new String[]{Manifest.permission.CAMERA};
        String tip = "";
        // The tip names whichever of camera and storage is missing; with both already granted it
        // is empty.
        if (!PermissionHelper.hasPermissions(requireContext(), storagePermission) && !PermissionHelper.hasPermissions(requireContext(), cameraPermission)) {
            tip = "相机权限：打开系统相机对拍摄的图片进行加水印处理\n存储权限:存储拍摄图片或打开系统相册选取图片进行加水印处理";
        } else if (!PermissionHelper.hasPermissions(requireContext(), storagePermission)) {
            tip = "存储权限:存储拍摄图片或打开系统相册选取图片进行加水印处理";
        } else if (!PermissionHelper.hasPermissions(requireContext(), cameraPermission)) {
            tip = "相机权限：打开系统相机对拍摄的图片进行加水印处理";
        } else {
            tip = "";
        }
        // The key is camera1 plus the stored route, mirroring the album key, with request code
        // 1013.
        PermissionHelper.requestPermissions(requireContext(), "camera1" + PreferenceUtil.getString("intoRoad","one"), 1013, tip, permissions, new PermissionHelper.ResultCallback() {
            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) {
                    DialogHelper.dismissCurrentDialog();
                    // The dialog is dismissed before the camera opens, so returning from the
                    // camera shows the home screen.
                    openCamera();
                } else {
                    // On a denial the toast names the permissions still missing, checked in the
                    // same order as the tip.
                    if (!PermissionHelper.hasPermissions(requireContext(), storagePermission) && !PermissionHelper.hasPermissions(requireContext(), cameraPermission)) {
                        AppHelper.showToast(requireContext(), "请到设置-应用-权限管理中开启存储相机权限");
                    } else if (!PermissionHelper.hasPermissions(requireContext(), storagePermission)) {
                        AppHelper.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                    } else if (!PermissionHelper.hasPermissions(requireContext(), cameraPermission)) {
                        AppHelper.showToast(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                    }
                }
            }
        });
    }

    public final void setupBookShow() {
        // Order here is display order; position 0 shows the first id added.
        bookIcons.add(R.mipmap.icon_book_show_17);
        bookIcons.add(R.mipmap.icon_book_show_1);
        bookIcons.add(R.mipmap.icon_book_show_3);
        bookIcons.add(R.mipmap.icon_book_show_4);
        bookIcons.add(R.mipmap.icon_book_show_12);
        bookIcons.add(R.mipmap.icon_book_show_16);
        bookIcons.add(R.mipmap.icon_book_show_14);
        bookIcons.add(R.mipmap.icon_book_show_27);
        bookIcons.add(R.mipmap.icon_book_show_19);
        bookIcons.add(R.mipmap.icon_book_show_30);
        bookIcons.add(R.mipmap.icon_book_show_2);
        bookIcons.add(R.mipmap.icon_book_show_6);
        bookIcons.add(R.mipmap.icon_book_show_10);
        bookIcons.add(R.mipmap.icon_book_show_23);
        bookIcons.add(R.mipmap.icon_book_show_26);

        adapter = new BookShowAdapter(requireContext(), bookIcons, new BookShowAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The tapped position, 0 to 14, is passed on as the index of the detail to show.
                DialogHelper.showPhotoDetail(requireContext(), position);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //指定每一个item的宽度占比
                if (position % 5 == 0) {
                    return 2;
                }
                return 1;
            }
        });
        rv_book_show.setLayoutManager(gridLayoutManager);
        rv_book_show.setAdapter(adapter);
    }

    public final void openCamera() {
        // Without a storage path there is nowhere to write the photo, so the camera is not
        // launched.
        if (AppHelper.getStoragePath().equals("")) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The same temp.png is reused, so each shot overwrites the previous one.
        photoPath = AppHelper.getStoragePath() + "/camera2/" + "temp.png";
        File dir = new File(AppHelper.getStoragePath() + "/camera2");
        // mkdirs also creates missing parents; the camera app cannot write into a folder that does
        // not exist.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 拍照后原图
        File fileSrc = new File(photoPath);
        // 兼容7.0
        Uri imageUri = getCameraUri(requireContext(), fileSrc);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The result comes back to onActivityResult under request code 100.
        startActivityForResult(intent, 100);
        // banAd is set to true right after each camera launch.
        PreferenceUtil.put("banAd", true);
    }

    /**
     * 将文件的路径转为uri
     *
     * @param file    文件的地址
     * @return 运行时可以访问的uri地址
     */
    public final Uri getCameraUri(Context context, File file) {
        // From API 24 a file Uri handed to another app throws FileUriExposedException, so a
        // FileProvider content Uri is used; its authority must match the provider declared as the
        // package name plus .fileprovider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Maps the EXIF orientation tag to the rotation needed for display: 0, 90, 180 or 270.
     * Flipped, transposed or undefined tags, a null path and an IOException all give 0, so callers
     * treat the photo as upright.
     */
    public int readExifRotation(String path) {
        int degree = 0;
        if (path == null) {
            return 0;
        }

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (attribute) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

}
