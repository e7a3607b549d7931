/*
 * Receives the outcome of LinkUtil.getLinkPreview on its worker thread: onSuccess with the
 * preview, or onFailed when the page could not be loaded.
 */
package com.belroVo.util.linkPreview;

public interface GetLinkPreviewListener {
    void onSuccess(LinkPreview link);

    void onFailed(Exception e);
}
