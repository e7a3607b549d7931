/*
 * Resolves a file system path for a Uri. It tries a direct file path first, then known document id
 * layouts, then a "_data" column query. It returns null whenever the query fails or yields no row.
 */
package com.belroVo.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtils {

    /** The file-system path behind a file:// or content:// Uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // The limit of 2 keeps colons inside the path part. "primary:Download/a.pdf" gives the
            // external storage path followed by /Download/a.pdf, while "ABCD-1234:x" gives
            // /storage/ABCD-1234/x.
            String[] id = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && id.length == 2)
                return ("primary".equalsIgnoreCase(id[0]) ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + id[0]) + "/" + id[1];
            // A "raw" document id already carries the full path after the colon.
            if ("raw".equals(id[0])) return id[1];
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document is looked up by its numeric id in the external MediaStore files
                // table.
                uri = MediaStore.Files.getContentUri("external");
                selection = "_id=?";
                args = new String[]{id[1]};
            }
        }
        // Any other Uri is queried as it stands. try-with-resources closes the cursor, and any
        // exception yields null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
