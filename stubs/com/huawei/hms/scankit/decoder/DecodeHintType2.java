// Stand-in for the decoding hint keys of Huawei's Scan Kit (com.huawei.hms.scankit), which no
// registry serves; the vendored CodabarReader takes a map of them and reads none.
package com.huawei.hms.scankit.decoder;

public enum DecodeHintType2 {
}
