/*
 * MediaLoader hands its finished folder list, possibly empty, to this callback.
 */
package app.util.media;

import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import java.util.List;

public interface FolderLoadCallback {
    void onLoaded(List<MediaSelectorFolder> folders);
}
