/*
 * Builds a countdown widget for a form field: a centered HH:MM:SS text above a thin bar that
 * shrinks linearly to zero width over a set number of seconds. The constructor picks a "countdown"
 * style rule by the field's subtype. buildView reads the field's key/value data and attaches the
 * widget only when the seconds value is positive. applyLayout sizes and styles it, sets an
 * optional target form view to its initial enabled state and alpha, then starts the bar animation
 * and a ticker. Each tick writes the remaining seconds back into the field data, and at the end
 * the widget fades out while the target's state is reversed.
 */
package com.meltalio.ambjriscore.gui.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.gui.countdown.StyleDecorator;
import com.meltalio.ambjriscore.data.model.KeyValuePair;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class ButtonItem {

    public static final String LOG_TAG = "ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh";
    /**
     * Keys looked up in the field's data list by parseConfig; the value under SECONDS_KEY is also
     * rewritten on every tick.
     */
    public static final String FIELD_NAME_KEY = "fieldname";
    public static final String INIT_STATUS_FIELD_KEY = "init_status_field";
    public static final String SECONDS_KEY = "seconds";

    private Activity activity;

    private LinearLayout parentLayout;

    private LinearLayout containerLayout;
    private LinearLayout barLayout;
    private TextView timerText;

    private FormField widgetSpec;
    /**
     * Supplies the available width through getOffset in applyLayout.
     */
    private ScrollOffsetState lm;

    private FormBuilder formBuilder;

    private String fieldName;
    /**
     * Zero means the target starts disabled at half alpha, and any other value means enabled at
     * full alpha; it stays 0 when the value is missing or not a number.
     */
    private int initStatus = 0;
    /**
     * Countdown length; buildView stops before attaching anything unless this is positive.
     */
    private int seconds = 0;
    private View targetView;

    private String subtype;
    /**
     * Style rule for the subtype, or null when none matches; only its bar height is read here.
     */
    private com.meltalio.ambjriscore.config.style.button.ButtonItem barConfig;

    public ButtonItem(FormBuilder formBuilder, LinearLayout parentLayout, FormField widgetSpec, Activity activity, ScrollOffsetState lm) {
        this.parentLayout = parentLayout;
        this.widgetSpec = widgetSpec;
        this.activity = activity;
        this.lm = lm;
        this.formBuilder = formBuilder;

        subtype = null;

        if (widgetSpec != null)
            subtype = widgetSpec.getSubtype();

        HashMap<String, com.meltalio.ambjriscore.config.style.button.ButtonItem> barconfigs = ThemeManager.getInstance().getRulesByElement().get("countdown");

        // A null, empty or "default" subtype uses the "default" rule; any other subtype needs an
        // exact key, with no fallback to "default", so barConfig can stay null.
        if (subtype == null || "".equals(subtype) || subtype.equals("default")) {
            if (barconfigs != null && barconfigs.containsKey("default"))
                barConfig = barconfigs.get("default");
        } else {
            if (barconfigs != null && barconfigs.containsKey(subtype))
                barConfig = barconfigs.get(subtype);
        }
    }

    public void buildView() {
        if (widgetSpec == null)
            return;

        // The views are created and nested before parsing, so an early return below leaves them
        // built but never added to the parent.
        containerLayout = new LinearLayout(activity);
        containerLayout.setOrientation(LinearLayout.VERTICAL);

        barLayout = new LinearLayout(activity);
        timerText = new TextView(activity);

        containerLayout.addView(timerText);
        containerLayout.addView(barLayout);

        // parseConfig fails only on a non-integer seconds value; a missing one leaves seconds at
        // 0, which also returns here.
        if (!parseConfig() || seconds <= 0)
            return;

        applyLayout();

        parentLayout.addView(containerLayout);
    }

    /**
     * Each call starts a fresh bar animation and its own ticker, tied to the views made in
     * buildView.
     */
    public void applyLayout() {
        if (widgetSpec == null || containerLayout == null || barLayout == null || timerText == null)
            return;

        // Runs before the timer starts, so the target already has its initial state when the first
        // tick arrives.
        applyTargetAlpha();

        int parentWidth = lm.getOffset();

        // relwidth is a percentage of the offset; a missing or unparsable value keeps 100, meaning
        // full width.
        float relw = 100f;
        try {
            relw = Float.parseFloat(widgetSpec.getRelwidth());
        } catch (Exception e) {
        }
        relw = relw / 100f;

        // Full width clears the padding of the parent and of its parent; otherwise 10 dp per side
        // is removed first. For example, with an offset of 1000, relwidth 50, dpToPx(10) of 20 and
        // dpToPx(2) of 4, the width is (1000 - 40) * 0.5 - 4 = 476.
        if (relw == 1f) {
            parentLayout.setPadding(0, 0, 0, 0);
            try {
                ((LinearLayout) parentLayout.getParent()).setPadding(0, 0, 0, 0);
            } catch (Exception e) {
            }
        } else
            parentWidth -= FormBuilder.dpToPx(10) * 2;

        parentWidth = (int) (parentWidth * relw);

        parentWidth -= FormBuilder.dpToPx(2);

        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(parentWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        StyleDecorator ts = new StyleDecorator(subtype, 1);
        ts.decorate(containerLayout);

        timerText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        timerText.setGravity(Gravity.CENTER);

        ts = new StyleDecorator(subtype);
        ts.decorate(timerText);

        ts = new StyleDecorator(subtype, 2);
        ts.decorate(barLayout);


        int height = FormBuilder.dpToPx(4);

        // A configured bar height is taken as a plain integer and multiplied by AppSettings.scale;
        // without one the bar is 4 dp high.
        if (barConfig != null && barConfig.getBarHeight() != null) {
            height = Integer.parseInt(barConfig.getBarHeight());
            height = (int) (height * AppSettings.scale);
        }
        
        barLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height));

        int millis = seconds * 1000;

        // the bar shrinks horizontally from full width to zero over the countdown
        ScaleAnimation shrink = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        // Keeps the bar at zero width once the animation ends instead of letting it return to full
        // width.
        shrink.setFillAfter(true);
        shrink.setDuration(millis);
        shrink.setInterpolator(new LinearInterpolator());

        barLayout.startAnimation(shrink);

        // Two ticks per second, but the text is floored to whole seconds, so consecutive ticks
        // often show the same value.
        final CountdownTicker countDownTimer = new CountdownTicker(millis, 500);
        countDownTimer.start();

        // stop ticking once the widget leaves the window
        containerLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                countDownTimer.cancel();
            }
        });
    }

    /**
     * Called from onFinish; it does nothing unless applyTargetAlpha found a target, in which case
     * the widget stays visible with an empty bar and the last time shown.
     */
    private void fadeOutAndHide() {
        if (targetView != null) {

            // Reverses the starting state: with initStatus 0 the target began disabled at 0.5
            // alpha and now gets alpha 1 and is enabled; with any other value it began enabled and
            // now ends at 0.5, disabled.
            final boolean enabled = (initStatus == 0) ? false : true;
            float alpha = enabled ? 0.5f : 1f;

            try {
                targetView.setAlpha(alpha);
            } catch (Exception ex) {
            }

            Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE rather than GONE keeps the widget's space, so neighbouring fields
                    // do not shift.
                    containerLayout.setVisibility(View.INVISIBLE);
                }
            });

            containerLayout.startAnimation(fadeOut);

            Utils.setEnabledRecursive(targetView, !enabled);

        }
    }

    /**
     * Scans every pair, and a later duplicate key overwrites an earlier one; null or empty values
     * are skipped, and a bad init status silently leaves 0.
     */
    private boolean parseConfig() {
        boolean rc = true;

        if (widgetSpec != null) {
            if (widgetSpec.getData() != null && widgetSpec.getData().size() > 0) {
                for (KeyValuePair p : widgetSpec.getData()) {
                    if (p.getKey() != null && FIELD_NAME_KEY.equals(p.getKey())) {
                        if (p.getValue() != null && !"".equals(p.getValue()))
                            fieldName = p.getValue();
                    } else if (p.getKey() != null && INIT_STATUS_FIELD_KEY.equals(p.getKey())) {
                        if (p.getValue() != null && !"".equals(p.getValue())) {
                            try {
                                initStatus = Integer.parseInt(p.getValue());
                            } catch (Exception e) {
                            }
                        }
                    } else if (p.getKey() != null && SECONDS_KEY.equals(p.getKey())) {
                        if (p.getValue() != null && !"".equals(p.getValue())) {
                            try {
                                seconds = Integer.parseInt(p.getValue());
                            } catch (Exception ex) {
                                // Once false, rc stays false even if a later seconds pair parses.
                                rc = false;
                            }
                        }
                    }
                }
            }
        }

        return rc;
    }

    /**
     * Looks the field up by fieldName.hashCode() in both view maps; with no fieldName or no match,
     * targetView stays null.
     */
    private void applyTargetAlpha() {
        if (fieldName != null) {
            Map<Integer, View> iViews = formBuilder.getViewCache();
            Map<Integer, View> iViews_labels = formBuilder.getLabelViews();

            // The field's own view is preferred, and the label map is consulted only as a
            // fallback.
            View target = iViews.get(fieldName.hashCode());
            View target_label = iViews_labels.get(fieldName.hashCode());

            // fall back to the label view when the field itself is not found
            target = target == null && target_label != null ? target_label : target;

            if (target != null) {
                targetView = target;

                final boolean enabled = (initStatus == 0) ? false : true;
                float alpha = enabled ? 1f : 0.5f;

                try {
                    targetView.setAlpha(alpha);
                } catch (Exception ex) {
                }

                Utils.setEnabledRecursive(targetView, enabled);
            }
        }
    }

    public class CountdownTicker extends CountDownTimer {

        /**
         * Replaced on each tick rather than cleared.
         */
        StringBuilder text = new StringBuilder();

        public CountdownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            text = new StringBuilder();

            // For example, 3,725,400 ms left gives 3725 seconds, shown as 01:02:05.
            long seconds = millisUntilFinished / 1000;
            
            int hours = (int) (seconds / 3600);
            int minutes = (int) ((seconds % 3600) / 60);
            int secs = (int) (seconds % 60);
            
            text.append(String.format("%02d", hours)).append(":").append(String.format("%02d", minutes)).append(":").append(String.format("%02d", secs));

            timerText.setText(text.toString());

            // keep the remaining seconds in the widget data
            for (KeyValuePair p : widgetSpec.getData()) {
                if (p.getKey() != null && SECONDS_KEY.equals(p.getKey())) {
                    p.setValue(Long.toString(seconds));
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs when the full duration has elapsed, unless the ticker was cancelled when the
            // container was detached.
            fadeOutAndHide();
        }


    }
}
