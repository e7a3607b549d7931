/*
 * Static helpers for networking, text, files and small UI tasks. Every HTTP call ends in the
 * private send method, which writes an optional request body and then reads the whole response as
 * UTF-8 text. The public POST variants differ only in the Content-Type they pass and in how they
 * build the body bytes. multipartRequest builds its entire multipart body in memory before sending
 * it. All network methods block the calling thread until the response is fully read; LinkUtil
 * calls excuteGet from a worker thread.
 */
package com.belroVo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * Matches an opening or closing tag whose name starts with a letter, such as "<b>" or "</p>".
     * Text like "a < b" or "<3" does not match, so angle brackets in plain text are not taken as
     * HTML.
     */
    private static final Pattern HTML_TAG = Pattern.compile("</?[a-zA-Z][^>]*>");
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([\\w-]{11})");

    /** GET of a URL that already holds its (un-encoded) query; null when the request fails. */
    public static String excuteGet(String url) {
        // Any failure ends here as null, including an HTTP error status, because getInputStream
        // throws for it. The caller therefore cannot tell an error status from a network failure.
        try {
            return send(url, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike excuteGet, this method and the other POST variants let the IOException reach the
     * caller.
     */
    public static String excuteJsonPost(JSONObject body, String url) throws IOException {
        return postData(body.toString(), url);
    }

    public static String postData(String json, String url) throws IOException {
        return send(url, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends exactly the same request as postData.
     */
    public static String postForSplashData(String json, String url) throws IOException {
        return postData(json, url);
    }

    /**
     * The form must already be URL-encoded as "k=v&k=v"; it is sent unchanged.
     */
    public static String postFormData(String url, String form) throws IOException {
        return send(url, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
    }

    /** Each "k=v" of the form becomes a text part, then the file goes under filePart. */
    public static String multipartRequest(String url, String form, String filePath, String filePart, boolean unused) throws IOException {
        // The boundary is built from the current time, and the part contents must not contain it.
        String boundary = "----belroVo" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each field is split at the first "=" only, so "a=b=c" becomes name "a" with value "b=c".
        // A field with no "=" gets an empty value. Values are written as they are, with no
        // URL-decoding.
        for (String field : form.split("&")) {
            String[] kv = field.split("=", 2);
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv[0] + "\"\r\n\r\n"
                    + (kv.length > 1 ? kv[1] : "") + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        File file = new File(filePath);
        // The content type is guessed from the file extension, for example "photo.png" gives
        // image/png. An unknown extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + filePart + "\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // The whole file is read into the in-memory body before any byte is sent.
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        // The final boundary carries the extra trailing "--" that marks the end of the multipart
        // body.
        out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return send(url, "multipart/form-data; boundary=" + boundary, out.toByteArray());
    }

    /**
     * Only spaces in the URL are escaped, to %20; the rest must already be valid. Without a body
     * the connection keeps its default method, GET.
     */
    private static String send(String url, String type, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", type);
                // The output stream is closed before the response is read, which completes the
                // request body first.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, out);
            }
            return out.toString("UTF-8");
        } finally {
            // The connection is disconnected in finally, so it is released even when reading
            // throws.
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream; each pass copies up to 8192 bytes.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
    }

    public static boolean validateFile(String path) {
        // Returns false for null, for a missing path and for a directory.
        return path != null && new File(path).isFile();
    }

    public static boolean hasHTMLTags(String text) {
        return HTML_TAG.matcher(text).find();
    }

    public static String getVideoIdFromYoutubeUrl(String url) {
        Matcher m = YOUTUBE_ID.matcher(url);
        // Returns an empty string rather than null when the URL has no id.
        return m.find() ? m.group(1) : "";
    }

    public static void hideSoftKeyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void exitDialog(final Activity activity) {
        // Yes finishes the activity. No has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", null)
                .show();
    }

    /** "name (count)" with the count in bold. */
    public static CharSequence getStringData(Context context, String name, String count) {
        // name and count go into the HTML unescaped, so a "<" or "&" in them is read as markup.
        // For example, ("Ideas", "3") shows "Ideas (3)" with "(3)" in bold.
        return Html.fromHtml(name + " <b>(" + count + ")</b>");
    }

    public static CharSequence getStringDataNormal(String name) {
        return Html.fromHtml(name);
    }
}
