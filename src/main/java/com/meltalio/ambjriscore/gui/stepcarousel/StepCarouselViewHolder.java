/*
 * Holds one carousel card's views: the card, its title, subtitle and step labels, and its root
 * layout. They are looked up once by resource ID so the adapter can bind data without repeated
 * lookups.
 */
package com.meltalio.ambjriscore.gui.stepcarousel;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.ambjriscore.R;

public class StepCarouselViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are package-private, so the adapter in this package reads them directly.
     */
    CardView cardView;
    TextView titleLabel, valueLabel, counterLabel;
    RelativeLayout mainLayout;

    public StepCarouselViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.stepCarouselCardView);
        titleLabel = itemView.findViewById(R.id.step_carousel_title_lbl);
        valueLabel = itemView.findViewById(R.id.step_carousel_subtitle_lbl);
        counterLabel = itemView.findViewById(R.id.step_carousel_step_lbl);
        mainLayout = itemView.findViewById(R.id.stepCarouselCardViewMainLayout);
    }
}
