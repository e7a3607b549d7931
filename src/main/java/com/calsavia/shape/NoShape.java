/*
 * A Shape that does nothing: drawing, target updates and padding are ignored, and getTotalRadius
 * and getHeight both report zero wherever a Shape is required.
 */
package com.calsavia.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.calsavia.target.Target;

public class NoShape implements Shape {
    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y) {
    }

    @Override
    public void updateTarget(Target target) {
    }

    @Override
    public void setPadding(int padding) {
    }

    @Override
    public int getTotalRadius() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
