// Stand-in for the one-dimensional reader base of Huawei's Scan Kit (com.huawei.hms.scankit),
// which no registry serves; written from the vendored CodabarReader, which overrides decodeRow.
package com.huawei.hms.scankit.decoder;

import java.util.Map;

public abstract class OneDReader {

    /** Decodes the barcode crossed by one row of the image. */
    public abstract Result2 decodeRow(int rowNumber, BitRow bitRow, Map<DecodeHintType2, ?> hints)
            throws DecodeException;
}
