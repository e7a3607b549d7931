/*
 * Holds one File that EasyImage produced: the camera file or a copy in the cache directory.
 */
package com.imagepicker;

import java.io.File;

/**
 * A picked or captured file, held in the app's own storage.
 */
public class MediaFile {
    private final File file;

    public MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
