package com.meltalio.ambjriscore.gui.animation;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;

/**
 * Listener di tocco per i pulsanti, con animazione di pressione e rilascio.
 *
 */
public class TouchAnimationListener implements View.OnTouchListener
{
	/**
	 * Scroll state of the host when the press began. It is restored on release or on cancel.
	 */
	private boolean previousState;
	private FormBuilder toggleHost;
	/**
	 * Set during the 300 ms after a release. During that time any further release plays only the
	 * release animation and gives no click.
	 */
	private boolean inCooldown = false;
	private Activity activity;

	public TouchAnimationListener(FormBuilder toggle, Activity activity)
	{
		this.activity = activity;
		this.toggleHost = toggle;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		float touchX = event.getX();
		float touchY = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this.activity, R.anim.scale05));
			// Scrolling is saved and then disabled for the whole press, so that dragging the
			// finger does not scroll the form.
			this.previousState = this.toggleHost.isScrollEnabled();
			this.toggleHost.setScrollEnabled(false);
			onPress();
			return true;

		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Movement is consumed so the touch sequence stays with this view until UP or CANCEL.
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			onRelease();
			if(!this.inCooldown)
			{
				this.inCooldown = true;
				double w = v.getWidth();
				double h = v.getHeight();
				double errore = 20;
				double mx, my;
				mx = touchX;
				my = touchY;
				// Coordinates are relative to the view. A 20 px margin counts as inside, so on a
				// 100x40 button, x from -20 to 120 and y from -20 to 60 still click.
				if(mx >= -errore && mx <= w + errore && my >= -errore && my <= h + errore)
				{
					v.playSoundEffect(SoundEffectConstants.CLICK);
					v.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this.activity, R.anim.scale06));
					onClick();
				}
				else
				{
					v.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this.activity, R.anim.scale06));
				}
				this.toggleHost.setScrollEnabled(this.previousState); // mi ricordo lo stato precedente, così se
																		// lo scorrimento era abilitato lo riabilito
				// e se era spento resta spento
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						TouchAnimationListener.this.inCooldown = false;
					}
				}, 300);
			}
			else
			{
				v.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this.activity, R.anim.scale06));
				// a release during the cooldown gives no click, but scrolling is restored all the same
				this.toggleHost.setScrollEnabled(this.previousState);
			}
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// Cancel never triggers onClick and does not start the cooldown.
			onCancel();
			v.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this.activity, R.anim.scale06));
			this.toggleHost.setScrollEnabled(this.previousState); // ripristino lo stato precedente anche in caso di
																	// annullamento
		}
		return true;
	}

	public void onRelease()
	{

	}

	public void onPress()
	{

	}

	public void onClick()
	{

	}

	public void onCancel()
	{

	}

}
