package com.meltalio.ambjriscore.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.core.model.TableRow;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The widgets of the stand-in's pages (stubs/backend/pages), built by the page engine from the
 * page JSON as the app gets it, with the app's theme (template.json).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageEngineWidgetsTest {

    private FormHostActivity activity;
    private FormBuilder form;
    private final List<Object[]> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ThemeManagerTest.loadTemplate();
        AppSettings.scale = 1f;
        AppSettings.size = 600;
        activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        form = new FormBuilder(activity, FormHostActivity.recordingPresenter(sent));
    }

    static String pageJson(String name) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/backend/pages/" + name + ".json").toPath()), "UTF-8");
    }

    /** Builds the stand-in's page (or the JSON given) on the screen. */
    private View page(String nameOrJson) throws Exception {
        View page = show(nameOrJson);
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The page on the screen, before anything it posts has run (the idle time runs its countdowns). */
    private View show(String nameOrJson) throws Exception {
        String json = nameOrJson.startsWith("{") ? nameOrJson : pageJson(nameOrJson);
        View page = form.buildView(new Gson().fromJson(json, ServiceRequest.class), true);
        activity.setContentView(page);
        return page;
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The text views under the view showing the text. */
    static List<TextView> find(View view, String text) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(find(((ViewGroup) view).getChildAt(i), text));
        }
        return out;
    }

    @Test
    public void aTapOnAnAmountStoresItAndSendsTheCellsActionAndTheCountdownStylesItsTimerAndEndsTheChoice() throws Exception {
        // the stand-in's page with a 3 s countdown
        View page = show(pageJson("ricarica_rapida").replace("\"value\": \"180\"", "\"value\": \"3\""));
        List<TextView> twenty = find(page, "20 EUR");
        assertEquals(1, twenty.size());
        View amounts = form.getLabelViews().get("taglio".hashCode());
        assertEquals(1f, amounts.getAlpha(), 0f);
        // each amount is a cell in the theme's cell colour, the chosen one in its chosen colour
        assertEquals(Color.parseColor("#E3F2FD"), cellColor(twenty.get(0)));
        ((EditText) form.getViewMap().get("numero".hashCode())).setText("3331234567");
        tap((View) twenty.get(0).getParent());
        assertEquals("20", form.getFieldMap().get("taglio".hashCode()).getTextset());
        assertEquals(Color.parseColor("#90CAF9"), cellColor(twenty.get(0)));
        assertEquals(1, sent.size());
        assertEquals("ricarica_rapida", sent.get(0)[1]);
        assertEquals("PUT", sent.get(0)[2]);

        // the countdown (subtype "timer": palette colour "primary", typescale "title", 22 bold, in a 5dp box)
        ViewGroup box = (ViewGroup) ((ViewGroup) form.getLabelViews().get("tempo".hashCode())).getChildAt(0);
        TextView timer = (TextView) box.getChildAt(0);
        assertEquals(Color.parseColor("#1565C0"), timer.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, activity.getResources().getDisplayMetrics()), timer.getTextSize(), 0.01f);
        assertSame(ThemeManager.getInstance().getBoldFont(), timer.getTypeface());
        assertEquals(FormBuilder.dpToPx(5), box.getPaddingLeft());
        assertEquals(Color.parseColor("#1565C0"), ((ShapeDrawable) box.getBackground()).getPaint().getColor());
        // when the time is up (the idle time after the tap runs it out) the amounts, its field,
        // are dimmed and no longer enabled
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0.5f, amounts.getAlpha(), 0f);
        assertFalse(twenty.get(0).isEnabled());
    }

    private static int cellColor(TextView amount) {
        LayerDrawable cell = (LayerDrawable) ((View) amount.getParent()).getBackground();
        return ((ShapeDrawable) cell.getDrawable(0)).getPaint().getColor();
    }

    @Test
    public void aTapOnAMessageMarksItReadAndSendsItsRowThroughTheButtonsAction() throws Exception {
        View page = page("messaggi");
        View row = find(page, "Accredito stipendio").get(0);
        while (!(row instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row;
        // as tall as its rows at its own width: the last row ends inside it
        ShadowLooper.idleMainLooper();
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        assertTrue(list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        assertEquals("1", ((TableRow) list.getAdapter().getItem(0)).getRow().get(0));
        assertEquals(1, sent.size());
        assertEquals("messaggi", sent.get(0)[1]);
        assertEquals("M-17", form.getFieldMap().get("messaggio_id".hashCode()).getTextset());
        assertEquals("Accredito stipendio", form.getFieldMap().get("titolo".hashCode()).getTextset());
    }

    @Test
    public void theIconOfTheToggleShowsTheNoteItReferences() throws Exception {
        page("riepilogo");
        RelativeLayout note = form.getLayout("nota");
        assertEquals(View.GONE, note.getVisibility());
        LinearLayout toggle = (LinearLayout) form.getLabelViews().get("mostra_nota".hashCode());
        View icon = ((ViewGroup) ((ViewGroup) toggle.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertTrue(form.isScrollEnabled());
        tap(icon);
        assertEquals(View.VISIBLE, note.getVisibility());
        // a second tap within the 300 ms after the first gives no click, and the page scrolls again
        tap(icon);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertTrue(form.isScrollEnabled());
    }

    @Test
    public void slicesAreDrawnInProportionAndATapNamesTheSlice() throws Exception {
        page("riepilogo");
        View chart = ((ViewGroup) form.getLabelViews().get("categorie".hashCode())).getChildAt(0);
        chart.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // positive values are green, the negative one red: 540 of 2510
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
        assertTrue("red share " + share, share > 0.19 && share < 0.24);
        float x = redX / (float) red, y = redY / (float) red;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("Affitto: -540,00 \u20ac", ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void theBarsTheCarouselAndTheCardShowTheirData() throws Exception {
        View riepilogo = page("riepilogo");
        assertEquals(1, find(riepilogo, "Uscite novembre 1.320").size());
        assertEquals(1, find(riepilogo, "Fondo vacanze").size());
        View profilo = page("profilo");
        assertEquals(1, find(profilo, "Via Dante 12, Milano").size());
    }

    @Test
    public void theFillGrowsWithTheUsedShareOfTheTotal() throws Exception {
        String bar = "{\"row\":[{\"element\":\"progressbar\",\"name\":\"p%s\",\"data\":[{\"key\":\"utilizzato\",\"value\":\"%s\"},"
                + "{\"key\":\"totale\",\"value\":\"100\"},{\"key\":\"totalelabel\",\"value\":\"100 EUR\"}]}]}";
        page("{\"function\":{\"function_elements\":{\"fieldsets\":[{\"fieldsrows\":[" + String.format(bar, 25, 25) + "," + String.format(bar, 75, 75) + "]}]}}}");
        RelativeLayout quarter = progress("p25");
        RelativeLayout threeQuarters = progress("p75");
        // children: fill, used fill, outline image, total label, used label
        int barWidth = ((BitmapDrawable) ((ImageView) quarter.getChildAt(2)).getDrawable()).getBitmap().getWidth();
        int fill25 = quarter.getChildAt(1).getLayoutParams().width;
        int fill75 = threeQuarters.getChildAt(1).getLayoutParams().width;
        // the drawn bar is 90% of the image wide plus its 4dp border; half of the total is half of it
        assertEquals(((int) (barWidth * 0.9) + FormBuilder.dpToPx(4)) * 0.5, fill75 - fill25, 1.0);
        assertEquals("100 EUR", ((TextView) ((ViewGroup) quarter.getChildAt(3)).getChildAt(0)).getText().toString());
        // the used share in the theme's colour
        assertEquals(Color.parseColor("#1565C0"), ((android.graphics.drawable.ColorDrawable) quarter.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void theProgressBarEndsInsideItsRow() throws Exception {
        // the page as wide as the screen, as the app has it
        AppSettings.size = activity.getResources().getDisplayMetrics().widthPixels;
        page("riepilogo");
        View row = (View) form.getLabelViews().get("plafond".hashCode()).getParent();
        assertTrue(progress("plafond").getRight() + " > " + row.getWidth(), progress("plafond").getRight() <= row.getWidth());
    }

    private RelativeLayout progress(String name) {
        ViewGroup widget = (ViewGroup) form.getLabelViews().get(name.hashCode());
        return (RelativeLayout) ((ViewGroup) ((ViewGroup) widget.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void theConfirmStepAsksWithItsQuestionAndSendsOnlyOnOk() throws Exception {
        page("profilo");
        form.getLabelViews().get("appuntamento".hashCode()).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Chiedere un appuntamento in filiale?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(sent.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        assertEquals("profilo", sent.get(0)[1]);
        assertEquals("PUT", sent.get(0)[2]);
    }
}
