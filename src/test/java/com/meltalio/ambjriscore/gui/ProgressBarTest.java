package com.meltalio.ambjriscore.gui;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.gui.v.ProgressBarView;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarTest {

    private static RelativeLayout bar(FormHostActivity activity, LinearLayout page, String used) {
        FormField field = new Gson().fromJson("{\"element\":\"progressbar\",\"name\":\"plafond\",\"data\":["
                + "{\"key\":\"utilizzato\",\"value\":\"" + used + "\"},{\"key\":\"totale\",\"value\":\"100\"},"
                + "{\"key\":\"totalelabel\",\"value\":\"100 EUR\"}]}", FormField.class);
        ScrollOffsetState width = new ScrollOffsetState(activity, null);
        width.setOffset(600);
        LinearLayout parent = new LinearLayout(activity);
        page.addView(parent);
        new ProgressBarView(parent, field, activity, width).createViews();
        return (RelativeLayout) ((ViewGroup) ((ViewGroup) parent.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void theFillGrowsWithTheUsedShareOfTheTotal() throws Exception {
        ThemeManagerTest.loadTemplate();
        AppSettings.scale = 1f;
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);

        RelativeLayout quarter = bar(activity, page, "25");
        RelativeLayout threeQuarters = bar(activity, page, "75");

        // children: fill, used fill, outline image, total label, used label
        int barWidth = ((BitmapDrawable) ((ImageView) quarter.getChildAt(2)).getDrawable()).getBitmap().getWidth();
        int fill25 = quarter.getChildAt(1).getLayoutParams().width;
        int fill75 = threeQuarters.getChildAt(1).getLayoutParams().width;
        // the drawn bar is 90% of the image wide plus its 4dp border; half of the total is half of it
        int drawnBar = (int) (barWidth * 0.9) + FormBuilder.dpToPx(4);
        assertEquals(drawnBar * 0.5, fill75 - fill25, 1.0);
        assertEquals("100 EUR", ((TextView) ((ViewGroup) quarter.getChildAt(3)).getChildAt(0)).getText().toString());
    }
}
