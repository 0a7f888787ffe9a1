/*
 * Applies key/value dictionary rows to form items that a FormBuilder has already built. buildRows
 * finds each row's target item and view by a hash of the row's key, then applyToView copies the
 * nested entries onto the item through applyValue and updates the view to match. Widget and
 * multibutton elements are refreshed, while text fields are restyled and have their text reset.
 */
package com.meltalio.ambjriscore.gui.rows;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.EditableComponent;
import com.meltalio.ambjriscore.gui.TextFieldDecorator;
import com.meltalio.ambjriscore.core.model.FormField;

import java.util.List;

public class DictRowsApplier {
    public final static String TAG = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";
    private FormBuilder formBuilder;

    public DictRowsApplier(FormBuilder builder) {

        this.formBuilder = builder;
    }

    /**
     * The constant names are the only keys that take effect, and each one maps to a single setter
     * on the item.
     */
    public enum ButtonItem {
        filled_value,
        hidden,
        editable
    }

    // Unknown keys make valueOf throw and are ignored
    private void applyValue(com.meltalio.ambjriscore.protocol.model.FormField item, String key, String value) {
        if (item != null && key != null && value != null) {
            try {
                // valueOf is case-sensitive, so a key such as "Hidden" counts as unknown; the
                // catch also swallows any exception thrown by the setters.
                ButtonItem enumvalue = ButtonItem.valueOf(key);
                switch (enumvalue) {
                    case editable:
                        item.setEditable(value);
                        break;
                    case hidden:
                        item.setHidden(value);
                        break;
                    case filled_value:
                        item.setTextset(value);
                        break;
                }
            } catch (Exception ex) {
            }
        }
    }

    private void applyToView(com.meltalio.ambjriscore.protocol.model.FormField item, View view, List<FormField> dictRows) {

        // The entries are copied onto the item before the view branch, so checkEditable and
        // setText below read the values just applied.
        applyEntries(item, dictRows);
        EditableComponent element = null;
        if (item != null && view != null && dictRows != null && dictRows.size() > 0) {
            if ("widget_static".equals(item.getElement())) {
                element = formBuilder.getElementFor(view);
            } else if ("multibuttons".equals(item.getElement())) {

                element = formBuilder.getElementFor(view);

            } else if ("textfield".equals(item.getElement()) && view instanceof EditText) {
                EditText field = (EditText) view;

                boolean editable = formBuilder.checkEditable(item);
                // The cast assumes the EditText sits directly inside a RelativeLayout, which gets
                // the decorator.
                RelativeLayout root = (RelativeLayout) view.getParent();
                formBuilder.applyStyle(root,
                        new TextFieldDecorator(item.getSubtype(), "textfield_edittext_lay", false, editable));

                formBuilder.configureEditText(item, field);
                // The text is set after configureEditText, so the applied filled_value replaces
                // whatever the field showed before.
                field.setText(item.getTextset());

            }
        }
        // element stays null for text fields and for other element types, so only widget_static
        // and multibuttons views get refreshed.
        if (element != null) {
            element.refreshEditable();
        }

    }

    private void applyEntries(com.meltalio.ambjriscore.protocol.model.FormField item, List<FormField> dictRows) {
        if (item != null && dictRows != null && dictRows.size() > 0) {
            for (FormField dictRow : dictRows) {
                applyValue(item, dictRow.getKey(), dictRow.getValue());
            }
        }
    }

    /**
     * @param staticHash id usato per le righe senza chiave
     * @param items righe da applicare agli elementi del form
     */
    public void buildRows(int staticHash, List<FormField> items) {
        if (items != null) {
            for (FormField dictRow : items) {
                String tag = dictRow.getKey();
                List<FormField> m = dictRow.getDictRows();
                int hash = staticHash;
                // A null or blank key falls back to staticHash; for example key "a" gives hash 97.
                if (tag != null && tag.trim().length() > 0) {
                    hash = Integer.valueOf(tag.hashCode());
                }
                // Rows with no nested dictionary rows are skipped, as are rows whose hash matches
                // no item or no view.
                if (m != null && m.size() > 0) {
                    com.meltalio.ambjriscore.protocol.model.FormField item = formBuilder.findItem(hash);
                    View view = formBuilder.getViewMap().get(hash);
                    if (item != null && view != null) {
                        applyToView(item, view, m);
                    }
                }


            }
        }

    }
}
