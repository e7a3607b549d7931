/*
 * Resource id constant for the swipe library's fling style attribute.
 */
package in.obvetix.swipecardlib;

public final class R$attr {
    /**
     *  fling style
     */
    public static final int SwipeFlingStyle = 2130968583;
}
