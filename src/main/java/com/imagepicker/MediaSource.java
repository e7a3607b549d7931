/*
 * Identifies which picker produced a result. EasyImage derives it from the request code and skips
 * the public gallery copy only for DOCUMENTS.
 */
package com.imagepicker;

public enum MediaSource {
    CAMERA_IMAGE, GALLERY, DOCUMENTS
}
