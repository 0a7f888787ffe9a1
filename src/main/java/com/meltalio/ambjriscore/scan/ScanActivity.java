/*
 * An abstract barcode-scan screen built on BarcodeCaptureActivity that names its scan modes and
 * maps each to an id, which also serves as its request code. Once the scanner is ready, it
 * rebuilds the header, shows or hides an optional caption from the launching intent, and adds a
 * close button. After the first layout pass it sizes and places an animated viewfinder overlay.
 * Both the close button and the system back key go through onBackPressed, which pauses the app
 * monitor before leaving.
 */
package com.meltalio.ambjriscore.scan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.LabelWidget;
import com.meltalio.ambjriscore.gui.HeaderStyleDecorator;
import com.meltalio.ambjriscore.gui.ScanUiHelper;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;

import java.util.Hashtable;

public abstract class ScanActivity extends BarcodeCaptureActivity {

	/**
	 * Kept so the anonymous listeners below can reach the activity, where this would mean the
	 * listener.
	 */
	private final Activity activity = this;

	public static final String MODE_DEFAULT = "default";
	public static final String MODE_DATAMATRIX = "datamatrix";
	public static final String MODE_POSQRCODEDM = "posqrcodedm";
	public static final String MODE_SCAN_CF = "scan_cf";

	/**
	 * Mode names map to ids 1 to 4; requestCodes points to this same table, so a change to either
	 * shows in both.
	 */
	public static final Hashtable<String, Integer> MODE_IDS = new Hashtable<>();
	static{
		MODE_IDS.put(MODE_DEFAULT, 1);
		MODE_IDS.put(MODE_DATAMATRIX, 2);
		MODE_IDS.put(MODE_POSQRCODEDM, 3);
		MODE_IDS.put(MODE_SCAN_CF, 4);
	}

	/** The request codes BaseActivity.startScan starts a scan with: the mode ids. */
	public static final Hashtable<String, Integer> requestCodes = MODE_IDS;

	@Override
	public void onBackPressed() {
		// Pausing is best-effort: any exception is swallowed so back navigation always proceeds.
		try {
			App.getCurrentActivity().getAppInstance().pauseMonitor();
		} catch (Exception e) {}
		super.onBackPressed();
	}

	@Override
	public void onScannerReady(){
		RelativeLayout content = (RelativeLayout)findViewById(R.id.top_linearlayout_view);
		// Cleared first so a repeated ready callback rebuilds the header instead of stacking a
		// second copy.
		content.removeAllViews();

		HeaderStyleDecorator llBuilder = new HeaderStyleDecorator(null, 2);
		RelativeLayout ll = (RelativeLayout)llBuilder.decorate(content);

		ImageView image = new ImageView(this);
		HeaderStyleDecorator lBuilder = new HeaderStyleDecorator(null, 2);
		image = (ImageView)lBuilder.decorate(image);
		ll.addView(image);

		String label = null;
		Intent i = getIntent();
		if (i!=null)
			label = (String)i.getSerializableExtra("label");

		TextView labelTxt = (TextView)findViewById(R.id.status_view);

		labelTxt.setPadding(0, FormBuilder.dpToPx(15), 0, FormBuilder.dpToPx(15));

		// A missing or empty label hides the status view with GONE, so it takes no space.
		if (label==null || "".equals(label)){
			labelTxt.setVisibility(View.GONE);
		}
		else{
			LabelWidget builder = new LabelWidget(null, 1);
			builder.decorate(labelTxt);
			labelTxt.setText(label);
		}

		final RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.capture_main_layout);


		ImageView btExit = new ImageView(activity);
		btExit.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		mainLayout.addView(btExit);
		RelativeLayout.LayoutParams btExitLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btExitLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btExit.setLayoutParams(btExitLP);
		// The margins go onto the params object the button already holds, so they apply at the
		// next layout.
		btExitLP.setMargins(FormBuilder.dpToPx(15), (FormBuilder.dpToPx(12)), FormBuilder.dpToPx(10), FormBuilder.dpToPx(15));
		// Routes through onBackPressed so the close button also pauses the monitor.
		btExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScanActivity.this.onBackPressed();
			}
		});



		ViewTreeObserver viewTreeObserver = mainLayout.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Sizes from the app settings, replaced by the measured layout size once available
				int size = AppSettings.size;
				double width = size * 0.8;
				double height = size * 0.4;
				double radiousTP = size * 0.12;
				// Removed on the first call so only one viewfinder is added; otherwise every
				// layout pass would add another.
				mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				double swidth=mainLayout.getMeasuredWidth();
				double sheight=mainLayout.getMeasuredHeight();
				double srad=mainLayout.getMeasuredWidth();

				// Before measuring, the sizes are 0, so the settings-based sizes stay; for
				// example, 1080x1920 gives 864x614 with radius 129, since each value is truncated
				// by the int casts.
				if (swidth != 0 && sheight != 0 && srad != 0){
					width = swidth*0.8;
					height = sheight*0.32;
					radiousTP = srad*0.12;
				}

				int viewWidth = (int)width;
				int viewHeight = (int)height;
				ViewFinderView view = new ViewFinderView(activity, viewWidth, viewHeight, (int)radiousTP);
				RelativeLayout.LayoutParams viewLP = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
				viewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// The top margin equals the viewfinder's own height, which pushes it that far
				// below the top.
				viewLP.setMargins(0, viewHeight, 0, 0);
				view.setLayoutParams(viewLP);
				mainLayout.addView(view);

				ScanUiHelper.applyNamedAnimation(activity, view, "scanner");
			}
		});
	}

}
