package com.dropbox;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Stand-in for the Dropbox Chooser SDK: asks the Dropbox app to choose a file; the choice comes back
 * to onActivityResult with extras "link" (Uri), "name" (String) and "size" (long).
 */
public class DbxChooser {
    public static final String ACTION_CHOOSE = "com.dropbox.android.intent.action.CHOOSE";
    private final String appKey;
    private ResultType resultType = ResultType.FILE_CONTENT;

    /**
     * This stub has only FILE_CONTENT; the Dropbox Chooser SDK also offers PREVIEW_LINK and
     * DIRECT_LINK.
     */
    public enum ResultType { FILE_CONTENT }

    public DbxChooser(String appKey) {
        this.appKey = appKey;
    }

    public DbxChooser forResultType(ResultType resultType) {
        this.resultType = resultType;
        return this;
    }

    public void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(ACTION_CHOOSE).setPackage("com.dropbox.android")
                .putExtra("app_key", appKey).putExtra("result_type", resultType.name());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Dropbox is not installed", Toast.LENGTH_LONG).show();
        }
    }

    public static class Result {
        private final Intent intent;

        public Result(Intent intent) {
            this.intent = intent;
        }

        public Uri getLink() {
            return intent.getParcelableExtra("link");
        }

        public String getName() {
            return intent.getStringExtra("name");
        }

        public long getSize() {
            return intent.getLongExtra("size", -1);
        }
    }
}
