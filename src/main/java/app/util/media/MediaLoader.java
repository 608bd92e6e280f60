package app.util.media;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore, newest first, grouped into folders.
 */
public class MediaLoader {
    private final Activity activity;

    public MediaLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Folder 0 holds every image, led by the camera cell's placeholder (path null); then one
     * folder per album. With no images the list is empty. Videos are not listed by this app.
     */
    public void loadFolders(boolean images, boolean videos, FolderLoadCallback callback) {
        List<MediaSelectorFolder> folders = new ArrayList<>();
        if (images) {
            MediaSelectorFolder all = new MediaSelectorFolder();
            all.name = "所有图片";
            all.images.add(new MediaSelectorFolder.MediaFile(null));
            Map<String, MediaSelectorFolder> albums = new LinkedHashMap<>();
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String album = cursor.getString(1);
                    all.images.add(new MediaSelectorFolder.MediaFile(path));
                    MediaSelectorFolder folder = albums.get(album);
                    if (folder == null) {
                        folder = new MediaSelectorFolder();
                        folder.name = album;
                        albums.put(album, folder);
                    }
                    folder.images.add(new MediaSelectorFolder.MediaFile(path));
                }
            }
            if (all.images.size() > 1) {
                folders.add(all);
                folders.addAll(albums.values());
            }
        }
        callback.onLoaded(folders);
    }
}
