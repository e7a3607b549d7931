/*
 * Holds a single delay value, public and settable through setDelay.
 */
package com.calsavia;

public class ShowcaseConfig {
    public long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
