/*
 * Shows its items one at a time. start reads how many items are already done under the sequence id
 * and shows the item at that index. When that item is dismissed, start stores the count plus one
 * and calls itself again for the next item. Items must be added before start, and they appear in
 * the order they were added.
 */
package com.calsavia;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its items one after another. The number already shown is kept under the sequence id, so
 * each item is shown once until MaterialShowcaseView.resetAll.
 */
public class MaterialShowcaseSequence {
    private final SharedPreferences prefs;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        prefs = MaterialShowcaseView.prefs(activity);
        this.sequenceId = sequenceId;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        // Example: with 3 items and a stored 1, the item at index 1 is shown. After its dismissal
        // 2 is stored and index 2 is shown. After that 3 is stored and nothing more appears.
        int shown = prefs.getInt(sequenceId, 0);
        if (shown < items.size()) {
            items.get(shown).show(() -> {
                // apply updates the in-memory preferences at once, so the recursive start reads
                // the new count even before the write reaches disk.
                prefs.edit().putInt(sequenceId, shown + 1).apply();
                start();
            });
        }
    }
}
