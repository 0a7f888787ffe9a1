package com.meltalio.ambjriscore.scan.barcodeScanner;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Code formats the scanner looks for when no hints are given.
 */
public final class DecodeFormats {

    private DecodeFormats() {
    }

    /** The common 1D and 2D formats ZXing reads. */
    public static final List<BarcodeFormat> DEFAULT_FORMATS = Collections.unmodifiableList(
            Arrays.asList(BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF,
                    BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E));
}
