/*
 * Stand-in for RangeSeekBar's thumb (com.jaygoo.widget, which no registry here serves): the value
 * it stands at.
 */
package com.jaygoo.widget;

public class SeekBar {

    float progress;

    public float getProgress() {
        return progress;
    }
}
