/*
 * Finds links in text and builds link previews. getLinkPreview fetches the page with
 * Util.excuteGet on its own thread. It then reads og: meta tags using regular expressions, falling
 * back to the <title> text for the title, and passes a LinkPreview to the listener. It also builds
 * YouTube thumbnail URLs. The class keeps no per-call state, so its single shared instance can
 * serve any caller.
 */
package com.belroVo.util.linkPreview;

import android.content.Context;
import android.text.Html;

import com.belroVo.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkUtil {
    private static final LinkUtil INSTANCE = new LinkUtil();
    private static final String YOUTUBE_IMAGE_HOST = System.getProperty("belrovo.youtube.image.host", "https://img.youtube.com");
    private static final Pattern LINK = Pattern.compile("(?i)\\b(?:https?://|www\\.)[^\\s<>\"]*[^\\s<>\".,;:!?'()\\[\\]]");
    private static final Pattern META = Pattern.compile("<meta\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * DOTALL lets a title span several lines, and the lazy match stops at the first </title>.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static LinkUtil getInstance() {
        return INSTANCE;
    }

    public static ArrayList<String> retrieveLinks(String text) {
        ArrayList<String> links = new ArrayList<>();
        Matcher m = LINK.matcher(text);
        while (m.find()) links.add(m.group());
        return links;
    }

    /** A link found without a scheme (it starts with "www.") gets https://; any other is returned as it is. */
    public static String withScheme(String link) {
        return link.startsWith("www.") ? "https://" + link : link;
    }

    public String getImageUrls(String youtubeId) {
        return YOUTUBE_IMAGE_HOST + "/vi/" + youtubeId + "/0.jpg";
    }

    /** Loads the page on a new thread and reports its og: tags to the listener from that thread. */
    public void getLinkPreview(Context context, final String url, final GetLinkPreviewListener listener) {
        new Thread(() -> {
            String link = url.matches("(?i)https?://.*") ? url : "http://" + url;
            String page = Util.excuteGet(link);
            // null covers every failure inside excuteGet.
            if (page == null) {
                listener.onFailed(new IOException("Cannot load " + link));
                return;
            }
            String title = meta(page, "og:title");
            Matcher m = TITLE.matcher(page);
            // og:title takes precedence. Otherwise the first <title> text is used, with entities
            // decoded and surrounding whitespace trimmed.
            if (title == null && m.find()) title = Html.fromHtml(m.group(1)).toString().trim();
            listener.onSuccess(new LinkPreview(link, title, meta(page, "og:description"), meta(page, "og:site_name"), meta(page, "og:image")));
        }).start();
    }

    private static String meta(String page, String property) {
        // The first meta tag whose property or name attribute equals the key, ignoring case,
        // supplies its content, with HTML entities decoded. The method returns null when no tag
        // matches.
        for (Matcher m = META.matcher(page); m.find(); ) {
            String tag = m.group();
            if (property.equalsIgnoreCase(attribute(tag, "property")) || property.equalsIgnoreCase(attribute(tag, "name")))
                return Html.fromHtml(attribute(tag, "content")).toString();
        }
        return null;
    }

    private static String attribute(String tag, String name) {
        // The attribute must follow whitespace and be quoted, and the \1 backreference requires
        // the same quote to close it. So content="A's" yields "A's". name goes into the regex
        // unescaped, so it must contain no regex metacharacters. A missing attribute gives "",
        // which never equals a key.
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*([\"'])(.*?)\\1", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(tag);
        return m.find() ? m.group(2) : "";
    }
}
