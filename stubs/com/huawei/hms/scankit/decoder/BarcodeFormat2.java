// Stand-in for the barcode formats of Huawei's Scan Kit (com.huawei.hms.scankit), which no
// registry serves; the one format the vendored CodabarReader names.
package com.huawei.hms.scankit.decoder;

public enum BarcodeFormat2 {
    CODABAR
}
