/*
 * Filters files during listing by accepting names that end in one of four image extensions.
 */
package com.belroVo.util;

import java.io.File;
import java.io.FileFilter;

public class ImageFileFilter implements FileFilter {

    public final String[] okFileExtensions =  new String[]{"jpg", "png", "gif","jpeg"};
    public File file;

    public ImageFileFilter(File file) {
        this.file = file;
    }

    @Override
    public boolean accept(File pathname) {
        for (String extension : okFileExtensions) {
            // Lower-casing makes the match case-insensitive, e.g. "Photo.JPG" becomes "photo.jpg"
            // and matches "jpg".
            if (pathname.getName().toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

}
