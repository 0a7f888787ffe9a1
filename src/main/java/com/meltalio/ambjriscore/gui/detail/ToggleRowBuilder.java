package com.meltalio.ambjriscore.gui.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.animation.TouchAnimationListener;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.protocol.model.FormField;

/**
 * Componente che disegna una icona cliccabile che permette di espandere/collassare
 * un layout. Può gestire un solo <code>fieldReference</code>.
 *
 */

public class ToggleRowBuilder {

	/** The string constant TAG. */
	public static final String TAG = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";
	
	/** The container. */
	private LinearLayout container;
	
	/** The activity. */
	private Activity activity;
	
	/** The field def. */
	private FormField fieldDef;
	
	/** The style name. */
	private String subtype;
	
	/** The row holding the icon. */
	private LinearLayout iconRow;
	private LinearLayout iconHolder;
	/** The image title view. */
	private ImageView icon;
	
	/** The field reference. */
	private String fieldReference;
	
	/** The target. */
	private RelativeLayout targetLayout;
	
	/** The metrics. */
	private ScrollOffsetState metrics;

	/** The form builder. */
	private FormBuilder builder;
	
	/**
	 * Builder that adds a toggle to a container.
	 *
	 * @param builder the form builder
	 * @param container the container
	 * @param fieldDef the field def
	 * @param activity the activity
	 * @param metrics the metrics
	 */
	public ToggleRowBuilder(FormBuilder builder, LinearLayout container, FormField fieldDef, Activity activity, 
			ScrollOffsetState metrics) {
		super();
		this.container = container;
		this.fieldDef = fieldDef;
		this.activity = activity;
		this.metrics = metrics;
		this.builder = builder;
		// setup data from fieldDef
		this.subtype = null;
		if(this.fieldDef != null) {
			// A null or empty subtype becomes "default", so later style lookups always get a name.
			this.subtype = (fieldDef.getSubtype() != null && ! "".equals(fieldDef.getSubtype())) ? fieldDef.getSubtype() : "default";
			this.fieldReference = fieldDef.getFieldReference();
		}
	}

	/**
	 * Builds the view.
	 */
	public void buildView() {
		
		if(fieldDef != null) {
			iconRow = new LinearLayout(activity);
			iconHolder = new LinearLayout(activity);
			iconRow.setOrientation(LinearLayout.HORIZONTAL);
			container.addView(iconRow);
			
			// ridimensiona l'icona in modo proporzionale allo schermo
			int browserW = metrics.getOffset();
			float originalRelWidth = 100f; 
			try {
				originalRelWidth = Float.parseFloat(fieldDef.getRelwidth());
			} catch(Exception e) {
				// resta il valore predefinito
			}
			// relwidth is a percentage, so a missing or unparsable value falls back to 100, which
			// means full screen width.
			float relW = originalRelWidth / 100f;
			// Only an exact 100 percent drops the padding of the container and its parent; any
			// other width keeps it.
			if(relW == 1f) {
				// a larghezza piena rimuovo il padding
				container.setPadding(0, 0, 0, 0);
				try {
					((LinearLayout) container.getParent()).setPadding(0, 0, 0, 0);
				} catch(Exception e) {
					// il genitore non è un LinearLayout
				}
			}
			// Row width is a share of the screen width, e.g. 1080 px at relwidth 50 gives 540 px.
			int w = (int) (browserW * relW);
			iconRow.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));

			icon = new ImageView(activity);
			// contiene solo l'icona
			iconHolder = new LinearLayout(activity);
			
			iconRow.addView(iconHolder);
			iconHolder.addView(icon);
			// icona inizialmente centrata
			iconRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			iconHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		    
			// applica lo stile
			new ToggleIconRenderer(subtype, ToggleIconRenderer.MODE_BACKGROUND).decorate(iconHolder);
			// The icon starts in the expanded look even though bindTargetLayout hides the target,
			// so the first tap shows the target and changes the icon.
			new ToggleIconRenderer(subtype, ToggleIconRenderer.MODE_ICON, true /* expanded */).decorate(icon);
		    
		    TouchAnimationListener l = new TouchAnimationListener(builder, activity) {
				@Override
				public void onClick() {
					toggleVisibility();
				}
		    };
		    
		    icon.setOnTouchListener(l);
		}
		
	}
	
	/**
	 * Toggle visibility.
	 */
	private void toggleVisibility() {
		// Taps do nothing until bindTargetLayout has found a layout for fieldReference.
		if(targetLayout != null) {
			boolean wasVisible = (targetLayout.getVisibility() == View.VISIBLE);
			// The icon is drawn for the state before the tap: a target that was visible is hidden
			// and gets the expanded icon, as in buildView.
			new ToggleIconRenderer(subtype, ToggleIconRenderer.MODE_ICON, wasVisible).decorate(icon);
			targetLayout.setVisibility(wasVisible ? LinearLayout.GONE : LinearLayout.VISIBLE);
		}
	}

	/**
	 * Binds the target layout.
	 */
	public void bindTargetLayout() {
		// Call this after the form builder has created the referenced layout, or targetLayout
		// stays null and the toggle does nothing.
		if(fieldReference != null) {
			targetLayout = builder.getLayout(fieldReference);
			if(targetLayout != null) {
				// The target starts hidden once it is bound.
				targetLayout.setVisibility(LinearLayout.GONE);	
			}
		}
	}
	
}
