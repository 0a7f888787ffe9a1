/*
 * Builds a remember-me checkbox row inside a parent layout and persists its checked state in a
 * preference keyed by widget_rememberme, an underscore and idSuffix. When that preference already
 * holds "true" as the view is created, the widget sends the field's first button action through
 * the FormBuilder on its own. User taps go through setCheckedState with onlyGraphic set, so they
 * only store the new state. createView must run before setCheckedState can have any effect, since
 * it creates the checkbox.
 */
package com.meltalio.ambjriscore.gui.checkbox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.data.model.ButtonItem;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.Utils;

import java.util.ArrayList;

public class RememberMeWidget {

    private FormField field;
    private LinearLayout parentLayout;
    private LinearLayout rowLayout;
    private Activity activity;
    private FormBuilder formBuilder;
    private CheckBox checkBox;
    /**
     * For example, idSuffix "login" gives the preference key widget_rememberme_login, so each
     * suffix keeps its own remembered state.
     */
    private String idSuffix;
    private static final String UNDERSCORE = "_";
    private static final String CLASS_TAG = "gwqqcqr3kifckd05peyctinnq9z5iit449k75igvqly044b08fi8nvljuavjieds";

    /**
     * Only this constructor sets parentLayout; createView does nothing for an instance built with
     * the four-argument constructor alone.
     */
    public RememberMeWidget ( LinearLayout parentLayout, FormField field, Activity activity, FormBuilder formBuilder, String idSuffix ) {
        this(field, activity, idSuffix, formBuilder);
        this.parentLayout = parentLayout;
    }

    private void setCheckedState ( boolean isChecked, boolean onlyGraphic ) {
        // Stays a no-op until createView has created the checkbox.
        if (checkBox != null) {
            checkBox.setChecked(isChecked);
            handleRememberMe(isChecked, onlyGraphic);
        }

    }

    /**
     * Returns true only when the stored preference is "true", onlyGraphic is false and a first
     * button exists, after sending that button's action. If the preference is true but there is no
     * usable button, it returns false without saving anything. In every other case it saves
     * isChecked and returns false.
     */
    public boolean handleRememberMe ( boolean isChecked, boolean onlyGraphic ) {
        if (field != null) {
            String rememberMeId = "widget_rememberme" + UNDERSCORE + idSuffix;
            if (Boolean.toString(true).equals(Utils.getDecryptedPreference(rememberMeId, "")) && !onlyGraphic) {
                if (field.getButtons() != null && field.getButtons().size() > 0 && field.getButtons().get(0) != null) {
                    ButtonItem button = (ButtonItem) field.getButtons().get(0);
                    String action = button.getAction();
                    String method = button.getMethod();
                    ArrayList<String> params = button.getActionParams();
                    // The overview flag is on only when the button's overview value equals exactly
                    // "enable"; null or any other value turns it off.
                    boolean overview = button.getOverview() != null && "enable".equals(button.getOverview());
                    formBuilder.sendActionRequest(action, field, params, overview, method, button.getListDisablingValidationFields());
                    return true;
                }
            } else {
                Utils.saveStringPair(rememberMeId, Boolean.toString(isChecked));
            }
        }

        return false;
    }

    public void createView () {
        // The row is added to parentLayout before it is styled and filled.
        if (field != null && parentLayout != null) {
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayout = new LinearLayout(activity);
            rowLayout.setLayoutParams(rowLayoutParams);
            rowLayout.setOrientation(LinearLayout.VERTICAL);
            parentLayout.addView(rowLayout);
            RememberMeView textView = new RememberMeView(field.getSubtype());
            textView.applyTo(rowLayout);
            checkBox = new CheckBox(activity);
            checkBox.setText(field.getLabel());
            rowLayout.addView(checkBox);
            new RememberMeView(field.getSubtype()).applyTo(checkBox);
            ToggleIconRenderer checkIcon = new ToggleIconRenderer(ThemeManager.getStyle("widget_rememberme", field.getSubtype()));
            Bitmap unchecked = checkIcon.render(false);
            Bitmap checked = checkIcon.render(true);
            StateListDrawable states = new StateListDrawable();
            // The checked state is added first because a StateListDrawable uses the first state
            // that matches; the wildcard matches every state, so it must come last.
            states.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(activity.getResources(), checked));
            states.addState(StateSet.WILD_CARD, new BitmapDrawable(activity.getResources(), unchecked));
            checkBox.setButtonDrawable(states);

            // On API 16 and below the icon width is included in the left padding
            if (android.os.Build.VERSION.SDK_INT <= 16)
                checkBox.setPadding(checkIcon.getSize() + FormBuilder.dpToPx(5), 0, 0, 0);
            else
                checkBox.setPadding(FormBuilder.dpToPx(5), 0, 0, 0);

            // User toggles pass onlyGraphic true, so a tap saves the new state and never sends the
            // action.
            checkBox.setOnCheckedChangeListener ( new CompoundButton.OnCheckedChangeListener () {

                @Override
                public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked ) {
                    setCheckedState(isChecked, true);
                }
            } );
            // A new checkbox starts unchecked, so setChecked(false) does not fire the listener.
            // handleRememberMe then runs with onlyGraphic false: a stored "true" triggers the
            // automatic action, and otherwise "false" is saved.
            setCheckedState(false, false);
        }
    }

    public RememberMeWidget ( FormField field, Activity activity, String idSuffix, FormBuilder formBuilder ) {
        this.field = field;
        this.activity = activity;
        this.formBuilder = formBuilder;
        this.idSuffix = idSuffix;
    }
}
