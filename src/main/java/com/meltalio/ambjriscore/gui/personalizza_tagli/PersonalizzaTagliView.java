package com.meltalio.ambjriscore.gui.personalizza_tagli;

import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.LabelWidget;
import com.meltalio.ambjriscore.gui.crossMoney.CarouselConfig;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.util.ArrayList;
import java.util.List;

/**
 * The denominations widget (element widget_personalizza_tagli): the field's label over a pager
 * with a page per banknote denomination (dictRow key: the denomination, value: the counts of notes
 * offered, "0|1|2|3"). The field's filled value is the count chosen on every page, in page order
 * ("2|0|1"). A page whose dictRow type_value is "prefilled" keeps the count the page was sent with.
 */
public class PersonalizzaTagliView extends CarouselConfig {

    private static final String PREFILLED = "prefilled";

    public PersonalizzaTagliView(BaseActivity activity, FormField field) {
        super(activity, field);
    }

    @Override
    protected void fill(TextView label) {
        new LabelWidget(field.getSubtype()).decorate(label);
        List<int[]> prefilled = new ArrayList<int[]>();
        for (com.meltalio.ambjriscore.core.model.FormField row : field.getDictRows()) {
            int page = titles.indexOf(row.getKey());
            if (PREFILLED.equals(row.getTypeValue()) && page >= 0) {
                prefilled.add(rows.get(page));
            }
        }
        CarouselAdapter adapter = new CarouselAdapter(this, activity.getSupportFragmentManager(),
                new ArrayList<SelectorFragment>(), new ArrayList<String>());
        for (int i = 0; i < rows.size(); i++) {
            adapter.addItem(titles.get(i), rows.get(i), chosen[i], i, CENTRAL_COLOR, SIDE_COLOR, pager, field,
                    rows, this, titles.get(i), prefilled);
        }
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
    }

    /** The page shown in the centre first. */
    public int centerIndex() {
        return getCenterPosition();
    }

    /** The number of pages. */
    public int pageCount() {
        return getItemCount();
    }

    /** How many times the pager shows the pages. */
    public int loopCount() {
        return getLoopCount();
    }
}
