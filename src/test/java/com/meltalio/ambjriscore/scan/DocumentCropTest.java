package com.meltalio.ambjriscore.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentCropTest {

    /** The crop screen as DocumentScanActivityExtended is, on the test application. */
    public static class CropActivity extends DocumentScanActivity {
        @Override
        public App getAppInstance() {
            return null;
        }
    }

    @Test
    public void firstPressCropsToThePolygonSecondReturnsTheCrop() {
        App.application = RuntimeEnvironment.getApplication();
        Bitmap page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Canvas inner = new Canvas(page);
        inner.clipRect(50, 25, 150, 75);
        inner.drawColor(Color.RED);
        DocumentScanActivity.pendingBitmap = page;
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The polygon starts on the whole (scaled) page; its corners are moved onto the red area.
        PolygonView polygon = activity.findViewById(R.id.polygonView);
        PointF size = polygon.getPoints().get(3);
        float w = size.x, h = size.y;
        Map<Integer, PointF> corners = new HashMap<>();
        corners.put(0, new PointF(w / 4, h / 4));
        corners.put(1, new PointF(w * 3 / 4, h / 4));
        corners.put(2, new PointF(w / 4, h * 3 / 4));
        corners.put(3, new PointF(w * 3 / 4, h * 3 / 4));
        polygon.setPoints(corners);

        activity.findViewById(R.id.btnImageEnhance).performClick();
        Bitmap crop = DocumentScanActivity.pendingBitmap;
        assertEquals(w / 2, crop.getWidth(), 1);
        assertEquals(Color.RED, crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2));
        assertEquals(Color.RED, crop.getPixel(3, 3));

        activity.findViewById(R.id.btnImageEnhance).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
