// Stand-in for the bit row of Huawei's Scan Kit (com.huawei.hms.scankit), which no registry
// serves; written from the vendored CodabarReader's calls (size, bit, next set bit).
package com.huawei.hms.scankit.decoder;

import java.util.BitSet;

public final class BitRow {

    private final BitSet bits;
    private final int size;

    public BitRow(int size) {
        this.size = size;
        this.bits = new BitSet(size);
    }

    public void set(int i) {
        bits.set(i);
    }

    public boolean get(int i) {
        return bits.get(i);
    }

    public int getSize() {
        return size;
    }

    /** Index of the first set bit at or after from; getSize() when there is none. */
    public int getNextSet(int from) {
        int next = bits.nextSetBit(from);
        return next < 0 || next >= size ? size : next;
    }
}
