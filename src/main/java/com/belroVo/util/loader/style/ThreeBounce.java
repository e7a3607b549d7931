/*
 * Drawable that spaces three dots across its bounds. Each dot's radius follows the absolute sine
 * of the current level, so every level change redraws the dots at a new phase.
 */
package com.belroVo.util.loader.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Three dots growing and shrinking in turn; the phase follows the level a ProgressBar sweeps for an indeterminate drawable. */
public class ThreeBounce extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int getColor() {
        return paint.getColor();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // A radius of one sixth of the width lets three dots, each width/3 across, fill the width.
        // Half the height caps the radius in short bounds.
        float radius = Math.min(b.width() / 6f, b.height() / 2f);
        for (int i = 0; i < 3; i++) {
            // Level 0 to 10000 maps to a phase of 0 to 3π, and each dot lags the one before by
            // π/6. At level 0 the three scales are 0, 0.5 and about 0.87.
            float scale = (float) Math.abs(Math.sin(Math.PI * (3 * getLevel() / 10000.0 - i / 6.0)));
            // Dot centres sit at 1/6, 3/6 and 5/6 of the width, on the vertical centre line.
            canvas.drawCircle(b.left + b.width() * (2 * i + 1) / 6f, b.exactCenterY(), radius * scale, paint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true reports that every level change alters the look, so the drawable is
        // redrawn.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because everything around the dots stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
