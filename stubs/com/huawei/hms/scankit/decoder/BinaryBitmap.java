// Stand-in for the bitmap of Huawei's Scan Kit (com.huawei.hms.scankit), which no registry serves;
// written from the vendored Detector: a bitmap over a luminance source.
package com.huawei.hms.scankit.decoder;

public final class BinaryBitmap {

    private final LuminanceSource source;

    public BinaryBitmap(LuminanceSource source) {
        this.source = source;
    }

    public LuminanceSource getLuminanceSource() {
        return source;
    }
}
