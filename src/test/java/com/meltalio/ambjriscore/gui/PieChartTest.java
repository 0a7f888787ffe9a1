package com.meltalio.ambjriscore.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.gui.chart.ChartRenderer;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieChartTest {

    private static final String FIELD = "{\"element\":\"pieChart\",\"name\":\"spese\",\"label\":\"Spese\","
            + "\"width_perc\":\"200\",\"height_perc\":\"200\",\"data\":["
            + "{\"key\":\"data\",\"value\":\"30;-10;60\"},{\"key\":\"legenda\",\"value\":\"Casa;Auto;Cibo\"}]}";

    @Test
    public void slicesAreDrawnInProportionAndATapNamesTheSlice() {
        App.application = RuntimeEnvironment.getApplication();
        AppSettings.scale = 1f;
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        LinearLayout container = new LinearLayout(activity);
        page.addView(container);
        activity.setContentView(page);

        new ChartRenderer(container, new Gson().fromJson(FIELD, FormField.class), activity, new FormBuilder(activity, null)).renderChart();
        View chart = container.getChildAt(0);
        chart.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // positive values are green, the negative one red; the red slice is 10 of 100
        int red = 0, green = 0;
        long redX = 0, redY = 0;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) > 100 && Color.green(c) < 30 && Color.blue(c) < 30) {
                    red++;
                    redX += x;
                    redY += y;
                } else if (Color.green(c) > 100 && Color.red(c) < 30 && Color.blue(c) < 30) {
                    green++;
                }
            }
        }
        double share = red / (double) (red + green);
        assertTrue("red share " + share, share > 0.07 && share < 0.13);

        // a tap on the red slice names it with its signed amount
        float x = redX / (float) red, y = redY / (float) red;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("Auto: -10,00 €", ShadowToast.getTextOfLatestToast().toString());
    }
}
