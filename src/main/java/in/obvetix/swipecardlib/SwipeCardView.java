/*
 * AdapterView whose position field is the adapter index of the top card. refresh rebuilds children
 * for position up to position plus maxVisible minus 1. It adds them in reverse, so the top card is
 * the last child and is drawn over the rest. onInterceptTouchEvent takes horizontal drags away
 * from children. onTouchEvent moves the top card and, on release, chooses a click, a left or right
 * exit, or a settle back. exit animates the card out, then advances position, refreshes and
 * notifies the listener. Adapter changes call refresh and keep the current position.
 */
package in.obvetix.swipecardlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Stack of the adapter's cards from the current position on, the top card drawn last. Dragging
 * or flinging the top card past the threshold sends it off left or right and moves to the next.
 */
public class SwipeCardView extends AdapterView<Adapter> {

    /**
     * onScroll receives the drag as a fraction of the exit threshold, clamped to -1..1, and 0 when
     * the card settles.
     */
    public interface OnCardFlingListener {
        void onCardExitLeft(Object dataObject);

        void onCardExitRight(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    /**
     * At most this many cards exist as children at once; the default is 3.
     */
    private final int maxVisible;
    /**
     * After an exit, onAdapterAboutToEmpty fires when fewer than this many items remain; the
     * default is 6.
     */
    private final int minAdapterStack;
    /**
     * The card reaches this rotation when dragged one full view width.
     */
    private final float rotationDegrees;
    private final boolean leftSwipe;
    private final boolean rightSwipe;
    private final int touchSlop;
    private final float minFlingVelocity;
    /**
     * Data changes rebuild the cards without resetting position, unlike setAdapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };
    private Adapter adapter;
    private int position;
    private View topCard;
    private OnCardFlingListener flingListener;
    private OnItemClickListener clickListener;
    private VelocityTracker velocity;
    /**
     * The down point is recorded in onInterceptTouchEvent, which sees every ACTION_DOWN.
     * onTouchEvent measures its offsets from it.
     */
    private float downX, downY;
    private boolean dragging;

    public SwipeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.SwipeCardView, R$attr.SwipeFlingStyle, 0);
        maxVisible = a.getInt(R$styleable.SwipeCardView_max_visible, 3);
        minAdapterStack = a.getInt(R$styleable.SwipeCardView_min_adapter_stack, 6);
        rotationDegrees = a.getFloat(R$styleable.SwipeCardView_rotation_degrees, 15f);
        leftSwipe = a.getBoolean(R$styleable.SwipeCardView_left_swipe_detect, true);
        rightSwipe = a.getBoolean(R$styleable.SwipeCardView_right_swipe_detect, true);
        a.recycle();
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // This is four times the platform minimum fling speed, in pixels per second. Only a fast
        // flick exits a card short of the distance threshold.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setFlingListener(OnCardFlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // The old adapter is detached so its changes no longer call refresh.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts from its first item.
        restart();
    }

    /**
     * Shows the stack again from the adapter's first item.
     */
    public void restart() {
        position = 0;
        refresh();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        this.position = position;
        refresh();
    }

    private void refresh() {
        removeAllViewsInLayout();
        topCard = null;
        // With 10 items, position 8 and maxVisible 3, count is 2: item 9 is added first and item 8
        // last, becoming topCard. Once position reaches the item count, count is 0 or less and no
        // card is shown.
        int count = adapter == null ? 0 : Math.min(adapter.getCount() - position, maxVisible);
        for (int i = count - 1; i >= 0; i--) {
            // convertView is null, so every refresh builds all card views afresh.
            View card = adapter.getView(position + i, null, this);
            LayoutParams lp = card.getLayoutParams();
            // Children are added without requesting layout for each one; a single requestLayout
            // follows the loop.
            addViewInLayout(card, -1, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            topCard = card;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each card is measured against this view's full size minus padding, according to its own
        // layout params.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            card.measure(getChildMeasureSpec(width, getPaddingLeft() + getPaddingRight(), card.getLayoutParams().width),
                    getChildMeasureSpec(height, getPaddingTop() + getPaddingBottom(), card.getLayoutParams().height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int space = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            // Cards are centred horizontally and aligned to the top padding, so they stack in the
            // same place.
            int x = getPaddingLeft() + (space - card.getMeasuredWidth()) / 2;
            card.layout(x, getPaddingTop(), x + card.getMeasuredWidth(), getPaddingTop() + card.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Only horizontal movement beyond the slop is intercepted, so vertical moves stay with
            // the card's own children. Once intercepted, the rest of the gesture goes to
            // onTouchEvent.
            dragging |= Math.abs(event.getX() - downX) > touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null) {
            // With no card, including during an exit animation, the touch is not consumed.
            return false;
        }
        if (velocity == null) {
            // The tracker is obtained on the first event of a gesture and recycled at its end.
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Here vertical movement beyond the slop also starts a drag.
                dragging |= Math.abs(dx) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(event.getY() - downY);
                    // With width 1000, rotationDegrees 15 and dx 250, the card turns 3.75 degrees.
                    topCard.setRotation(rotationDegrees * dx / getWidth());
                    if (flingListener != null) {
                        // With width 1000 the threshold is 250, so dx 500 gives 2, which is
                        // clamped to 1.
                        flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / threshold())));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the same unit as minFlingVelocity.
                velocity.computeCurrentVelocity(1000);
                float vx = velocity.getXVelocity();
                velocity.recycle();
                velocity = null;
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                // A release without a drag is a click on the top item.
                if (up && !dragging) {
                    if (clickListener != null) {
                        clickListener.onItemClicked(position, adapter.getItem(position));
                    }
                } else if (up && leftSwipe && (dx < -threshold() || vx < -minFlingVelocity)) {
                    exit(true);
                } else if (up && rightSwipe && (dx > threshold() || vx > minFlingVelocity)) {
                    exit(false);
                } else {
                    settle();
                }
                // Clears the drag state for the next gesture.
                dragging = false;
        }
        return true;
    }

    private float threshold() {
        // The exit distance is a quarter of the view width.
        return getWidth() / 4f;
    }

    private void settle() {
        // Animates back to rest over 200 ms, and onScroll(0) resets the listener's progress.
        topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200);
        if (flingListener != null) {
            flingListener.onScroll(0);
        }
    }

    /**
     * Slides the top card out, then shows the next card and tells the listener.
     */
    private void exit(boolean left) {
        // The item is captured before position changes, so the listener gets the card that left.
        Object item = adapter.getItem(position);
        View card = topCard;
        // Clearing topCard makes touches during the animation be ignored.
        topCard = null;
        // Two view widths carries the card fully out of view before the end action runs.
        card.animate().translationX(left ? -2 * getWidth() : 2 * getWidth()).setDuration(200).withEndAction(() -> {
            // position advances only once the animation ends, then refresh shows the next card.
            position++;
            refresh();
            if (flingListener != null) {
                if (left) {
                    flingListener.onCardExitLeft(item);
                } else {
                    flingListener.onCardExitRight(item);
                }
                // With 10 items, position now 5 and the default stack of 6, 5 items remain, so
                // onAdapterAboutToEmpty(5) is called.
                int remaining = adapter.getCount() - position;
                if (remaining < minAdapterStack) {
                    flingListener.onAdapterAboutToEmpty(remaining);
                }
            }
        });
    }
}
