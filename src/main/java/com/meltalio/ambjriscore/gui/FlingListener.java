/*
 * Builds and drives a single on/off switch row for a form item whose text value holds "1" or "0".
 * The constructor reads label and sublabel text from the item's dictionary rows. buildView must
 * run first, since it creates the switch that refresh, update, toggle and setTouchEnabled all use.
 * A user change writes the new value back into the item, shows an optional toast and asks the form
 * builder to run the item's async action. Changes made from code through update or toggle set
 * ignoreChange, so the listener skips that action, and a non-editable item gets a touch listener
 * that swallows touches and reports the row as not editable.
 */
package com.meltalio.ambjriscore.gui;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.meltalio.ambjriscore.gui.ElementUpdater;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.gui.switcher.SwitchStyle;
import com.meltalio.ambjriscore.util.Utils;

public class FlingListener implements ElementUpdater {
    private static final String KEY_SUBLABEL = "SUBLABEL";
    private static final String KEY_LABEL = "LABEL";
	private static final String VALUE_OFF = "0";
	private static final String VALUE_ON = "1";
	private static final String TAG = "gwqqcqr3kifckd05peyctinnq9z5iit449k75igvqly044b08fi8nvljuavjieds";
	/**
	 * Swallows every touch so the switch cannot be flipped by hand; installed while the item is
	 * not editable.
	 */
	private View.OnTouchListener touchListener;
	/**
	 * Returns false so the switch handles touches normally; installed while the item is editable.
	 */
	private View.OnTouchListener noTouchListener;
	private RelativeLayout rowLayout;
	private LinearLayout container;
	private com.meltalio.ambjriscore.protocol.model.FormField item;
	private Activity activity;
	private FormBuilder formBuilder;
	private SwitchCompat switchCompat = null;
	// set while the switch is changed from code, so no async action is started
	private boolean ignoreChange = false;

    private boolean hasCard = false;
    private CardView cardView;
    private String label = "";
    private String subLabel = "";

	public FlingListener(LinearLayout container, com.meltalio.ambjriscore.protocol.model.FormField item, Activity activity, FormBuilder formBuilder) {
		super();
		this.container = container;
		this.item = item;
		this.activity = activity;
		this.formBuilder = formBuilder;
		
		// Keys are compared exactly; rows with a null key are skipped, and if several rows share a
		// key, the last one wins.
		for (FormField dr : item.getDictRows()) 
		{
			if (null!=dr.getKey() && dr.getKey().equals(KEY_LABEL))
				label = dr.getValue();
			else if (null!=dr.getKey() && dr.getKey().equals(KEY_SUBLABEL))
				subLabel = dr.getValue();
		}
		
		touchListener = (view, event) -> onTouch(view, event);
		noTouchListener = (view, event) -> false;
	}
	
	/**
	 * The flag means editable: true installs the pass-through listener and false the blocking one.
	 * It uses switchCompat, so it only works after buildView.
	 */
	private void setTouchEnabled(boolean touchEnabled){
		View.OnTouchListener listener = touchEnabled?noTouchListener : touchListener ;
		switchCompat.setOnTouchListener(listener);
	}

	/**
	 * Every event is consumed, so the switch never receives the gesture; the message appears on
	 * release or cancel, not on each move.
	 */
	private boolean onTouch(View view, MotionEvent motionEvent) {
		float deltaX = motionEvent.getX();
		float deltaY = motionEvent.getY();
		
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			formBuilder.showNotEditableMessage();
			return true;
		// With no return here, this case falls through to the final return true.
		case MotionEvent.ACTION_CANCEL:
			formBuilder.showNotEditableMessage();
		}
		
		return true;
	}

    @Override
    public void toggle() {
        if(switchCompat!=null){
            // Setting the opposite state always fires the change listener, which skips the async
            // action because of this flag and then clears it.
            ignoreChange = true;
            if (switchCompat.isChecked()){
                switchCompat.setChecked(false);
            }else{
                switchCompat.setChecked(true);
            }
        }
	}

    /**
     * True once buildView has wrapped the switch in a card because a label or sublabel was set.
     */
    public boolean isCardShown() {
        return hasCard;
    }

    @Override
	public void refresh() {
		// Reapplies the stored value without starting the async action, then re-reads editability;
		// needs buildView to have run.
		update(item.getTextset());
		setTouchEnabled(formBuilder.checkEditable(item));
		// Boolean.parseBoolean ignores case, so "TRUE" hides the row, while any other text,
		// including null, shows it.
		if (item.getHidden() != null && Boolean.parseBoolean(item.getHidden()))
			container.setVisibility(View.GONE);
		else
			container.setVisibility(View.VISIBLE);
	}

	public void buildView() {
		if (item == null || container == null)
			return;
		
		// A null or empty subtype falls back to "default" for every SwitchStyle below.
		String subType = item.getSubtype() != null && !"".equals(item.getSubtype()) ? item.getSubtype() : "default";
		// Only the exact text "1" means on; anything else, such as null or "yes", is stored back
		// as "0", so the item always holds one of the two values.
		boolean flingState = item.getTextset() != null && item.getTextset().equals(VALUE_ON) ? true : false;

		if (!flingState)
			item.setTextset(VALUE_OFF);

		boolean editable = formBuilder.checkEditable(item);

		// These toast texts come from the item itself, not from the LABEL and SUBLABEL dictionary
		// rows read in the constructor.
		final String onLabel = item.getLabel();
		final String offLabel = item.getSubLabel();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rowLayout = new RelativeLayout(activity);
		rowLayout.setLayoutParams(lp);
		container.addView(rowLayout);
		
		new SwitchStyle(subType).decorate(rowLayout);
		
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// Without "left" or "right" no horizontal rule is added; the card branch below treats that
		// case like "right".
		if (item.getAlignText()!=null && item.getAlignText().equals("left"))
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		else 
		if (item.getAlignText()!=null && item.getAlignText().equals("right"))
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		switchCompat = new SwitchCompat(activity);
		switchCompat.setLayoutParams(lp);
		switchCompat.setPadding(FormBuilder.dpToPx(5), 0, FormBuilder.dpToPx(5), 0);
		rowLayout.addView(switchCompat);
		
		new SwitchStyle(subType).decorate(switchCompat);
				
		// This is set before the listener is attached, so the initial state starts no async
		// action.
		switchCompat.setChecked(flingState);
		switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The handler below re-enables the switch after 1000 ms, so repeat taps during
				// that time are dropped.
				switchCompat.setClickable(false);
				switchCompat.setEnabled(false);
				
				item.setTextset(isChecked ? VALUE_ON : VALUE_OFF);
				if (isChecked) {
					if (onLabel != null && onLabel.length() > 0) {
						Toast.makeText(activity, onLabel, Toast.LENGTH_LONG).show();
					}
				}
				if (!isChecked) {
					if (offLabel != null && offLabel.length() > 0) {
						Toast.makeText(activity, offLabel, Toast.LENGTH_LONG).show();
					}
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						switchCompat.setClickable(true);
						switchCompat.setEnabled(true);
					}
				}, 1000);
				
				// The flag is cleared after every change, so it suppresses only the one change
				// made by toggle or update.
				if (!ignoreChange)
					 formBuilder.runAsyncAction(item);
				ignoreChange = false;
			}
		});

		setTouchEnabled(editable);

        if (null==label) label="";
        if (null==subLabel) subLabel="";

        // A card is built only when a LABEL or SUBLABEL row gave non-empty text; the row layout
        // stays in the container but loses the switch.
        if (!label.equals("") || !subLabel.equals(""))
        {

            cardView = new CardView(activity);
            hasCard = true;
            container.setPadding(0,0,0,0);

            RelativeLayout cardLayout = new RelativeLayout(activity);
            LinearLayout labelLayout = new LinearLayout(activity);
            labelLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lpr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpr.gravity = Gravity.CENTER;
            lpr.setMargins(0,FormBuilder.dpToPx(7),0,FormBuilder.dpToPx(7));
            labelLayout.setLayoutParams(lpr);
            container.addView(cardView);
            cardView.addView(cardLayout);
            cardLayout.addView(labelLayout);

            // The switch keeps its earlier layout params, so its vertical centering and any
            // alignment rule carry over into the card.
            rowLayout.removeView(switchCompat);
            cardLayout.addView(switchCompat);
            RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) switchCompat.getLayoutParams();
            // Adding labelLayout to a RelativeLayout replaced its linear params with relative
            // ones, which is why this cast holds.
            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) labelLayout.getLayoutParams();
            // With "left", the switch sits on the left and the labels go to the right edge with 35
            // dp before them; otherwise the switch sits on the right and the labels keep a 35 dp
            // right margin.
            if (item.getAlignText()!=null && item.getAlignText().equals("left")) {
                switchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                labelParams.setMargins(FormBuilder.dpToPx(35),0,0,0);
            }
            else
            {
                switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                labelParams.setMargins(0,0,FormBuilder.dpToPx(35),0);
                }

            new SwitchStyle(subType).decorate(cardView);
            new SwitchStyle(subType).decorate(labelLayout);
            new SwitchStyle(subType).decorate(cardLayout);

            if (!label.equals("")) {
                TextView labelView = new TextView(activity);
                // Label text is parsed as HTML, so markup in the dictionary value is rendered.
                labelView.setText(Utils.fromHtmlText(label));
                LinearLayout.LayoutParams labelLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelLP.setMargins(FormBuilder.dpToPx(10),FormBuilder.dpToPx(5),FormBuilder.dpToPx(5),FormBuilder.dpToPx(5));
                labelView.setLayoutParams(labelLP);
                labelLayout.addView(labelView);
                new SwitchStyle(subType, 0).decorate(labelView);
            }
            if (!subLabel.equals("")) {
                TextView sublabelView = new TextView(activity);
                sublabelView.setText(Utils.fromHtmlText(subLabel));
                LinearLayout.LayoutParams sublabelLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                sublabelLP.setMargins(FormBuilder.dpToPx(10),FormBuilder.dpToPx(5),FormBuilder.dpToPx(5),FormBuilder.dpToPx(5));
                sublabelView.setLayoutParams(sublabelLP);
                labelLayout.addView(sublabelView);
                new SwitchStyle(subType, 1).decorate(sublabelView);
            }
        }

	}
	
	/** Turns the switch off, as a value of "0" does. */
	@Override
	public void reset() {
		update(VALUE_OFF);
	}

	@Override
	public void update(String val) {
		// A null value, or a call before buildView, does nothing.
		if (switchCompat != null && val != null) {
			ignoreChange = true;
			if (VALUE_ON.equals(val)) {
				// The flag stays true only when setChecked will really change the state and so
				// fire the listener that clears it. For example, with the switch already on, "1"
				// gives true & !true = false, so no stale flag blocks the next user change.
				ignoreChange &= !switchCompat.isChecked();
				switchCompat.setChecked(true);
			} else if (VALUE_OFF.equals(val)) {
				ignoreChange &= switchCompat.isChecked();
				switchCompat.setChecked(false);
			} else {
				// Values other than "1" and "0" leave the switch and the flag untouched in effect.
				ignoreChange = false;
			}
		}
	}
}
