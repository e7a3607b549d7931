package com.belroVo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileOpen {

    /** Opens the file in an outside viewer picked by the MIME type of its extension. */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Takes the text after the last dot, in lower case, so "Report.PDF" yields "pdf". A name
        // with no dot uses the whole name as the extension.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        // a file:// Uri is handed out, which the default VM policy forbids from API 24
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer.
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type != null ? type : "*/*")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
