/*
 * Adapts an Android View into a Target, reading the view's position in its window afresh on every
 * call.
 */
package com.calsavia.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements Target {

    public final View mView;

    public ViewTarget(View view) {
        mView = view;
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // Window offset plus half the size; odd sizes round down, e.g. x 20 and width 101 give 70.
        int x = location[0] + mView.getWidth() / 2;
        int y = location[1] + mView.getHeight() / 2;
        return new Point(x, y);
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // Uses the measured size rather than the laid-out width and height.
        return new Rect(location[0], location[1], location[0] + mView.getMeasuredWidth(), location[1] + mView.getMeasuredHeight());
    }

    public View getView() {
        return mView;
    }
}
