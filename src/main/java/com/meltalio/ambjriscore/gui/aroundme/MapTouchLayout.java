/*
 * Wraps the map so every touch first reaches dispatchTouchEvent, which pauses the host form's
 * scrolling while a finger is down and animates the pin and bottom panel on press and back on
 * release. The four animations are loaded once in the constructor and reused for each gesture; the
 * event is then passed on unchanged, so the map still gets it.
 */
package com.meltalio.ambjriscore.gui.aroundme;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;

public class MapTouchLayout extends FrameLayout {

	protected ImageView pinImage;
	protected LinearLayout bottomPanel;
	protected FormBuilder mapHost;
	protected Animation zoomInAnimation;
	protected Animation zoomOutAnimation;
	protected Animation mapUpAnimation;
	protected Animation mapDownAnimation;
	
	public MapTouchLayout(Context context, FormBuilder mapHost,
			ImageView pinImage, LinearLayout bottomPanel) {
		super(context);
		this.mapHost = mapHost;
		this.pinImage = pinImage;
		this.bottomPanel = bottomPanel;

		// bottomPanel must be non-null whenever pinImage is visible, because the handler starts an
		// animation on both together.
		mapDownAnimation = AnimationUtils.loadAnimation(context, R.anim.traslatepinmapdown);
		zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.traslatepinzoomin);
		zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.traslatepinzoomout);
		mapUpAnimation = AnimationUtils.loadAnimation(context, R.anim.traslatepinmapup);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the map is touched, scrolling of the host is disabled and the pin is lifted.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mapHost.setScrollEnabled(false);
			if (pinImage != null && pinImage.getVisibility() == View.VISIBLE) {
				pinImage.startAnimation(mapUpAnimation);
				bottomPanel.startAnimation(zoomInAnimation);
			}
			break;

		case MotionEvent.ACTION_UP:
			mapHost.setScrollEnabled(true);
			if (pinImage != null && pinImage.getVisibility() == View.VISIBLE) {
				pinImage.startAnimation(mapDownAnimation);
				bottomPanel.startAnimation(zoomOutAnimation);
			}
		}

		return super.dispatchTouchEvent(ev);
	}

}
