/*
 * The shape that MaterialShowcaseView erases from its mask. updateTarget takes the target's centre
 * and half the longer side of its bounds. The total radius adds the padding; draw uses it, and the
 * view also uses it to place the tooltip.
 */
package com.calsavia.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.calsavia.target.Target;

/**
 * Circle around the target's center, wide enough to hold its bounds plus the padding.
 */
public class CircleShape implements Shape {
    private Point center = new Point();
    private int radius;
    private int padding;

    @Override
    public void draw(Canvas canvas, Paint paint, int showcaseViewWidth, int showcaseViewHeight) {
        // The view's width and height are ignored; only the centre and total radius matter.
        canvas.drawCircle(center.x, center.y, getTotalRadius(), paint);
    }

    @Override
    public void updateTarget(Target target) {
        center = target.getPoint();
        Rect bounds = target.getBounds();
        // Bounds of 100x40 give radius 50. With padding 10 the total radius is 60 and getHeight is
        // 120.
        radius = Math.max(bounds.width(), bounds.height()) / 2;
    }

    @Override
    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public int getTotalRadius() {
        return radius + padding;
    }

    @Override
    public int getHeight() {
        return 2 * getTotalRadius();
    }
}
