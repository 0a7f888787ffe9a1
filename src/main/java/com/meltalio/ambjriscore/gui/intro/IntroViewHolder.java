package com.meltalio.ambjriscore.gui.intro;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.ambjriscore.R;

/**
 * Holds the views of one intro card (layout intro_widget): its subtitle, its message and the
 * "n of m" counter, looked up once per inflated card.
 */
public class IntroViewHolder extends RecyclerView.ViewHolder {

    private final View rootView;
    private final TextView subtitleText;
    private final TextView bodyText;
    private final TextView countText;

    public IntroViewHolder(View view, Activity activity) {
        super(view);
        rootView = view;
        subtitleText = view.findViewById(R.id.intro_widget_subtitle);
        bodyText = view.findViewById(R.id.intro_widget_body);
        countText = view.findViewById(R.id.intro_widget_count);
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getBodyText() {
        return bodyText;
    }

    public TextView getCountText() {
        return countText;
    }

    public void setSubtitle(String subtitle) {
        subtitleText.setText(subtitle);
    }
}
