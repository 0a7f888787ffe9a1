/*
 * Starts a named animation on a view, taking the name either from the caller or from a form
 * field's configured animation. Each known name loads its anim resource and, for most names,
 * attaches listeners that decide what happens when it ends. Some restart themselves and loop, some
 * alternate between a hide and a show animation, one alternates a fixed number of times, and the
 * vertical translations set the view's visibility at the end. Any other name is looked up as a
 * field of R.anim by reflection, and a failed lookup does nothing.
 */
package com.meltalio.ambjriscore.gui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.protocol.model.FormField;

public class ScanUiHelper
{
	/**
	 * Names with no branch of their own, such as pulse04, pulse05 and scale01, reach the
	 * reflective lookup in the final else.
	 */
	public static final String ANIM_PULSE02 = "pulse02";
	public static final String ANIM_TRANSLATE_Y_UP = "translateyup"; // scompare verso l'alto
	public static final String ANIM_TRANSLATE_Y_DOWN = "translateydown"; // scende
	public static final String ANIM_PULSE04 = "pulse04";
	public static final String ANIM_BLINK_HARD = "blink_hard";// blink hard (nettamente marcato)
	public static final String ANIM_SCOSSA = "scossa";
	public static final String ANIM_ESPANDIX = "espandix"; // si espande sull'asse x
	public static final String ANIM_BLINK = "blink"; // lampeggio classico
	public static final String ANIM_SCALE01 = "scale01";
	public static final String ANIM_TRANSLATE_X = "translatex";
	public static final String ANIM_MOVE_FROM_RIGHT = "moveFromRight"; // da destra verso sinistra
	public static final String ANIM_PULSE05 = "pulse05";
	public static final String ANIM_SCANNER = "scanner";
	public static final String ANIM_TRASLATE_RIGHT_LEFT = "traslaterightleft";
	public static final String ANIM_PULSE03 = "pulse03";
	public static final String ANIM_TRASLATE_SCALE = "traslatescale";

	/**
	 * Passes no name, so the form's configured animation is used.
	 */
	public static void applyAnimation(Activity activit, View view, FormField form)
	{
		applyAnimation(activit, view, form, null);
	}

	/**
	 * Avvia sulla view l'animazione indicata per nome.
	 */
	public static void applyNamedAnimation(Activity activity, View view, String animid)
	{
		// A null form is fine here because a non-null name passes the guard on its own.
		applyAnimation(activity, view, null, animid);
	}

	/**
	 * Avvia sulla view l'animazione indicata per nome o, se il nome manca, quella dell'elemento.
	 */
	public static void applyAnimation(Activity activit, final View view, FormField form, String animationName)
	{
		// Returns without effect when the activity or view is null, or when there is neither an
		// explicit name nor a form with an animation.
		if(activit == null || view == null || !((form != null && form.getAnimation() != null) || animationName != null))
		{
			return;
		}

		// ________________________________= ANIMAZIONE
		Animation animation;

		// An explicit name takes precedence; the guard ensures form and its animation are non-null
		// when this branch runs.
		if(animationName == null)
		{
			animationName = form.getAnimation();
		}

		if(ANIM_PULSE02.equals(animationName))
		{
			animation = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.pulse02);
			animation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Restarting from onAnimationEnd makes the pulse repeat with no end condition
					// in this code; pulse03 and scossa loop the same way.
					view.startAnimation(animation);
				}
			});
			view.startAnimation(animation);
		}
		else if(ANIM_PULSE03.equals(animationName))
		{
			animation = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.pulse03);
			animation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					view.startAnimation(animation);
				}
			});
			view.startAnimation(animation);
		}
		else if(ANIM_TRANSLATE_Y_DOWN.equals(animationName))
		{
			animation = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.translateydown);
			animation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// translateydown ends with the view visible.
					view.setVisibility(View.VISIBLE);
				}
			});
			view.startAnimation(animation);
		}
		else if(ANIM_TRANSLATE_Y_UP.equals(animationName))
		{
			animation = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.translateyup);
			animation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// translateyup ends with the view GONE, so it also stops taking layout space.
					view.setVisibility(View.GONE);
				}
			});
			view.startAnimation(animation);
		}
		else if(ANIM_SCOSSA.equals(animationName))
		{
			animation = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.scossa01);
			animation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					view.startAnimation(animation);
				}
			});
			view.startAnimation(animation);
		}
		else if(ANIM_SCANNER.equals(animationName))
		{
			// The scanner effect alternates hide and show endlessly, each listener starting the
			// other animation when its own ends.
			Animation hideScanner = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.scalehidescanner);
			Animation showScanner = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.scaleshowscanner);
			hideScanner.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					view.startAnimation(showScanner);
				}
			});
			showScanner.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					view.startAnimation(hideScanner);
				}
			});
			view.startAnimation(hideScanner);
		}
		else if(ANIM_TRASLATE_RIGHT_LEFT.equals(animationName) || ANIM_TRASLATE_SCALE.equals(animationName) || ANIM_TRANSLATE_X.equals(animationName)
				|| ANIM_MOVE_FROM_RIGHT.equals(animationName) || ANIM_ESPANDIX.equals(animationName))
		{
			// These five names share one path that maps the name to its resource and has no end
			// listener.
			int idanim;
			if(ANIM_TRASLATE_RIGHT_LEFT.equals(animationName))
			{
				idanim = R.anim.traslaterightleft;
			}
			else if(ANIM_ESPANDIX.equals(animationName))
			{
				idanim = R.anim.espandix;
			}
			else if(ANIM_MOVE_FROM_RIGHT.equals(animationName))
			{
				idanim = R.anim.movefromright;
			}
			else if(ANIM_TRANSLATE_X.equals(animationName))
			{
				idanim = R.anim.translatex;
			}
			else
			{
				idanim = R.anim.traslatescale;
			}
			view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(activit, idanim));
			// Made visible right after starting, so a view hidden beforehand shows while the
			// animation runs.
			view.setVisibility(View.VISIBLE);
		}
		else if(ANIM_BLINK_HARD.equals(animationName))
		{
			// ________________________________= APPARE/SCOMPARE con lampeggio più deciso
			Animation out = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.blinkhardhide);
			Animation in = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.blinkhardshow);
			// Out ends by starting in; in restarts out only while its counter is below two.
			out.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					view.startAnimation(in);
				}
			});

			final View activityEffect2 = view;
			in.setAnimationListener(new Animation.AnimationListener()
			{
				// Each call creates its own listener, so the counter starts at zero per call.
				private int count = 0;

				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Trace: out, in (0 to 1), out, in (1 to 2), out, in (2, stop), so each
					// animation plays three times.
					if(this.count < 2)
					{
						this.count++;
						activityEffect2.startAnimation(out);
					}
				}
			});
			view.startAnimation(out);
		}
		else if(ANIM_BLINK.equals(animationName))
		{
			// ________________________________= APPARE/SCOMPARE con lampeggio lieve
			Animation out2 = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.blinksofthide);
			Animation in2 = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.blinksoftshow);
			// Unlike blink_hard, the soft blink has no counter and alternates endlessly.
			out2.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					view.startAnimation(in2);
				}
			});
			in2.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					view.startAnimation(out2);
				}
			});
			view.startAnimation(out2);
		}
		else
		{
			try
			{
				// getInt(null) reads the static resource id of the R.anim field named exactly like
				// animationName; an unknown name throws and the catch ignores it, leaving the view
				// unanimated.
				animation = android.view.animation.AnimationUtils.loadAnimation(activit, R.anim.class.getField(animationName).getInt(null));
				view.startAnimation(animation);

			}
			catch(Exception e)
			{

			}
		}
	}
}
