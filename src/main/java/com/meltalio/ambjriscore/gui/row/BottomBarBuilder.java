/*
 * Builds a bottom bar of tappable text labels inside a supplied RelativeLayout from a FormField's
 * button list. The constructor looks up the bar style and picks the container height. build()
 * clears the container, adds a decorated inner layout, and places each button left, centre or
 * right, with widths split by which alignments occur. Buttons that have an action get a touch
 * listener that either opens a dialog through FormBuilder or installs a new schema and sends an
 * action request.
 */
package com.meltalio.ambjriscore.gui.row;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.animation.TouchAnimationListener;
import com.meltalio.ambjriscore.data.model.ButtonItem;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class BottomBarBuilder{

    private static final String ALIGN_LEFT = "left";
    private static final String ALIGN_CENTER = "center";
    private static final String ALIGN_RIGHT = "right";

    private RelativeLayout container;
    private FormField schema;
    private Activity activity;
    private FormBuilder formBuilder;
    private RelativeLayout innerLayout;
    private int containerHeight;
    /**
     * Overwritten in the constructor by the theme lookup, whose result may be null, so every later
     * use checks for null first.
     */
    private com.meltalio.ambjriscore.config.style.button.ButtonItem barStyle = new com.meltalio.ambjriscore.config.style.button.ButtonItem();
	/**
	 * Height reported by the level-1 decoration of the inner layout; it stays 0 until build() has
	 * run.
	 */
	private int styleHeight;

    public BottomBarBuilder(RelativeLayout container, FormField schema, Activity activity, FormBuilder formBuilder){
        this.schema = schema;
        this.activity = activity;
        this.formBuilder = formBuilder;
        this.container = container;
        this.containerHeight = FormBuilder.dpToPx(50);
        this.barStyle = ThemeManager.getStyle("widget_bottombar", schema.getSubtype());
        if(this.barStyle!=null && barStyle.getButtonsBackgroundColor()!=null){
        	// With a button background colour, the bar must fit one large-text button plus two
        	// medium-text margins. For example, sizes of 60 and 40 give 140 px, which is used
        	// whenever 50dp converts to fewer pixels.
        	int maxSize = BaseTextStyle.largeTextSize + BaseTextStyle.mediumTextSize *2 ;
        	this.containerHeight = Math.max(FormBuilder.dpToPx(50), maxSize);
        }
    }

    /**
     * Returns without changing anything when the schema or the container is null; otherwise
     * rebuilds the bar from scratch on every call.
     */
    public void build() {
        if(this.schema == null || this.container == null)
            return;

        // make the container visible
        container.setVisibility(View.VISIBLE);

        // clear the container
        container.removeAllViews();

        // set height container
        RelativeLayout.LayoutParams containerlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                containerHeight);
        // This rule only applies when the container's parent is itself a RelativeLayout.
        containerlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerlp.setMargins(0, 0, 0, 0);
        container.setLayoutParams(containerlp);

        // create inner layout
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        innerLayout = new RelativeLayout(activity);
        innerLayout.setLayoutParams(lp);
        innerLayout.setVisibility(View.VISIBLE);
        // The small text size is reused as the horizontal padding in pixels.
        int padding = BaseTextStyle.smallTextSize;
        container.setPadding(0, 0, 0, 0);
        innerLayout.setPadding(padding, 0, padding, 0);
        // The level-1 decoration styles the whole bar background, and its height is kept for
        // getStyleHeight().
        com.meltalio.ambjriscore.gui.row.ButtonItem w1 = new com.meltalio.ambjriscore.gui.row.ButtonItem(schema.getSubtype(), 1);
		w1.decorate(innerLayout);
        styleHeight = w1.getHeight();
        container.addView(innerLayout);

        List<ButtonItem> buttons = schema.getButtons();

        // no buttons: only pad the inner layout
        if(buttons == null || buttons.size() <= 0){
        	// With no buttons, the bar is still shown, but as an empty strip with 40dp of bottom
        	// padding.
        	int paddingBottom = FormBuilder.dpToPx(40);
        	innerLayout.setPadding(padding, padding, padding, paddingBottom  );
            return;
        }

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        boolean leftFound = false;
        boolean rightFound = false;
        boolean centerFound = false;
        // A first pass only records which alignments are present; it must finish before the second
        // pass sets any width.
        for (int i = 0; i < buttons.size(); i++) {
            ButtonItem item = buttons.get(i);
            String subtype = (item.getSubtype() != null)
                    ? item.getSubtype() : "";
            if(subtype.equals(ALIGN_LEFT))
            	leftFound = true;
            else if(subtype.equals(ALIGN_CENTER))
            	centerFound = true;
            else if(subtype.equals(ALIGN_RIGHT))
            	rightFound = true;
        }

        for (int i = 0; i < buttons.size(); i++) {

            ButtonItem item = buttons.get(i);

            final String subtype = (item.getSubtype() != null)
                    ? item.getSubtype() : "";
            final String buttonLabel = (item.getLabel() != null)
                    ? item.getLabel() : "";
            final String accessibilityText = (item.getAccessibilityText() != null)
                    ? item.getAccessibilityText() : "";

            final ButtonItem button = item;

            String label = buttonLabel;
            // The version placeholder is replaced before the label goes through the theme's text
            // transform.
            if (buttonLabel.contains("$PACKAGE_VERSION")) {
                label = label.replace("$PACKAGE_VERSION", AppSettings.appVersion);
            }
            final TextView t = new TextView(activity);
            t.setText(BaseTextStyle.transformText(label, "widget_bottombar", schema.getSubtype()));
            t.setContentDescription(accessibilityText);
            RelativeLayout.LayoutParams params;
			// With a background colour, each button fills its width slot at a fixed height of
			// largeTextSize; without one, it wraps its text.
			if(barStyle != null && barStyle.getButtonsBackgroundColor()!=null)
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BaseTextStyle.largeTextSize);
			else
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Left, centre and right use decoration levels 2, 3 and 4. Any other subtype gets no
            // horizontal rule and no decoration, so it sits at the left edge.
            com.meltalio.ambjriscore.gui.row.ButtonItem w = null;
            if (subtype.equals(ALIGN_LEFT)){
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                w = new com.meltalio.ambjriscore.gui.row.ButtonItem(schema.getSubtype(), 2);
            }else if (subtype.equals(ALIGN_CENTER)){
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                w = new com.meltalio.ambjriscore.gui.row.ButtonItem(schema.getSubtype(), 3);
            }else if (subtype.equals(ALIGN_RIGHT)){
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                w = new com.meltalio.ambjriscore.gui.row.ButtonItem(schema.getSubtype(), 4);
            }
			if (w != null)
				w.decorate(t);

            // a third of the width for three slots, half for left + right only
            if ((buttons.size() == 3) ||
                    (centerFound && (rightFound || leftFound)) ) {
                params.width = width/3;
            } else if (leftFound && rightFound) {
                params.width = width/2;
            }
                
            View.OnTouchListener otl = new TouchAnimationListener(formBuilder, activity) {

                @Override
                public void onClick() {
                    String action = button.getAction();
                    String method = button.getMethod();
                    ArrayList<String> params = button.getActionParams();
                    // Overview mode is on only when the button's overview value is exactly
                    // "enable".
                    boolean overview = (button.getOverview() != null && "enable".equals(button.getOverview())) ? true : false;

                    // A non-empty popup routes the whole action through the dialog instead of
                    // sending it directly.
                    if(button.getPopup()!=null && !"".equals(button.getPopup())){
                        formBuilder.showDialog(false, button.getPopupMsg(), button.getPopup(), null, schema, 
                                action, params, overview, method, 0, null, button.getListDisablingValidationFields());
                    } else{

                        // The macro and field reference are written onto the bar's own schema,
                        // which is the one passed to sendActionRequest. A fresh FormField carrying
                        // the button's action settings is installed on formBuilder separately.
                        schema.setMacro(button.getMacro());
                        schema.setFieldReference(button.getFieldReference());

                        FormField formSchema = new FormField();
                        formSchema.setAction(action);
                        formSchema.setActionParams(params);
                        formSchema.setOverview(button.getOverview());
                        formSchema.setMethod(method);
                        formSchema.setListDisablingValidationFields(button.getListDisablingValidationFields());
                        formSchema.setMacro(button.getMacro());
                        formSchema.setFieldReference(button.getFieldReference());
                        formBuilder.setSchema(formSchema);
                        formBuilder.sendActionRequest(action, schema, params, overview, method, button.getListDisablingValidationFields());
                    }
                }
            };

            // Buttons without an action get no listener, so they act as plain labels.
            if (button.getAction()!=null && !button.getAction().isEmpty())
                t.setOnTouchListener(otl);

            t.setLayoutParams(params);

            innerLayout.addView(t);
        }
    }

    /**
     * Set in the constructor, so it is valid before build() is called.
     */
    public int getContainerHeight() {
        return containerHeight;
    }

    /**
     * Returns 0 until build() has run.
     */
    public int getStyleHeight() {
        return this.styleHeight;
    }
}
