/*
 * A screen location given as a Point and a bounding Rect.
 */
package com.calsavia.target;

import android.graphics.Point;
import android.graphics.Rect;

public interface Target {

    Point getPoint();

    Rect getBounds();

}
