package com.meltalio.ambjriscore.gui;

import static com.meltalio.ambjriscore.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.signature.SignatureView;
import com.meltalio.mobileapp.HomeScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The notification bar, the card popup (widget_show), the bottom bar and the signature pad, each
 * built by the page engine from the backend stand-in's page (the pad's opened from the side menu
 * after login, so the stand-in's theme and images style it), and what their buttons send.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageWidgetsTest {

    private final List<Object[]> sent = new ArrayList<>();
    private FormBuilder form;

    @Before
    public void setUp() throws Exception {
        ThemeManagerTest.loadTemplate();
    }

    private void show(String name) throws Exception {
        form = FormHostActivity.showStandInPage(name, sent);
    }

    private static View find(View v, Predicate<View> wanted) {
        if (wanted.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        return find(v, c -> c instanceof TextView && text.equals(((TextView) c).getText().toString()));
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 1, 1);
        touch(v, MotionEvent.ACTION_UP, 1, 1);
    }

    @Test
    public void theNotificationBarShowsItsCountAndItsButtonSendsTheAction() throws Exception {
        show("avvisi");

        TextView count = (TextView) form.headerContainer.findViewById(R.id.notificationTextView);
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        ViewGroup buttons = (ViewGroup) form.contentLayout.findViewById(R.id.notificationBarButtonLayout);
        assertEquals(2, buttons.getChildCount());

        buttons.getChildAt(1).findViewById(R.id.notificationImageView).performClick();
        assertEquals("avvisi", sent.get(0)[1]);
        assertEquals("PUT", sent.get(0)[2]);

        // the bar's icon hides the content and stays itself
        form.headerContainer.findViewById(R.id.notificationImageView).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, form.contentLayout.getVisibility());
        assertTrue(form.headerContainer.isShown());
    }

    @Test
    public void theCardPopupOpensWithThePageAndItsButtonSendsThePage() throws Exception {
        show("rinnovo");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(withText(root, "La carta sta per scadere") != null);

        tap((View) withText(root, "Rinnova ora").getParent());
        ShadowLooper.idleMainLooper();
        assertEquals("rinnovo", sent.get(0)[1]);
        assertEquals("12", ((ServiceRequest) sent.get(0)[0]).getFunction().getFunctionElements().getFieldsets().get(0)
                .getRows().get(0).getFieldsRow().get(0).getTextset());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBottomBarButtonSendsThePageToItsAction() throws Exception {
        show("report");
        form.updateText("mese", "11/2026", false);
        form.updateText("email", "anna@example.com", false);

        tap(withText(form.contentLayout, "Invia"));
        assertEquals("report", sent.get(0)[1]);
        assertEquals("PUT", sent.get(0)[2]);
        assertEquals("11/2026", form.findItem("mese".hashCode()).getTextset());
    }

    @Test
    public void theSignatureDrawnOnThePadIsSentAsAJpeg() throws Exception {
        // Firma from the side menu after login, styled by the stand-in's theme and images
        HomeScreenTest standIn = new HomeScreenTest();
        standIn.startServer();
        try {
            BaseActivity home = standIn.open("Firma");
            View page = home.findViewById(R.id.content_frame);
            TextView send = (TextView) withText(page, "Invia");
            View shape = ((View) send.getParent()).findViewWithTag(1);
            assertTrue("the send button's frame has a size that holds its label",
                    shape.getWidth() >= send.getWidth() && shape.getHeight() >= send.getHeight());

            SignatureView pad = (SignatureView) find(page, v -> v instanceof SignatureView);
            touch(pad, MotionEvent.ACTION_DOWN, 20, 75);
            touch(pad, MotionEvent.ACTION_MOVE, 180, 75);
            touch(pad, MotionEvent.ACTION_UP, 180, 75);
            ((View) send.getParent()).performClick();
            // the stand-in answers with the size of the JPEG it read, once it finds the stroke on it
            String size = "Immagine " + pad.getWidth() + " x " + pad.getHeight() + " px";
            await(() -> find(page, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(size)));
        } finally {
            standIn.stopServer();
        }
    }
}
