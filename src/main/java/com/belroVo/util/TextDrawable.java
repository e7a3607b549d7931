/*
 * Draws a circle of one colour with centred white bold text, sized from its bounds at draw time.
 * Instances come only from builder().buildRound, and the Builder holds no state.
 */
package com.belroVo.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A filled circle with centred white text (an initial badge). */
public class TextDrawable extends Drawable {
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(String text, int color) {
        this.text = text;
        shapePaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The radius is half the shorter side and also sets the text size, so 48 by 48 bounds give
        // a radius of 24 and 24 px text.
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, shapePaint);
        textPaint.setTextSize(radius);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down to
        // centre the glyphs. With an ascent of -22 and a descent of 6, the baseline sits 8 px
        // below the centre.
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha reaches both the circle and the text.
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        // The filter tints only the circle, and the text stays white.
        shapePaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
