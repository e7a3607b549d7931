/*
 * Contract for a shape drawn onto a Canvas at a Target's position, with padding, reporting its
 * total radius and height.
 */
package com.calsavia.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.calsavia.target.Target;

public interface Shape {

    void draw(Canvas canvas, Paint paint, int showcaseViewWidth, int showcaseViewHeight);

    void updateTarget(Target target);

    void setPadding(int padding);

    int getTotalRadius();

    int getHeight();
}
