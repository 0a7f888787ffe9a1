package com.meltalio.ambjriscore.scan.barcodeScanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/**
 * Receives the decoded code of a camera frame. It is called on the decoder thread, once per
 * started preview.
 */
public interface ScanResultCallback {

    void onScanResult(@NonNull Result result);
}
