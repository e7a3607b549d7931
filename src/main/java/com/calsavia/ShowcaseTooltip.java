/*
 * TextView with its own GradientDrawable background: white, with 16dp padding. Instances are made
 * through build and configured by chained methods that return this.
 */
package com.calsavia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.widget.TextView;

/**
 * Rounded text box shown beside the showcased view.
 */
public class ShowcaseTooltip extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    private ShowcaseTooltip(Context context) {
        super(context);
        background.setColor(Color.WHITE);
        setBackground(background);
        // Converts 16dp to pixels; at density 3 the padding is 48px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public static ShowcaseTooltip build(Context context) {
        return new ShowcaseTooltip(context);
    }

    public ShowcaseTooltip corner(int radius) {
        // The radius is in pixels and changes the background already attached, so the new corners
        // show at once.
        background.setCornerRadius(radius);
        return this;
    }

    public ShowcaseTooltip textColor(int color) {
        setTextColor(color);
        return this;
    }

    public ShowcaseTooltip text(String html) {
        // The text is parsed as HTML, so tags such as <b> are rendered.
        setText(Html.fromHtml(html));
        return this;
    }
}
