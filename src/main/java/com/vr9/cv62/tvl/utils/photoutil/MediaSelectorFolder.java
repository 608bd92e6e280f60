package com.vr9.cv62.tvl.utils.photoutil;

import java.util.ArrayList;
import java.util.List;

/**
 * One album folder: its name and its images.
 */
public class MediaSelectorFolder {
    public String name;
    public List<MediaFile> images = new ArrayList<>();

    public static class MediaFile {
        public String path;

        public MediaFile(String path) {
            this.path = path;
        }
    }
}
