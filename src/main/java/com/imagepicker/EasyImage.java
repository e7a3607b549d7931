/*
 * Starts a camera capture, a gallery pick or a document pick under its own request code, then
 * turns the matching result into local files and reports them through DefaultCallback. The camera
 * writes straight into cameraFile. Gallery and document results arrive as content URIs, and each
 * one is copied into the cache directory. If the builder enabled it, camera and gallery files are
 * then copied into a public Pictures subfolder. cameraFile is set by openCameraForImage and read
 * by handleActivityResult, so the camera result must be handled by the same instance that opened
 * the camera.
 */
package com.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the camera, the gallery or the document picker and hands the result back as local files.
 * Its request codes stay clear of the callers' own (0, 1, 2, 8, 100, 111).
 */
public class EasyImage {
    /**
     * handleActivityResult maps each of these three codes to a MediaSource; for any other code it
     * returns without calling the callback.
     */
    static final int REQ_CAMERA = 7451, REQ_GALLERY = 7452, REQ_DOCUMENTS = 7453;

    private final boolean copyToPublicGallery;
    private final String folderName;
    /**
     * This is replaced on every openCameraForImage call. If a camera result reaches an instance
     * that never opened the camera, this is still null, and the exception that follows is reported
     * through onImagePickerError.
     */
    private File cameraFile;

    private EasyImage(boolean copyToPublicGallery, String folderName) {
        this.copyToPublicGallery = copyToPublicGallery;
        this.folderName = folderName;
    }

    /**
     * The defaults are no public copy and the folder name "EasyImage".
     */
    public static class Builder {
        private boolean copyToPublicGallery;
        private String folderName = "EasyImage";

        public Builder(Context context) {
        }

        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            copyToPublicGallery = copy;
            return this;
        }

        /**
         * The name becomes a subfolder of the public Pictures directory, and it is used only when
         * the public copy is enabled.
         */
        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(copyToPublicGallery, folderName);
        }
    }

    public void openCameraForImage(@NonNull Activity activity) {
        // The name is built from the current millisecond, for example IMG_1700000000000.jpg, so
        // two calls in the same millisecond reuse one file. getUriForFile throws
        // IllegalArgumentException unless a FileProvider with authority "<package>.fileprovider"
        // covers this directory.
        cameraFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile)), REQ_CAMERA);
    }

    public void openGallery(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_GALLERY);
    }

    public void openDocuments(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), REQ_DOCUMENTS);
    }

    /**
     * Does nothing for request codes that are not its own.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, @NonNull Activity activity, @NonNull DefaultCallback callback) {
        // For example, 7452 yields GALLERY, and 9999 yields null, which means the result belongs
        // to someone else.
        MediaSource source = requestCode == REQ_CAMERA ? MediaSource.CAMERA_IMAGE
                : requestCode == REQ_GALLERY ? MediaSource.GALLERY
                : requestCode == REQ_DOCUMENTS ? MediaSource.DOCUMENTS : null;
        if (source == null) {
            return;
        }
        // A cancelled or failed activity result gets onCanceled only; data may be null here and is
        // never touched.
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source);
            return;
        }
        List<MediaFile> files = new ArrayList<>();
        try {
            if (source == MediaSource.CAMERA_IMAGE) {
                // The camera can report RESULT_OK without writing the file; that case reaches the
                // callback as a FileNotFoundException through onImagePickerError.
                if (!cameraFile.exists()) {
                    throw new FileNotFoundException(cameraFile.getPath());
                }
                files.add(new MediaFile(cameraFile));
            } else if (data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    files.add(new MediaFile(copyToCache(activity, clip.getItemAt(i).getUri())));
                }
            } else {
                // A null data Intent throws NullPointerException here, which the catch below turns
                // into an error callback.
                files.add(new MediaFile(copyToCache(activity, data.getData())));
            }
            // Each file is copied under its own name into Pictures/<folderName>, replacing any
            // file of that name already there. The result of mkdirs is ignored; if the folder is
            // missing, the FileOutputStream fails and the error is reported.
            if (copyToPublicGallery && source != MediaSource.DOCUMENTS) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                dir.mkdirs();
                for (MediaFile file : files) {
                    copy(new FileInputStream(file.getFile()), new File(dir, file.getFile().getName()));
                }
            }
        } catch (Exception e) {
            // The error callback replaces the success callback entirely: files already copied to
            // the cache are not delivered, even when only the public copy failed.
            callback.onImagePickerError(e, source);
            return;
        }
        // The array holds one entry per picked item, in pick order.
        callback.onMediaFilesPicked(files.toArray(new MediaFile[0]), source);
    }

    /**
     * Copies the content under its display name into the cache directory.
     */
    private static File copyToCache(Context context, Uri uri) throws IOException {
        // The display name is preferred; the URI's last path segment is the fallback when the
        // provider gives no name.
        String name = null;
        // query may return a null cursor. try-with-resources skips close for null, and the null
        // check keeps name null in that case.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        // Wrapping the name in a File and taking getName keeps only its last component, so
        // "a/b.jpg" becomes cacheDir/b.jpg. Two picks with the same display name share one cache
        // file, with the later copy replacing the earlier. If both name sources are null, new
        // File(null) throws NullPointerException.
        File file = new File(context.getCacheDir(), new File(name != null ? name : uri.getLastPathSegment()).getName());
        copy(context.getContentResolver().openInputStream(uri), file);
        return file;
    }

    /**
     * Both streams are closed on return or failure, including the input stream the caller passed
     * in.
     */
    private static void copy(InputStream in, File to) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
            // never returns 0.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
