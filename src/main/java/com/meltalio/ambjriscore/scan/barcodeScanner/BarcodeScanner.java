package com.meltalio.ambjriscore.scan.barcodeScanner;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.Result;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the camera preview in a {@link CodeScannerView} and decodes its frames with ZXing on a
 * worker thread, one frame at a time. The first code found goes to the scan callback and stops
 * the decoding of this preview.
 */
@SuppressWarnings("deprecation")
public class BarcodeScanner implements Camera.PreviewCallback {

    private final Context context;
    private final CodeScannerView scannerView;
    /** One decoding thread, ended after a second without frames. */
    private final ThreadPoolExecutor decoder =
            new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final BarcodeCallback errorCallback = BarcodeCallback.NONE;
    private ScanResultCallback scanCallback;
    private Camera camera;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private volatile boolean decoding;
    private volatile boolean found;

    public BarcodeScanner(@NonNull Context context, @NonNull CodeScannerView scannerView) {
        this.context = context;
        this.scannerView = scannerView;
    }

    public void setScanCallback(@Nullable ScanResultCallback callback) {
        scanCallback = callback;
    }

    /**
     * Opens the back camera and starts its preview, with the preview size closest to the given
     * view size.
     */
    public void startPreview(int width, int height) throws Exception {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("No back camera");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes(), width, height);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }
        Camera.Size preview = camera.getParameters().getPreviewSize();
        frameWidth = preview.width;
        frameHeight = preview.height;
        frameRotation = displayRotation();
        camera.setDisplayOrientation(frameRotation);
        camera.setPreviewDisplay(scannerView.getPreviewHolder());
        found = false;
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void releaseResources() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (data == null || decoding || found || scanCallback == null) {
            return;
        }
        decoding = true;
        final int width = frameWidth;
        final int height = frameHeight;
        final int rotation = frameRotation;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result result = BarcodeUtils.decodeYuvWithHints(data, width, height,
                            rotation, false, null);
                    ScanResultCallback callback = scanCallback;
                    if (result != null && !found && callback != null) {
                        found = true;
                        callback.onScanResult(result);
                    }
                } catch (Exception e) {
                    errorCallback.onError(e);
                } finally {
                    decoding = false;
                }
            }
        });
    }

    /** Degrees the back camera's frames are turned against the current display rotation. */
    private int displayRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(0, info);
        } catch (RuntimeException e) {
            return 0;
        }
        int degrees = 0;
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: degrees = 0;
            }
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Nullable
    private static Camera.Size closestSize(@Nullable List<Camera.Size> sizes, int width,
            int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        long target = (long) width * height;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - target);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
