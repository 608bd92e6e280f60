/*
 * Lets the user pick one image from the device's media folders in a three-column grid and passes
 * the chosen path on. initView builds the adapter, reads the "type" extra to set pickMode, then
 * scans folders on a background thread. loadFolders fills the shared photos list from the first
 * folder, and showFolder refills it when a folder is picked from the popup. The adapter's select
 * listener stores selectedPath. The confirm button saves that path under "customBg", then either
 * opens WaterPhotoActivity (pickMode 0) or returns the path as a result with code 121 (pickMode
 * 1).
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.PhotoInfo;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import app.adapter.PhotoAdapter;
import app.util.AppHelper;
import app.util.media.FolderLoadCallback;
import app.util.media.FolderPopup;
import app.util.media.MediaLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class SimplePhotoActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_sure)
    public ImageView iv_sure;
    @BindView(R.id.rc_all_photo)
    public RecyclerView rc_all_photo;
    @BindView(R.id.tv_get_title)
    public TextView tv_get_title;
    @BindView(R.id.tv_loading_tips)
    public TextView tv_loading_tips;

    public PhotoAdapter adapter;
    /**
     * This is the same list object given to the adapter, so it is changed in place with addAll or
     * clear and then followed by notifyDataSetChanged, never replaced.
     */
    public ArrayList<PhotoInfo> photos = new ArrayList<>();//包含所有图片的 PhotoInfo

    public MediaLoader loader = new MediaLoader(this);//媒体文件加载器
    public List<MediaSelectorFolder> folders;//文件夹集合
    /**
     * An empty string means nothing has been chosen yet, which the confirm click checks before
     * doing anything else.
     */
    public String selectedPath = "";
    /**
     * True while the background thread is inside loadFolders; the title click is ignored
     * meanwhile, so the folder popup is not opened mid-scan.
     */
    public boolean scanning;// 媒体扫描状态
    public FolderPopup folderPopup;//文件夹弹出框
    /**
     * Becomes 1 only when the "type" extra is "local" or "head"; any other value, or no extra,
     * keeps 0.
     */
    public int pickMode = 0;// 0为水印图片,1为头像等

    @Override
    public int getLayout() {
        return R.layout.activity_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch(iv_sure);
        addScaleTouch(tv_get_title);

        // Must run before the scan thread starts, since the runnable posted by loadFolders calls
        // adapter.notifyDataSetChanged.
        initAdapter();

        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            if (type != null) {
                if (type.equals("local") || type.equals("head")) {
                    pickMode = 1;
                }
            }
        }
        // 开启子线程进行本地媒体文件扫描
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanning = true;
                loadFolders();
                scanning = false;
            }
        }).start();

        // Only event type 3 closes the screen; other types are ignored.
        createEventBus(event -> {
            if (event.getType() == 3) {
                finish();
            }
        });
    }

    @OnClick({R.id.iv_close, R.id.iv_sure, R.id.tv_get_title})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close: {
                finish();
            }
            break;
            case R.id.iv_sure: {
                if (selectedPath.equals("")) {
                    AppHelper.showToast(this, "请选择一张图片");
                } else {
                    // The path is saved under "customBg" in both modes, before the branch on
                    // pickMode.
                    PreferenceUtil.put("customBg", selectedPath);
                    if (pickMode == 0) {
                        // No finish() here, so this screen stays open underneath; the type 3 event
                        // handler is what closes it later.
                        startActivity(new Intent(this, WaterPhotoActivity.class));
                    } else if (pickMode == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("path", selectedPath);
                        // The caller receives result code 121 and reads the path from the "path"
                        // extra.
                        setResult(121, intent);
                        finish();
                    }
                }
            }
            break;
            case R.id.tv_get_title: {
                if (scanning) {//加载中
                    return;
                }
                showFolderPopup(view);
            }
            break;
        }
    }

    public final void initAdapter() {
        // Each tap overwrites selectedPath, so the last tapped image is the one confirmed.
        adapter = new PhotoAdapter(this, photos, new PhotoAdapter.PhotoSelectListener() {
            @Override
            public void onSelect(String path) {
                selectedPath = path;
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rc_all_photo.setLayoutManager(manager);
        rc_all_photo.setAdapter(adapter);
    }

    public final void loadFolders() {
        // UI work in this callback, the change to the grid's list included, is posted with
        // runOnUiThread because the callback may arrive off the main thread.
        loader.loadFolders(true, false, new FolderLoadCallback() {
            @Override
            public void onLoaded(List<MediaSelectorFolder> list) {
                // A null or empty list goes to the else branch, which replaces the loading text
                // with the no-photos message.
                if (list != null && list.size() > 0) {
                    // The first result is kept as the list itself, and later results are appended,
                    // so folder 0 stays the one shown by default.
                    if (folders == null) {
                        folders = list;
                    } else {
                        folders.addAll(list);
                    }
                    final List<PhotoInfo> loaded = new ArrayList<>();
                    // Example: folder 0 with 5 images yields at most 4 entries (indices 1 to 4),
                    // fewer if any path is null or contains "jpush_uid".
                    for (int i = 1; i < folders.get(0).images.size(); i++) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPath(folders.get(0).images.get(i).path);
                        info.setIsSelect(0);
                        info.setTest(false);
                        if (folders.get(0).images.get(i).path != null && (!folders.get(0).images.get(i).path.contains("jpush_uid"))) {
                            loaded.add(info);
                        }
                    }
                    // If every entry was filtered out, nothing is posted and the loading tip stays
                    // visible.
                    if (loaded.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photos.addAll(loaded);
                                adapter.notifyDataSetChanged();
                                tv_loading_tips.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // tv_loading_tips is set to null by the view binding's unbind(), so
                            // this check avoids a crash if the screen has closed before the
                            // callback runs.
                            if (tv_loading_tips != null) {
                                tv_loading_tips.setText("当前相册没有照片，先去拍摄~");
                            }
                        }
                    });

                }
            }
        });
    }

    // 显示文件夹列表
    public final void showFolderPopup(View anchorView) {
        // The popup is built once, with the folders list as it is at the first click; later clicks
        // only toggle it shown or hidden.
        if (folderPopup == null) {
            folderPopup = new FolderPopup(this, folders);
            folderPopup.setOnItemClickListener(new FolderPopup.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull View view, int position) {
                    showFolder(position);
                }
            });
            folderPopup.show(anchorView);
        } else {
            if (folderPopup.getPopupWindow().isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show(anchorView);
            }
        }
    }

    public final void showFolder(int position) {
        // selectedPath is not cleared here, so a path chosen in a previously shown folder still
        // counts when confirming.
        photos.clear();
        tv_get_title.setText(folders.get(position).name);
        // Same rule as loadFolders(): the first folder starts at index 1 and skips null and
        // "jpush_uid" paths, and every other folder starts at 0.
        if (position == 0) {
            for (int i = 1; i < folders.get(position).images.size(); i++) {
                PhotoInfo info = new PhotoInfo();
                info.setPath(folders.get(position).images.get(i).path);
                info.setIsSelect(0);
                info.setTest(false);
                if (folders.get(position).images.get(i).path != null && (!folders.get(position).images.get(i).path.contains("jpush_uid"))) {
                    photos.add(info);
                }
            }
        } else {
            // Folders other than the first keep every image, including null paths, with no
            // filtering.
            for (int i = 0; i < folders.get(position).images.size(); i++) {
                PhotoInfo info = new PhotoInfo();
                info.setPath(folders.get(position).images.get(i).path);
                info.setIsSelect(0);
                info.setTest(false);
                photos.add(info);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
