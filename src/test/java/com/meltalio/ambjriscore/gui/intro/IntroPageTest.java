package com.meltalio.ambjriscore.gui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's intro page: one card per page with its place in the list, a confirm that sends
 * the intro as seen with its action, and a skip that hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroPageTest {

    @Test
    public void theIntroShowsItsPagesConfirmSendsItAndSkipHidesIt() throws Exception {
        List<Object[]> sent = new ArrayList<>();
        FormBuilder form = FormHostActivity.showStandInPage("introduzione", sent);
        BaseActivity activity = form.getActivity();

        RecyclerView pages = FormHostActivity.find(activity.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(3, pages.getAdapter().getItemCount());
        View first = pages.getChildAt(0);
        assertEquals("Il tuo conto", ((TextView) first.findViewById(R.id.intro_widget_subtitle)).getText().toString());
        TextView body = first.findViewById(R.id.intro_widget_body);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals("Saldo e movimenti sempre a portata di mano.", body.getText().toString());
        assertEquals("1 of 3", ((TextView) first.findViewById(R.id.intro_widget_count)).getText().toString());

        View intro = (View) pages.getParent();
        clickText(intro, activity.getString(R.string.intro_confirm));
        assertEquals("introduzione", sent.get(sent.size() - 1)[1]);
        assertTrue(new Gson().toJson(sent.get(sent.size() - 1)[0]).contains("\"filled_value\":\"1\""));

        clickText(intro, activity.getString(R.string.intro_skip));
        assertEquals(View.GONE, intro.getVisibility());
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
