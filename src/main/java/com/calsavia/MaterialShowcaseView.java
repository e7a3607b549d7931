/*
 * Builder sets the fields, and show adds the view over the activity window. dispatchDraw paints
 * the mask colour into an offscreen layer, erases the shape from it, then draws the tooltip child
 * on top. A touch may remove the view and run the onDismiss callback, which
 * MaterialShowcaseSequence uses to move to its next item.
 */
package com.calsavia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calsavia.shape.CircleShape;
import com.calsavia.shape.NoShape;
import com.calsavia.shape.Shape;
import com.calsavia.target.Target;
import com.calsavia.target.ViewTarget;

/**
 * Full-window overlay: dims the screen with the mask colour, cuts a circle around the target and
 * shows the tooltip beside it. A missing target gets no cut-out and a centred tooltip.
 */
public class MaterialShowcaseView extends FrameLayout {
    /**
     * The same preferences file also holds each sequence's progress, so resetAll clears every
     * sequence at once.
     */
    private static final String PREFS = "material_showcaseview_prefs";

    /**
     * Anything drawn with this paint becomes fully transparent, which cuts the hole in the mask.
     */
    private final Paint erase = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Target target;
    /**
     * NoShape stays in place when there is no target.
     */
    private Shape shape = new NoShape();
    private ShowcaseTooltip tooltip;
    private int tooltipMargin;
    private int shapePadding;
    private boolean dismissOnTouch;
    /**
     * Default mask: black at alpha 190 of 255.
     */
    private int maskColour = Color.argb(190, 0, 0, 0);
    private Runnable onDismiss;

    public MaterialShowcaseView(Context context) {
        super(context);
        erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Package-private so MaterialShowcaseSequence uses the same file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Forgets every sequence already shown, so each shows again.
     */
    public static void resetAll(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Adds the overlay to the activity window; onDismiss runs once it is touched away.
     */
    void show(Runnable onDismiss) {
        this.onDismiss = onDismiss;
        // The context must be an Activity, which the Builder guarantees by taking one.
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        if (target != null) {
            // The circle is created, and the target's point and bounds read, only at this call.
            shape = new CircleShape();
            shape.updateTarget(target);
        }
        shape.setPadding(shapePadding);
        if (tooltip != null) {
            // Without a target, the tooltip keeps CENTER gravity and only side margins.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            lp.leftMargin = lp.rightMargin = tooltipMargin;
            if (target != null) {
                Point point = target.getPoint();
                int gap = shape.getTotalRadius() + tooltipMargin;
                // A target in the top half gets the tooltip below its circle, otherwise above.
                // With height 2000, radius 60 and margin 20, the gap is 80: y=300 gives topMargin
                // 380, and y=1500 gives bottomMargin 580.
                if (point.y < decor.getHeight() / 2) {
                    lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    lp.topMargin = point.y + gap;
                } else {
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    lp.bottomMargin = decor.getHeight() - point.y + gap;
                }
            }
            addView(tooltip, lp);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer makes CLEAR erase only the mask just drawn, not the window content
        // beneath.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColour);
        shape.draw(canvas, erase, getWidth(), getHeight());
        canvas.restoreToCount(saved);
        // Children are drawn after the layer is restored, so the tooltip sits over the mask and is
        // never erased.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, even when dismissOnTouch is false, so views below get no input
        // while the overlay is shown.
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            ((ViewGroup) getParent()).removeView(this);
            if (onDismiss != null) {
                onDismiss.run();
            }
        }
        return true;
    }

    /**
     * Each setter writes straight into the one view created in the constructor, and build returns
     * that same instance.
     */
    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            // Passing null clears any target set earlier.
            view.target = target == null ? null : new ViewTarget(target);
            return this;
        }

        public Builder setToolTip(ShowcaseTooltip tooltip) {
            view.tooltip = tooltip;
            return this;
        }

        public Builder setTooltipMargin(int margin) {
            view.tooltipMargin = margin;
            return this;
        }

        public Builder setShapePadding(int padding) {
            view.shapePadding = padding;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            view.maskColour = maskColour;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
