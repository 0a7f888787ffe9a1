package com.meltalio.ambjriscore.gui.statuslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusListViewHolderTest {

    @Test
    public void aStatusRowHoldsItsSwipeFrameTextsAndButtonContainer() {
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        View row = LayoutInflater.from(activity).inflate(R.layout.status_list_view, list, false);

        StatusListViewHolder holder = new StatusListViewHolder(row);

        assertSame(row, holder.swipeView);
        assertSame(row, holder.itemView);
        assertNotNull(holder.viewFrame);
        assertNotNull(holder.backgroundView);
        assertNotNull(holder.indicatorView);
        assertNotNull(holder.separatorView);
        assertNotNull(holder.buttonFrame);
        assertNotNull(holder.swipeImage);
        assertSame(holder.buttonFrame, holder.buttonContainer.getParent());
        holder.firstRow.setText("Bonifico");
        holder.secondRow.setText("eseguito");
        assertEquals("Bonifico", ((android.widget.TextView) row.findViewById(R.id.status_list_view_first_row)).getText().toString());
    }
}
