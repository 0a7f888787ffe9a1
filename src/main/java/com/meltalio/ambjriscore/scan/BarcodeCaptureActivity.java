package com.meltalio.ambjriscore.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.scan.barcodeScanner.BarcodeScanner;
import com.meltalio.ambjriscore.scan.barcodeScanner.CodeScannerView;
import com.meltalio.ambjriscore.scan.barcodeScanner.ScanResultCallback;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.BackgroundMonitor;
import com.google.zxing.Result;

public abstract class BarcodeCaptureActivity extends Activity {
    /**
     * Key under which the decoded text of the barcode or QR code is put in the result intent
     * returned to the caller.
     */
    private static final String SCAN_RESULT_EXTRA = "SCAN_RESULT";
    public static final int REQUEST_CODE = 9001;

    public static final String AUTO_FOCUS_KEY = "AutoFocus";
    public static final String BARCODE_KEY = "Barcode";
    private static final int DEFAULT_MODE = 2;
    private static final String TAG = BarcodeCaptureActivity.class.getSimpleName();
    //delegate wrappers
    private CodeScannerView scannerView; // Incapsulamento della vista della camera
    private BarcodeScanner scanner; // Gestione logica dello scanner

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    double viewWidth = 0;
    double viewHeight = 0; // larghezza e altezza della view; se la misura del parent risulta nulla vengono usati AppSettings.defaultViewWidth e AppSettings.defaultViewHeight

    @SuppressLint("InlinedApi")
    // Applica width e height della view
    private void applyViewSize() {
        scannerView.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) viewWidth, (int) viewHeight));
    }


    /**
     * Inizializzazione dello scanner barcode, eseguendo l'init dei views, delle callbacks e della feature
     * scanner vero e proprio.
     */
    private void initScanner() {
        try {
            // scanner setup
            scanner = new BarcodeScanner(scannerView.getContext(), scannerView);
            scannerView.setFrameSize(1f); // Settaggio square 1:1 della preview View Camera
            scannerView.setFrameColor(0); // Settaggio del colore quadrato
            scannerView.setMaskColor(0); // Settaggio del colore di mask
            scanner.setScanCallback(new ScanResultCallback() {

                @Override
                public void onScanResult(@NonNull Result rawResult) {
                    // The scan result can arrive off the UI thread, so the result and finish run
                    // on the UI thread of the current App activity.
                    App.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // E' stato trovato un codice barre o qr code, quindi lo mandiamo al client tramite l'intent
                                Intent intent = new Intent();
                                intent.putExtra(SCAN_RESULT_EXTRA, rawResult.getText());
                                setResult(RESULT_OK, intent);
                                // Finishing right after the first result makes later callbacks
                                // have no effect on the result already set.
                                finish();
                            }catch (Exception e){
                            }
                        } });
                }
            });
            onScannerReady();

        } catch (Exception e) {
        }

        // The size is measured only after the scanner setup, so when initScanner fails the view
        // still gets its size at the first layout.
        measureViewOnLayout();
    }


    /**
     * Lancio dello display della video preview; in caso di eccezione lo scanner viene fermato e rilasciato.
     *
     * @throws SecurityException
     * @see BarcodeCaptureActivity#initScanner()
     */
    private void startScannerPreview() throws SecurityException {
        if (scanner != null) {
            try {
                // The preview is started with the size measured on layout; if onResume runs before
                // the first layout, both values are still 0.
                scanner.startPreview((int) viewWidth,(int) viewHeight);
            } catch (Exception e) {
                // On failure the scanner is stopped, released and set to null, so later lifecycle
                // calls skip it until the activity is created again.
                scanner.stopPreview();
                scanner.releaseResources();
                scanner = null;
            }
        }
    }

    /**
     * Misura il parent della view dello scanner al primo layout e ne applica le dimensioni alla view.
     */
    private void measureViewOnLayout() {
        try {

            final View parent = (View) scannerView.getParent();
            parent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself at once, so the size is read and applied
                            // only at the first global layout and not on every later pass.
                            parent.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(
                                            this);

                            viewWidth = parent.getMeasuredWidth();
                            viewHeight = parent.getMeasuredHeight();
                            // Only when both measures are zero are the defaults from AppSettings
                            // used; a parent with just one zero side is applied as measured.
                            if (viewWidth == 0 && viewHeight == 0) {
                                viewWidth = AppSettings.defaultViewWidth;
                                viewHeight = AppSettings.defaultViewHeight;
                            }
                            applyViewSize();
                        }
                    });

        } catch (Exception e) {
        }

    }


    @Override
    public void finish() {
        try {
            // The monitor is told the activity is pausing before finishing; onPause then does the
            // same, so the call can happen twice.
            App.getCurrentActivity().getAppInstance().pauseMonitor();
        } catch (Exception e) {
        }
        super.finish();
    }

    /**
     * Impostazione della finestra, inizializzazione dei views e dello scanner.
     *
     * @param state stato salvato dell'activity
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The title feature must be requested before setContentView, otherwise the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (AppSettings.statusBarColor != null) {
            Window window = getWindow();
            window.setStatusBarColor(BaseTextStyle.parseColorOrTransparent(AppSettings.statusBarColor));
        }
        setContentView(R.layout.capture);
        scannerView = findViewById(R.id.preview_view);
        initScanner();
    }

    /**
     * Called at the end of scanner setup, after the scan callback is in place and before the view
     * is measured.
     */
    public abstract void onScannerReady();

    @Override
    protected void onPause() {
        super.onPause();
        try {
            App.getCurrentActivity().getAppInstance().pauseMonitor();
        } catch (Exception e) {
        }
        // The scanner is released here but not set to null, so onResume starts the preview on the
        // same instance.
        if (scanner != null) {
            try {
                scanner.stopPreview();
                scanner.releaseResources();
            } catch (Exception e) {
            }

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            BackgroundMonitor mon = App.getCurrentActivity().getAppInstance().getMonitor();
            // The monitor is restarted only when it exists and is stopped, so a running one is
            // never started twice.
            if (mon != null && mon.isReady()) {
                App.getCurrentActivity().getAppInstance().attachMonitor();
                mon.start();
            }

        } catch (Exception e) {
        } //non possiamo registrare il monitor.

        try {
            startScannerPreview();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (scanner != null) {
            try {
                scanner.stopPreview();
                scanner.releaseResources();
            } catch (Exception e) {
            }

        }

    }
}
