/*
 * Holds a fixed palette and returns a random entry from it. The constructor is private, so
 * MATERIAL is the only instance, and all callers share its single Random.
 */
package com.belroVo.util;

import java.util.Random;

/** Picks badge colours; white text stays readable on each. */
public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1,
            0xFF3949AB, 0xFF1E88E5, 0xFF0288D1, 0xFF00897B, 0xFF43A047, 0xFFF4511E, 0xFF6D4C41, 0xFF546E7A);

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int... colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        // nextInt(length) picks an index uniformly from 0 to length - 1, which is 0 to 11 for this
        // palette. Repeated picks can return the same colour.
        return colors[random.nextInt(colors.length)];
    }
}
