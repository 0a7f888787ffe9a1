package com.meltalio.ambjriscore.scan.barcodeScanner;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/**
 * Static helpers between ZXing and Android bitmaps. Encode and decode failures come back as null
 * rather than as exceptions.
 */
public final class BarcodeUtils {

    private BarcodeUtils() {

    }

    /** Rotation value indicating an un-rotated barcode. */
    public static final int ROTATE_0 = 0;
    /** Rotation value indicating a rotation by 90 degrees. */
    public static final int ROTATE_90 = 90;
    /** Rotation value indicating a rotation by 180 degrees. */
    public static final int ROTATE_180 = 180;
    /** Rotation value indicating a rotation by 270 degrees. */
    public static final int ROTATE_270 = 270;

    /**
     * Marks int parameters meant to hold one of the ROTATE_ values. It is kept in source only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Rotation { }

    /**
     * Converts a {@link BitMatrix} into a {@link Bitmap}.
     */
    @NonNull
    public static Bitmap matrixToBitmap(@NonNull BitMatrix matrix) {
        Objects.requireNonNull(matrix);

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int pixelsCount = width * height;
        final int baseColor = Color.BLACK;
        final int emptyColor = Color.WHITE;
        int[] pixels = new int[pixelsCount];
        for (int i = 0; i < pixelsCount; i++) {
            // Row-major walk: with width 4, index 9 maps to x = 1, y = 2. Set bits become black
            // and unset bits white.
            pixels[i] = matrix.get(i % width, i / width) ? baseColor : emptyColor;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Encodes a string into a {@link Bitmap} representing a qrcode or barcode.
     */
    @Nullable
    public static Bitmap encodeBitmap(
            @NonNull String content,
            @NonNull BarcodeFormat format,
            int width,
            int height
    ) {
        return encodeBitmapWithHints(content, format, width, height, null);
    }

    /**
     * Encodes a string into a {@link Bitmap} representing a qrcode or barcode with
     * a set of hints.
     */
    @Nullable
    public static Bitmap encodeBitmapWithHints(
            @NonNull String content,
            @NonNull BarcodeFormat format,
            int width,
            int height,
            @Nullable Map<EncodeHintType, ?> hints
    ) {
        BitMatrix matrix = encodeMatrixWithHints(content, format, width, height, hints);
        // A null matrix from a failed encode becomes a null bitmap.
        return (matrix != null) ? matrixToBitmap(matrix) : null;
    }

    /**
     * Decodes a {@link Bitmap} without any hints.
     *
     * @param bitmap color pixels
     * @return decoded qrcode/barcode result or null if not found
     */
    @Nullable
    public static Result decodeBitmap(@NonNull Bitmap bitmap) {
        return decodeBitmapWithHints(bitmap, null);
    }

    /**
     * Decodes raw RGB pixels in {@link Bitmap} color format without hints.
     */
    @Nullable
    public static Result decodeRgbPixels(@NonNull int[] pixels, int width, int height) {
        return decodeRgbPixelsWithHints(pixels, width, height, null);
    }

    /**
     * Encodes data into a {@link BitMatrix} without any hints.
     */
    @Nullable
    public static BitMatrix encodeMatrix(
            @NonNull String content,
            @NonNull BarcodeFormat format,
            int width,
            int height
    ) {
        return encodeMatrixWithHints(content, format, width, height, null);
    }

    /**
     * Encodes data into a {@link BitMatrix} with a set of hints.
     */
    @Nullable
    public static BitMatrix encodeMatrixWithHints(
            @NonNull String content,
            @NonNull BarcodeFormat format,
            int width,
            int height,
            @Nullable Map<EncodeHintType, ?> hints
    ) {
        Objects.requireNonNull(content);
        Objects.requireNonNull(format);
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix matrix;
            // Null hints select the four-argument encode overload instead of passing null through.
            if (hints != null) {
                matrix = writer.encode(content, format, width, height, hints);
            } else {
                matrix = writer.encode(content, format, width, height);
            }
            return matrix;
        } catch (WriterException e) {
            // Only WriterException becomes null. Other runtime exceptions from the writer reach
            // the caller.
            return null;
        }
    }

    /**
     * Decodes raw camera bytes in YUV format without any hints.
     */
    @Nullable
    public static Result decodeBytes(@NonNull byte[] data, int width, int height) {
        // Uses rotation 0, no mirroring and the default format set.
        return decodeYuvWithHints(data, width, height, 0, false, null);
    }

    /**
     * Decodes raw pixels in {@link Bitmap} color format and a set of hints.
     */
    @Nullable
    public static Result decodeBitmapWithHints(
            @NonNull Bitmap bitmap,
            @Nullable Map<DecodeHintType, ?> hints
    ) {
        Objects.requireNonNull(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // A stride equal to width packs the whole bitmap into one row-major array of width ×
        // height ints.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decodeRgbPixelsWithHints(pixels, width, height, hints);
    }

    /**
     * Decodes raw RGB pixels in {@link Bitmap} color format and a set of hints.
     */
    @Nullable
    public static Result decodeRgbPixelsWithHints(
            @NonNull int[] pixels,
            int width,
            int height,
            @Nullable Map<DecodeHintType, ?> hints
    ) {
        Objects.requireNonNull(pixels);
        MultiFormatReader reader = createReader(hints);
        try {
            return Preconditions.decodeWithReader(
                    reader, new RGBLuminanceSource(width, height, pixels));
        } catch (ReaderException e) {
            // no result
            return null;
        }
    }

    @NonNull
    private static MultiFormatReader createReader(
            @Nullable Map<DecodeHintType, ?> hints
    ) {
        MultiFormatReader reader = new MultiFormatReader();
        if (hints != null) {
            reader.setHints(hints);
        } else {
            // Without hints the reader is limited to DecodeFormats.DEFAULT_FORMATS. A caller's map
            // replaces this entirely, so a map without POSSIBLE_FORMATS lifts the restriction.
            reader.setHints(Collections.singletonMap(
                    DecodeHintType.POSSIBLE_FORMATS,
                    DecodeFormats.DEFAULT_FORMATS
            ));
        }
        return reader;
    }

    /**
     * Lower level decoding method for Y channel in YUV bytes with hints.
     */
    @Nullable
    public static Result decodeYuvWithHints(
            @NonNull byte[] data,
            int width,
            int height,
            int rotation,
            boolean mirror,
            @Nullable Map<DecodeHintType, ?> hints
    ) {
        Objects.requireNonNull(data);
        // The result of rotateYuv replaces data before the frame size below is chosen.
        data = Preconditions.rotateYuv(data, width, height, rotation);

        int dataWidth;
        int dataHeight;
        // A 640×480 frame rotated by 90 or 270 is read as 480×640. Any other value, including one
        // outside the constants, keeps the original size.
        if (rotation == ROTATE_90 || rotation == ROTATE_270) {
            // swap width and height
            dataWidth = height;
            dataHeight = width;
        } else {
            dataWidth = width;
            dataHeight = height;
        }

        MultiFormatReader reader = createReader(hints);
        try {
            // The crop starts at 0,0 and spans the whole frame, so data must hold at least
            // dataWidth × dataHeight luminance bytes. Mirror reverses each row.
            return Preconditions.decodeWithReader(
                    reader,
                    new PlanarYUVLuminanceSource(
                            data,
                            dataWidth,
                            dataHeight,
                            0,
                            0,
                            dataWidth,
                            dataHeight,
                            mirror));
        } catch (ReaderException e) {
            // No barcode was found, or it failed a format or checksum check.
            return null;
        }
    }

}
