// Stand-in for the array helper of Huawei's Scan Kit (com.huawei.hms.scankit.util), which no
// registry serves: the index check the vendored MultiBarcodeDetector calls.
package com.huawei.hms.scankit.util;

public final class ArrayUtil {

    private ArrayUtil() {
    }

    public static boolean isValidIndex(float[] array, int index) {
        return array != null && index >= 0 && index < array.length;
    }
}
