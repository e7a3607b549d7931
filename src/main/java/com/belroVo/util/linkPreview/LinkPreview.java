/*
 * Immutable value holding what was read from one page. link is the URL actually requested, with
 * the scheme LinkUtil may have added. The other fields come from the page's tags and may be null
 * when the page lacks them.
 */
package com.belroVo.util.linkPreview;

/** What a page says about itself; imageFile is the URL of its preview image. */
public class LinkPreview {
    /**
     * All five fields are set once, in the constructor.
     */
    private final String link, title, description, siteName, imageFile;

    public LinkPreview(String link, String title, String description, String siteName, String imageFile) {
        this.link = link;
        this.title = title;
        this.description = description;
        this.siteName = siteName;
        this.imageFile = imageFile;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getImageFile() {
        return imageFile;
    }
}
