/*
 * Builds a rounded text bubble in a focusable PopupWindow at construction time. The bubble closes
 * on a tap on itself, or on a touch outside it. show can be called once the anchor is attached to
 * a window.
 */
package com.belroVo.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A help bubble with the given text, shown below its anchor; a tap anywhere closes it. */
public class ChromeHelpPopup {
    private final PopupWindow window;

    public ChromeHelpPopup(Context context, String text) {
        // Converts 10 dp to pixels, so a density of 2.0 gives 20 px, which serves as both the
        // padding and the corner radius.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xEE333333);
        bubble.setCornerRadius(pad);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(pad, pad, pad, pad);
        view.setBackground(bubble);
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent window background lets only the rounded bubble show. Together with
        // outside-touchable, a touch outside the bubble dismisses it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        view.setOnClickListener(v -> window.dismiss());
    }

    public void show(View anchor) {
        // Places the bubble below the anchor, aligned with its left edge.
        window.showAsDropDown(anchor);
    }
}
