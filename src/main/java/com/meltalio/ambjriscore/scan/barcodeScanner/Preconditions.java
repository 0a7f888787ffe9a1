package com.meltalio.ambjriscore.scan.barcodeScanner;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Shared helpers of the scanner: frame decoding, luminance rotation and the default error
 * callback.
 */
final class Preconditions {

    private static final String TAG = "BarcodeScanner";

    private Preconditions() {
    }

    /**
     * Decodes one luminance frame; a frame with no code is tried once more inverted (light code
     * on a dark ground). The reader is reset afterwards, ready for the next frame.
     */
    @NonNull
    static Result decodeWithReader(@NonNull MultiFormatReader reader,
            @NonNull LuminanceSource source) throws ReaderException {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return reader.decodeWithState(
                    new BinaryBitmap(new HybridBinarizer(source.invert())));
        } finally {
            reader.reset();
        }
    }

    /**
     * Rotates the luminance (Y) plane of a width × height YUV frame clockwise by 0, 90, 180 or 270
     * degrees; the other values leave the frame as it is.
     */
    @NonNull
    static byte[] rotateYuv(@NonNull byte[] data, int width, int height, int rotation) {
        if (rotation != BarcodeUtils.ROTATE_90 && rotation != BarcodeUtils.ROTATE_180
                && rotation != BarcodeUtils.ROTATE_270) {
            return data;
        }
        int size = width * height;
        byte[] rotated = new byte[size];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte value = data[y * width + x];
                if (rotation == BarcodeUtils.ROTATE_90) {
                    rotated[x * height + (height - 1 - y)] = value;
                } else if (rotation == BarcodeUtils.ROTATE_180) {
                    rotated[size - 1 - (y * width + x)] = value;
                } else {
                    rotated[(width - 1 - x) * height + y] = value;
                }
            }
        }
        return rotated;
    }

    /**
     * Error callback used when none is set: the error is logged and scanning goes on.
     */
    static final class DefaultErrorCallback implements BarcodeCallback {

        @Override
        public void onError(@NonNull Exception error) {
            Log.w(TAG, error);
        }
    }
}
