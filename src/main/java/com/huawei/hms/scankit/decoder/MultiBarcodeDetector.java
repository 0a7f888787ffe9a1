/*
 * Runs one of two native multi-barcode detectors on a grayscale buffer and turns the flat float
 * output into BarcodeBounds objects appended to the public results list. The lite path passes only
 * the image and its size; the full path also passes the detect range and the negative-code flag.
 */
package com.huawei.hms.scankit.decoder;

import com.huawei.hms.scankit.util.ArrayUtil;
import com.huawei.hms.scankit.util.LoadOpencvJNIUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiBarcodeDetector {
    /**
     * Never cleared, so a second detectBarcodes call on the same instance appends to the first
     * call's entries.
     */
    public List<BarcodeBounds> results;
    private int resultNum;

    public MultiBarcodeDetector() {
        results = new ArrayList<>();
        resultNum = 0;
    }

    public void detectBarcodes(boolean isLiteMode, byte[] frame, int rows, int cols, int detectRang, boolean isNegativeCode) {
        float[] data;
        if (isLiteMode) {
            data = LoadOpencvJNIUtil.multiBarcodeDetectLiteSo(frame, rows, cols);
        } else {
            data = LoadOpencvJNIUtil.multiBarcodeDetect(frame, rows, cols, detectRang, isNegativeCode);
        }
        // each detected barcode is described by 10 consecutive values
        if (data != null)
            resultNum = data.length / 10;
        else
            resultNum = 0;

        // Integer division drops a trailing partial group, and null output yields no entries.
        for (int i = 0; i < resultNum; ++i) {
            // Each of a group's ten indices is checked, and the whole group is skipped if any
            // check fails.
            if (!ArrayUtil.isValidIndex(data, 10 * i))
                continue;
            if (!ArrayUtil.isValidIndex(data, 10 * i + 1))
                continue;
            if (!ArrayUtil.isValidIndex(data, 10 * i + 2))
                continue;
            if (!ArrayUtil.isValidIndex(data, 10 * i + 3))
                continue;
            if (!ArrayUtil.isValidIndex(data, 10 * i + 4))
                continue;
            if (!ArrayUtil.isValidIndex(data, 10 * i + 5))
                continue;
            if (!ArrayUtil.isValidIndex(data, 10 * i + 6))
                continue;
            if (!ArrayUtil.isValidIndex(data, 10 * i + 7))
                continue;
            if (!ArrayUtil.isValidIndex(data, 10 * i + 8))
                continue;
            if (!ArrayUtil.isValidIndex(data, 10 * i + 9))
                continue;
            BarcodeBounds barcodeBounds = new BarcodeBounds(data[10*i], data[10*i+1], data[10*i+2], data[10*i+3], data[10*i+4],
                    data[10*i+5], data[10*i+6], data[10*i+7], data[10*i+8], data[10*i+9]);
            results.add(barcodeBounds);
        }
    }
}
