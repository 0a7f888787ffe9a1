// Stand-in for the bit matrix of Huawei's Scan Kit (com.huawei.hms.scankit), which no registry
// serves; written from the vendored Detector (size and bit reads), on zxing's bit matrix.
package com.huawei.hms.scankit.decoder;

import com.google.zxing.common.BitMatrix;

public final class BitMatrix2 {

    private final BitMatrix matrix;

    public BitMatrix2(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public int getWidth() {
        return matrix.getWidth();
    }

    public int getHeight() {
        return matrix.getHeight();
    }

    public boolean get(int x, int y) {
        return matrix.get(x, y);
    }
}
