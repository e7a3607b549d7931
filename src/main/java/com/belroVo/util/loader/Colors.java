/*
 * Shared palette of three colour ints in Android's ARGB form, held in a public, writable array.
 */
package com.belroVo.util.loader;

public class Colors {
    public static int[] colors = {0xFF3F51B5, 0xFFFF4081, 0xFF43A047};
}
