/*
 * Maps non-negative times to whole step indices on a grid of fixed step width shifted by an
 * offset, and maps indices back to step start times.
 */
package com.meltalio.ambjriscore.gui.token;

/**
 * A utility class that converts time to time steps.
 */
public class TimeGrid {

    private final long step;
    private final long offset;

    public TimeGrid(long step) {
        this(step, 0L);
    }

    private static void checkTime(long v) {
        if (v < 0) {
            throw new IllegalArgumentException("Negative time: " + v);
        }
    }

    public long getStep() {
        return step;
    }

    /**
     * For step 30 and offset 10, timeAt(2) is 70.
     */
    public long timeAt(long i) {
        return offset + step * i;
    }

    public long indexOf(long v) {
        checkTime(v);
        // For step 30 and offset 10, time 75 gives d = 65 and index 2, while time 5 gives d = -5
        // and (-5 - 29) / 30 = -1.
        final long d = v - offset;
        // round down for times before the offset
        return d >= 0 ? d / step : (d - (step - 1)) / step;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * A step of at least 1 keeps the division in indexOf from dividing by zero.
     */
    public TimeGrid(long step, long offset) {
        if (step < 1) throw new IllegalArgumentException("Time step must be positive: " + step);
        checkTime(offset);
        this.step = step;
        this.offset = offset;
    }
}
