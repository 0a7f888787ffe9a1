package com.meltalio.ambjriscore.gui.statuslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * The stand-in's status-list page: the page engine shows one row per status, and a tapped row
 * fills the page fields named by the list's columns and sends the page with the row's action.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusListPageTest {

    @Test
    public void aStatusListShowsItsRowsAndATappedRowSendsItsCells() throws Exception {
        List<Object[]> sent = new ArrayList<>();
        FormBuilder form = FormHostActivity.showStandInPage("pratiche", sent);
        BaseActivity activity = form.getActivity();

        RecyclerView list = FormHostActivity.find(activity.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("Carta di credito", ((TextView) row.findViewById(R.id.status_list_view_first_row)).getText().toString());
        assertEquals("Approvata", ((TextView) row.findViewById(R.id.status_list_view_second_row)).getText().toString());
        // the status colour shows in a strip of its own
        View indicator = row.findViewById(R.id.status_list_view_indicator);
        assertTrue(indicator.getWidth() > 0);
        assertTrue(((android.graphics.drawable.ColorDrawable) indicator.getBackground()).getColor() != 0);

        row.findViewById(R.id.status_list_view_background).performClick();
        assertEquals("pratiche", sent.get(sent.size() - 1)[1]);
        assertEquals("Carta di credito", form.resolveText("pratica"));
        assertEquals("Approvata", form.resolveText("stato"));
    }
}
