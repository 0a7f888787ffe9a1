package com.meltalio.ambjriscore.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.scan.barcodeScanner.BarcodeUtils;
import com.meltalio.ambjriscore.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanPathTest {

    private static final String PAGE = "{\"function_name\":\"pagamento\",\"function\":{\"function_elements\":{\"fieldsets\":[{\"fieldsrows\":["
            + "{\"row\":[{\"element\":\"textfield\",\"name\":\"codice\",\"label\":\"Codice\"}]}]}]}}}";

    /** The same field with a code scanner that fills it. */
    private static final String SCAN_PAGE = PAGE.replace("\"label\":\"Codice\"", "\"label\":\"Codice\",\"scanner\":\"scan_cf\",\"field_ref\":\"codice\"");

    /** The capture screen as the app's scan activities are, with no top bar of its own. */
    public static class CaptureActivity extends BarcodeCaptureActivity {
        @Override
        public void onScannerReady() {
        }
    }

    /** A page screen whose scanner is the capture screen above; its page is the main form. */
    public static class ScanHost extends FormHostActivity {
        @Override
        protected Class<? extends Activity> getScanActivityClass() {
            return CaptureActivity.class;
        }

        @Override
        public void onFormReady(FormBuilder form) {
            mainForm = form;
        }
    }

    @Test
    public void qrCodeSeenByTheCameraFillsTheRequestedField() throws Exception {
        App.application = RuntimeEnvironment.getApplication();
        shadowOf(App.application).grantPermissions(Manifest.permission.CAMERA);
        ScanHost host = Robolectric.buildActivity(ScanHost.class).setup().get();
        FormBuilder form = new FormBuilder(host, null);
        host.setContentView(form.buildView(new Gson().fromJson(SCAN_PAGE, ServiceRequest.class), false));

        host.startScan("Codice", ScanActivity.MODE_SCAN_CF);
        // the camera permission is asked first; once granted, the scan starts
        host.onRequestPermissionsResult(400, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        Field scannerField = BarcodeCaptureActivity.class.getDeclaredField("scanner");
        scannerField.setAccessible(true);
        Camera.PreviewCallback camera = (Camera.PreviewCallback) scannerField.get(capture);
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        camera.onPreviewFrame(luminance(BarcodeUtils.encodeBitmap("IT60X0542811101000000123456",
                BarcodeFormat.QR_CODE, size.width, size.height)), null);
        for (int i = 0; i < 100 && !capture.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, result);

        EditText codice = (EditText) form.getViewMap().get("codice".hashCode());
        assertNotNull(codice);
        assertEquals("IT60X05428111010", codice.getText().toString());
    }

    @Test
    public void aCodeTooShortOrAFieldWithoutReferenceFillsNothing() {
        App.application = RuntimeEnvironment.getApplication();
        FormHostActivity host = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        FormBuilder form = new FormBuilder(host, null);
        host.setContentView(form.buildView(new Gson().fromJson(PAGE, ServiceRequest.class), false));
        EditText codice = (EditText) form.getViewMap().get("codice".hashCode());
        FormField field = new FormField();

        field.setFieldReference("codice");
        ScanResultHandler.handleSingleField(host, field, "IT60X0542811101", form);
        assertEquals("", codice.getText().toString());
        assertEquals(host.getString(R.string.scan_error_msg), ShadowToast.getTextOfLatestToast());

        field.setFieldReference(null);
        ScanResultHandler.handleSingleField(host, field, "IT60X05428111010", form);
        assertEquals("", codice.getText().toString());
        assertEquals(host.getString(R.string.scan_error_msg), ShadowToast.getTextOfLatestToast());
    }

    /** The Y plane of a camera frame showing the bitmap. */
    private static byte[] luminance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            frame[i] = (byte) ((Color.red(pixels[i]) + Color.green(pixels[i]) + Color.blue(pixels[i])) / 3);
        }
        return frame;
    }
}
