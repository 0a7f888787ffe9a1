package com.meltalio.ambjriscore.scan.barcodeScanner;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;

/**
 * Receives errors raised while scanning.
 */
public interface BarcodeCallback {

    /**
     * Receives each exception raised during scanning.
     */
    @WorkerThread
    void onError(@NonNull Exception error);

    /**
     * Shared DefaultErrorCallback instance.
     */
    BarcodeCallback NONE = new Preconditions.DefaultErrorCallback();
}
