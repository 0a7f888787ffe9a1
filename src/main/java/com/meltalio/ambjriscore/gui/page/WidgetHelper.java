package com.meltalio.ambjriscore.gui.page;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.meltalio.ambjriscore.BaseActivity;

import java.util.HashMap;

/**
 * Shows the layouts of a page in a dialog, one under the other, with the page name as title.
 */
public class WidgetHelper {

    public static void showPage(String pageName, String message, HashMap<String, RelativeLayout> layouts, BaseActivity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        if (layouts != null) {
            for (RelativeLayout layout : layouts.values()) {
                if (layout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                content.addView(layout);
            }
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(content);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(pageName)
                .setMessage(message)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        activity.trackDialog(dialog);
        dialog.show();
    }
}
