/*
 * Locates barcodes in a grayscale frame through native detection, cuts each one out upright for
 * decoding, and maps decoded points back to the source frame. All state is static. detect runs
 * MultiBarcodeDetector and allocates rotationParams. rotateAndCrop fills the region origin,
 * rotation parameters and crop offsets and builds the frame returned by getCroppedFrame.
 * refinePoints and mapPoints read that same state to undo the crop and rotation. Calls must
 * therefore run as detect, then rotateAndCrop, then point mapping, and a barcode's points must be
 * mapped before the next barcode is cropped.
 */
package com.huawei.hms.scankit.decoder;

import com.huawei.hms.scankit.util.LoadOpencvJNIUtil;

import java.util.List;

public class Detector {
    private static MultiBarcodeDetector detector;
    private static ImageFrame regionFrame;
    private static float longerSide;
    private static float shorterSide;
    /**
     * Top-left corner and size of the first crop in source-frame coordinates; mapToOriginal adds
     * regionX and regionY back.
     */
    private static int regionX;
    private static int regionY;
    private static int regionHeight;
    private static int regionWidth;
    // rotated center x, rotated center y, x padding, y padding, rotation in radians
    private static float[] rotationParams;
    /**
     * Upright crop built by rotateAndCrop and handed out by getCroppedFrame.
     */
    private static ImageFrame croppedFrame;
    /**
     * Origin of the second crop inside the rotated canvas, added by mapPoints.
     */
    private static int offsetX;
    private static int offsetY;
    private static float barcodeSize;
    private static boolean liteMode = false;

    public static List<BarcodeBounds> detect(boolean isLiteMode, ImageFrame imageFrame, int barCodeType, boolean readNegativeCode) throws DecodeException {
        int bitmapWidth = imageFrame.getWidth();
        int bitmapHeight = imageFrame.getHeight();
        // The native detector receives the raw luminance matrix with height passed before width.
        byte[] grayscaleData = imageFrame.getBinaryBitmap().getLuminanceSource().getMatrix();

        rotationParams = new float[5];
        detector = new MultiBarcodeDetector();
        detector.detectBarcodes(isLiteMode, grayscaleData, bitmapHeight, bitmapWidth, barCodeType, readNegativeCode);
        List<BarcodeBounds> results = detector.results;
        // When nothing is found, the geometry is zeroed and rotationParams is dropped, so later
        // mapping returns points unchanged.
        if (results.size() == 0) {
            rotationParams = null;
            longerSide = 0;
            shorterSide = 0;
            regionX = 0;
            regionY = 0;
            regionHeight = 0;
            regionWidth = 0;
            offsetX = 0;
            offsetY = 0;
        }
        return results;
    }

    public static float getLongerSide() {
        return longerSide;
    }

    public static float getShorterSide() {
        return shorterSide;
    }
    public static float getBarcodeSize() {
        return barcodeSize;
    }

    // Crops the barcode's bounding box, rotates it upright and crops the rotated barcode out of it.
    public static boolean rotateAndCrop(boolean isLiteMode, ImageFrame imageFrame, BarcodeBounds barcodeBounds) throws DecodeException {
        int bitmapWidth = imageFrame.getWidth();
        int bitmapHeight = imageFrame.getHeight();
        float []barcodeRects = new float[4];
        barcodeRects[0] = barcodeBounds.getCenterX();
        barcodeRects[1] = barcodeBounds.getCenterY();
        barcodeRects[2] = barcodeBounds.getBoxWidth();
        barcodeRects[3] = barcodeBounds.getBoxHeight();

        longerSide = Math.max(barcodeBounds.getRectWidth(), barcodeBounds.getRectHeight());
        shorterSide = Math.min(barcodeBounds.getRectWidth(), barcodeBounds.getRectHeight());
        float barCodeAngle;
        if (isLiteMode) {
            // In lite mode the angle comes only from the index, in 15-degree steps centred in each
            // step, so index 3 gives 52.5 degrees; indices 0 and 11 leave the crop unrotated.
            barCodeAngle = barcodeBounds.getAngleIndex() * 15.0f + 7.5f;
            if (barcodeBounds.getAngleIndex() == 11.0f || barcodeBounds.getAngleIndex() == 0.0f) {
                barCodeAngle = 0.0f;
            }
        } else {
            barCodeAngle = barcodeBounds.getAngle();
            // For index -3, a rect taller than it is wide is turned a further 90 degrees; negative
            // angles are then folded into 0 to 180.
            if (barcodeBounds.getAngleIndex() == -3.0f) {
                if (barcodeBounds.getRectWidth() < barcodeBounds.getRectHeight()) {
                    barCodeAngle += 90.0f;
                }
            }
            if (barCodeAngle < 0.0f)  {
                barCodeAngle += 180.0f;
            }
            if (barcodeBounds.getAngleIndex() >= -2.0f) {
                // If the index's 15-degree estimate and the measured angle differ by between 45
                // and 135 degrees, a quarter turn is added: index 2 (30 degrees) with angle 100
                // gives a delta of 70 and a final angle of 190.
                float delta90 = Math.abs(barcodeBounds.getAngleIndex() * 15.0f - barCodeAngle);
                if (delta90 < 135.0F && delta90 > 45.0F) {
                    barCodeAngle += 90.0f;
                }
            }
        }
        barcodeSize = Math.max(barcodeRects[2], barcodeRects[3]);
        // The box is centred on the detection and clipped at 0 on the left and top and at the
        // frame edge on the right and bottom. Centre x 50 with box width 120 gives regionX 0 and
        // width 120 when the frame is wide enough.
        regionX = (int) Math.max(barcodeRects[0] - 0.5 * barcodeRects[2], 0.0);
        regionY = (int) Math.max(barcodeRects[1] - 0.5 * barcodeRects[3], 0.0);
        regionWidth = Math.min(bitmapWidth - regionX, (int) barcodeRects[2]);
        regionHeight = Math.min(bitmapHeight - regionY, (int) barcodeRects[3]);
        regionFrame = imageFrame.crop(regionX, regionY, regionWidth, regionHeight);
        float radians = (float)Math.toRadians(barCodeAngle);
        // The rotated canvas is the bounding box of the rotated region, so no pixel is lost: a
        // 100x40 region at 90 degrees becomes 40 wide and 100 high.
        int rotatedHeight = (int) (regionWidth * Math.abs(Math.sin(radians)) + regionHeight * Math.abs(Math.cos(radians)));
        int rotatedWidth = (int) (regionHeight * Math.abs(Math.sin(radians)) + regionWidth * Math.abs(Math.cos(radians)));
        // Stores the centre and padding of the rotated canvas plus the angle, which mapToOriginal
        // uses to invert this step.
        rotationParams[0] = rotatedWidth * 0.5f;
        rotationParams[1] = rotatedHeight * 0.5f;
        rotationParams[2] = (rotatedWidth - regionWidth) * 0.5f;
        rotationParams[3] = (rotatedHeight - regionHeight) * 0.5f;
        rotationParams[4] = radians;

        byte[] imageData;
        if (isLiteMode) {
            // Both native rotations take heights before widths and the angle in degrees.
            imageData = LoadOpencvJNIUtil.imageRotateLiteSo(regionFrame.getBinaryBitmap().getLuminanceSource().getMatrix(), regionHeight, regionWidth, rotatedHeight, rotatedWidth, barCodeAngle);
        } else {
            imageData = LoadOpencvJNIUtil.opencvRotate(regionFrame.getBinaryBitmap().getLuminanceSource().getMatrix(), regionHeight, regionWidth, rotatedHeight, rotatedWidth, barCodeAngle);
        }
        LuminanceSource source = new LuminanceSource(imageData, rotatedWidth, rotatedHeight, 0, 0, rotatedWidth, rotatedHeight, false);
        BinaryBitmap binaryBitmap = new BinaryBitmap(source);
        ImageFrame new_frame = new ImageFrame(binaryBitmap);

        // The second crop is a centred window whose width is the longer box side and whose height
        // is the shorter side, clipped to the rotated canvas.
        float resWidth = Math.max(barcodeRects[2], barcodeRects[3]);
        float resHeight = Math.min(barcodeRects[2], barcodeRects[3]);
        offsetX = (int) Math.max(rotatedWidth * 0.5 - resWidth * 0.5, 0.0);
        offsetY = (int) Math.max(rotatedHeight * 0.5 - resHeight * 0.5, 0.0);
        int resultWidth = Math.min(rotatedWidth - offsetX, (int) resWidth);
        int resultHeight = Math.min(rotatedHeight - offsetY, (int) resHeight);
        croppedFrame = new_frame.crop(offsetX, offsetY, resultWidth, resultHeight);
        return true;
    }

    // Narrows the result's vertical extent to the rows whose bar transition count matches the scanned row.
    public static void refinePoints(BitMatrix2 matrix, Result2 result, float refinedFactor) {
        final int CORNERS_ZOOM = 10;
        ResultPoint[] points = result.getResultPoints();
        float firstX = points[0].getX();
        float secondX = points[1].getX();
        float firstY = points[0].getY();
        // Orders the two end points so the scans run left to right, then clamps them to the
        // matrix.
        if(firstX > secondX) {
            float temp = secondX;
            secondX = firstX;
            firstX = temp;
        }
        if (secondX > matrix.getWidth() - 1) {
            secondX = matrix.getWidth() - 1;
        }
        if (firstY > matrix.getHeight() - 1) {
            firstY = matrix.getHeight() - 1;
        }

        int matrixHeight = matrix.getHeight();
        int[] widthList = new int[matrixHeight];
        int temp = 0;
        int currentX = (int) firstX;
        int firstWidth;
        int topY;
        int bottomY;
        try {
            // firstWidth counts colour changes along the scanned row between the two ends; each
            // scan stops one short of secondX because every test also reads x + 1.
            for (firstWidth = 0; currentX < (int)secondX - 1;) {
                if (matrix.get(currentX, (int)firstY) != matrix.get(currentX + 1, (int)firstY)) {
                    firstWidth++;
                }
                currentX++;
            }
            int maxWidth = 0;
            for (int y = 0; y < matrixHeight; ++y) {
                for (int x = (int) firstX; x < (int)secondX - 1; ++x) {
                    if (matrix.get(x, y) != matrix.get(x + 1, y))
                        temp++;
                }

                // A row whose transition count is more than 50 percent away from the scanned row's
                // count is set to 0: with firstWidth 20, only rows with 10 to 30 transitions keep
                // their counts.
                if (temp > firstWidth * (1.0 + 0.5)
                        || temp < firstWidth * (1.0 - 0.5)) {
                    temp = 0;
                }

                widthList[y] = temp;
                if (widthList[y] > maxWidth) {
                    maxWidth = widthList[y];
                }
                temp = 0;
            }

            if (maxWidth > 0) {
                // Each row's count is divided by the largest count, and the mean of these ratios
                // becomes the threshold y.
                float[] sixtyY = new float[matrixHeight];
                for (int y = 0; y < matrixHeight; ++y) {
                    sixtyY[y] = (float) widthList[y] / (float) maxWidth;
                }
                float y = 0;
                for (int m = 0; m < matrixHeight; m++)
                    y += sixtyY[m];
                y /= matrixHeight;
                if (y > 1) {
                    y = 0.99F;
                }
                int currentY = (int) firstY;
                topY = 0;
                // Walking up and then down from the scanned row, the first row below the threshold
                // marks topY and bottomY; a walk that finds no such row leaves 0.
                for (int yPosition = currentY; yPosition >= 0; yPosition--) {
                    if (sixtyY[yPosition] < y) {
                        topY = yPosition;
                        break;
                    }
                }

                bottomY = 0;
                for (int yPosition = currentY; yPosition < matrixHeight; yPosition++) {
                    if (sixtyY[yPosition] < y) {
                        bottomY = yPosition;
                        break;
                    }
                }
            } else {
                // With no usable row, the band is 10 rows either side of the first point, clipped
                // to the matrix.
                topY = (int) points[0].getY() - CORNERS_ZOOM;
                topY = topY < 0 ? 0 : topY;
                bottomY = (int) points[0].getY() + CORNERS_ZOOM;
                bottomY = bottomY > (matrixHeight - 1) ? (matrixHeight - 1) : bottomY;
            }

            // If both edges are still 0, neither walk found a row, so the same 10-row band is
            // used.
            if (topY == 0 && bottomY == 0) {
                topY = (int) points[0].getY() - CORNERS_ZOOM;
                topY = topY < 0 ? 0 : topY;
                bottomY = (int) points[0].getY() + CORNERS_ZOOM;
                bottomY = bottomY > (matrixHeight - 1) ? (matrixHeight - 1) : bottomY;
            }
        } catch (IndexOutOfBoundsException outOfBoundsException) {
            // Any out-of-range access collapses the band to the first point's row.
            topY = (int) points[0].getY();
            bottomY = (int) points[0].getY();
        }

        // Corners go top-left, top-right, bottom-right, bottom-left in crop coordinates until
        // mapPoints converts them.
        ResultPoint[] resultPoints = new ResultPoint[4];
        resultPoints[0] = new ResultPoint(firstX, topY);
        resultPoints[1] = new ResultPoint(secondX, topY);
        resultPoints[2] = new ResultPoint(secondX, bottomY);
        resultPoints[3] = new ResultPoint(firstX, bottomY);

        mapPoints(resultPoints, refinedFactor);
        result.clearResultPoints();
        result.addResultPoints(resultPoints);
    }

    // Rotates a point of the upright crop back and shifts it into the source frame.
    private static ResultPoint mapToOriginal(float x, float y) {
        // Without rotation parameters the point passes through unchanged.
        if (rotationParams == null || rotationParams.length != 5)
            return new ResultPoint(x, y);
        float theta = -rotationParams[4];
        // Rotates by the negative stored angle about the rotated canvas centre; the results are
        // truncated to int before the padding is removed and the region origin added.
        int xRotate = (int) ((x-rotationParams[0]) * Math.cos(theta) + (y-rotationParams[1]) * Math.sin(theta) + rotationParams[0]);
        int yRotate = (int) (-(x-rotationParams[0]) * Math.sin(theta) + (y-rotationParams[1]) * Math.cos(theta) + rotationParams[1]);

        return new ResultPoint(xRotate - rotationParams[2] + regionX, yRotate - rotationParams[3] + regionY);
    }

    /**
     * Converts points in place: scale by refinedFactor, add the second crop's offset, then undo
     * the rotation and the first crop. With angle 0 the padding is 0, so x becomes x *
     * refinedFactor + offsetX + regionX.
     */
    public static void mapPoints(ResultPoint[] result, float refinedFactor) {
        if (result == null)
            return;
        for (int i = 0; i < result.length; i++) {
            float x = result[i].getX() * refinedFactor + offsetX;
            float y = result[i].getY() * refinedFactor + offsetY;

            ResultPoint resultPoint = mapToOriginal(x, y);
            result[i] = resultPoint;
        }
    }

    public static ImageFrame getCroppedFrame() {
        return croppedFrame;
    }

    public static void setLiteMode(boolean isLiteMode) {
        liteMode = isLiteMode;
    }
}
