/*
 * Requests the next page when the last visible row comes within five rows of the end of the list.
 * It then stays blocked until the item count grows past the count it saw at the request. Nothing
 * happens until the user scrolls, because it reacts only to scroll events.
 */
package com.belroVo.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page (the list holds page 1, so first 2) when the last rows come into view.
 * No further call until the item count grows, so an empty page ends the loading.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int current_page = 1;
    private int requestedAt;
    private boolean loading;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // With a request made at 20 rows, a page of 10 brings the total to 30, which exceeds 20
        // and clears the block. An empty page leaves the total at 20, so the block stays on.
        if (loading && total > requestedAt) loading = false;
        // With 20 rows, a last visible position of 15 gives 15 + 5 >= 20, which fires. The total >
        // 0 check stops an empty list from requesting.
        if (!loading && total > 0 && layoutManager.findLastVisibleItemPosition() + THRESHOLD >= total) {
            loading = true;
            requestedAt = total;
            onLoadMore(++current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
