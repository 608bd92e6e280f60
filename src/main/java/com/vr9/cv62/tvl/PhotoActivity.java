/*
 * Lets the user pick one photo from the device album in a three-column grid and hand it on. The
 * album is read on a background thread by MediaLoader. The images of the first folder it returns
 * fill the shared photos list behind the grid, and the title opens a folder popup that refills
 * that list from another folder. A tap in the grid records the path in selectedPath. Confirming
 * stores that path under "customBg", then either opens WaterPhotoActivity or returns the path to
 * the caller, depending on sourceType. An event of type 3 closes the page.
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
public class PhotoActivity extends com.vr9.cv62.tvl.base.BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_sure)
    public ImageView iv_sure;
    @BindView(R.id.rc_all_photo)
    public RecyclerView rc_all_photo;
    @BindView(R.id.tv_get_title)
    public TextView tv_get_title;
    /**
     * The list handed to the adapter. loadFolderPhotos and loadPhotosOfFolder change it in place
     * and then call notifyDataSetChanged.
     */
    public ArrayList<PhotoInfo> photos = new ArrayList<>();
    public MediaLoader mediaLoader = new MediaLoader(this);
    @BindView(R.id.tv_loading_tips)
    public TextView tv_loading_tips;
    public FolderPopup folderPopup;
    /**
     * Null until the first load delivers a non-empty result, and showFolderPopup does nothing
     * while it is null; results after the first are appended.
     */
    public List<MediaSelectorFolder> folders;
    public PhotoAdapter adapter;
    /**
     * Empty means nothing has been picked, and the confirm button then only shows a toast.
     */
    public String selectedPath = "";
    // 0打开写水印页，1把选中的路径返回给调用页
    public int sourceType = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch(iv_sure);
        addScaleTouch(tv_get_title);

        setupRecyclerView();

        // sourceType changes only when a "type" extra is present: "local" or "head" gives 1, any
        // other value gives 0, and a missing extra keeps the default 0.
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            if (type != null) {
                if (type.equals("local") || type.equals("head")) {
                    sourceType = 1;
                } else {
                    sourceType = 0;
                }
            }
        }
        // The album is read off the main thread, so the callback below posts every view change,
        // and the change to the grid's list, back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                loadFolderPhotos();
            }
        }.start();

        // Type 3 is what SaveActivity's home button posts, so going home from the save page closes
        // this picker too.
        createEventBus(event -> {
            if (event.getType() == 3) {
                finish();
            }
        });
    }

    public final void setupRecyclerView() {
        // The adapter's callback only stores the tapped path, and a later tap replaces it.
        adapter = new PhotoAdapter(this, photos, path -> selectedPath = path);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rc_all_photo.setLayoutManager(layoutManager);
        rc_all_photo.setAdapter(adapter);
    }

    /**
     * 加载相册照片，在子线程中调用
     */
    public final void loadFolderPhotos() {
        mediaLoader.loadFolders(true, false, new FolderLoadCallback() {
            @Override
            public void onLoaded(List<MediaSelectorFolder> allImageFolder) {
                if (allImageFolder != null && allImageFolder.size() > 0) {
                    // The first delivered list is kept as the folders object itself, so index 0
                    // stays the first folder of the first result even after later results are
                    // appended.
                    if (folders == null) {
                        folders = allImageFolder;
                    } else {
                        folders.addAll(allImageFolder);
                    }

                    // The loop starts at index 1, so folder 0's first image is never listed; for
                    // example, 5 images give at most 4 grid entries.
                    final List<PhotoInfo> loaded = new ArrayList<>();
                    for (int i = 1; i < folders.get(0).images.size(); i++) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPath(folders.get(0).images.get(i).path);
                        photoInfo.setIsSelect(0);
                        photoInfo.setTest(false);
                        // Null paths and paths containing "jpush_uid" are dropped here, and by
                        // loadPhotosOfFolder when folder 0 is chosen again.
                        if (folders.get(0).images.get(i).path != null && !folders.get(0).images.get(i).path.contains("jpush_uid")) {
                            loaded.add(photoInfo);
                        }
                    }

                    // If every path is filtered out, nothing is posted, and the loading tip stays
                    // visible with its original text.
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
                            // UI线程中更新UI
                            if (tv_loading_tips != null) {
                                tv_loading_tips.setText("当前相册没有照片，先去拍摄~");
                            }
                        }
                    });
                }
            }

        });
    }

    @OnClick({R.id.iv_close, R.id.iv_sure, R.id.tv_get_title})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before any branch runs, including close.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_sure:
                if (selectedPath.equals("")) {
                    AppHelper.showToast(this, "请选择一张图片");
                    return;
                }
                // The path is saved under "customBg" for both source types, before the branch.
                PreferenceUtil.put("customBg", selectedPath);

                // Here the picker stays open under WaterPhotoActivity. It is closed later by the
                // type-3 event.
                if (sourceType == 0) {
                    Intent intent = new Intent(this, WaterPhotoActivity.class);
                    startActivity(intent);
                } else if (sourceType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("path", selectedPath);
                    // The caller receives result code 121 with the chosen path under the "path"
                    // extra.
                    setResult(121, intent);
                    finish();
                }

                break;
            case R.id.tv_get_title:
                showFolderPopup(view);
                break;
        }
    }

    public final void showFolderPopup(View view) {
        // The popup takes folders as they stand at the first tap after loading and is then
        // reused. Later taps only toggle whether it is showing; a tap before loading does nothing.
        if (folders == null) {
            return;
        }
        if (folderPopup == null) {
            folderPopup = new FolderPopup(this, folders);
            folderPopup.setOnItemClickListener(new FolderPopup.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull View parentView, int position) {
                    loadPhotosOfFolder(position);
                }
            });
            folderPopup.show(view);
        } else {
            // Once built, the popup is only toggled: a tap while it is showing dismisses it, and
            // otherwise it is shown again.
            if (folderPopup.getPopupWindow().isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show(view);
            }
        }
    }

    public final void loadPhotosOfFolder(int position) {
        // The list is cleared so the grid shows only the chosen folder, but selectedPath is kept,
        // so a path picked in the previous folder can still be confirmed.
        photos.clear();
        tv_get_title.setText(folders.get(position).name);
        if (position == 0) {
            // Folder 0 skips its first entry and drops null and "jpush_uid" paths, as in
            // loadFolderPhotos. Every other folder lists all of its images.
            for (int i = 1; i < folders.get(position).images.size(); i++) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath(folders.get(position).images.get(i).path);
                photoInfo.setIsSelect(0);
                photoInfo.setTest(false);
                if (folders.get(position).images.get(i).path != null && !folders.get(position).images.get(i).path.contains("jpush_uid")) {
                    photos.add(photoInfo);
                }
            }
        } else {
            // Here there is no null or "jpush_uid" filter and no skipped first entry, so a folder
            // of 4 images gives 4 entries.
            for (int i = 0; i < folders.get(position).images.size(); i++) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath(folders.get(position).images.get(i).path);
                photoInfo.setIsSelect(0);
                photoInfo.setTest(false);
                photos.add(photoInfo);
            }
        }
        // This runs from the popup's item click, so it changes the list and notifies on the UI
        // thread.
        adapter.notifyDataSetChanged();
    }
}
