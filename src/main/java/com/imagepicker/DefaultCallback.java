/*
 * Receives the outcome of EasyImage.handleActivityResult. For each result it handles, exactly one
 * of these methods is called, always with the source.
 */
package com.imagepicker;

import androidx.annotation.NonNull;

public abstract class DefaultCallback {
    public abstract void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

    public abstract void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source);

    public abstract void onCanceled(@NonNull MediaSource source);
}
