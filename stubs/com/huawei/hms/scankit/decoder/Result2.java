// Stand-in for the decoding result of Huawei's Scan Kit (com.huawei.hms.scankit), which no
// registry serves; written from the vendored CodabarReader, which makes one from the text, the raw
// bytes, the end points and the format.
package com.huawei.hms.scankit.decoder;

public final class Result2 {

    private final String text;
    private final byte[] rawBytes;
    private final ResultPoint[] points;
    private final BarcodeFormat2 format;

    public Result2(String text, byte[] rawBytes, ResultPoint[] points, BarcodeFormat2 format) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.points = points;
        this.format = format;
    }
}
