/*
 * Resource id arrays and index constants for the swipe views' styleable attributes; each index
 * constant selects a position in SwipeCardView, which is filled once in the static initializer.
 */
package in.obvetix.swipecardlib;

public final class R$styleable {
    public static final int[] SwipeCardView;
    public static final int SwipeCardView_bottom_swipe_detect = 1;
    public static final int SwipeCardView_left_swipe_detect = 2;
    public static final int SwipeCardView_max_visible = 3;
    public static final int SwipeCardView_min_adapter_stack = 4;
    public static final int SwipeCardView_right_swipe_detect = 5;
    public static final int SwipeCardView_rotation_degrees = 6;
    public static final int SwipeCardView_top_swipe_detect = 7;
    public static final int[] SwipePageView;

    static {
        // Index 0 holds the same id as R$attr.SwipeFlingStyle and has no named index constant
        // here.
        int[] iArr = new int[8];
        iArr[0] = 2130968583;
        iArr[1] = 2130968701;
        iArr[2] = 2130969281;
        iArr[3] = 2130969365;
        iArr[4] = 2130969379;
        iArr[5] = 2130969520;
        iArr[6] = 2130969522;
        iArr[7] = 2130969739;
        SwipeCardView = iArr;
        // SwipePageView lists two ids with no index constants.
        int[] iArr2 = new int[2];
        iArr2[0] = 2130968582;
        iArr2[1] = 2130969380;
        SwipePageView = iArr2;
    }
}
