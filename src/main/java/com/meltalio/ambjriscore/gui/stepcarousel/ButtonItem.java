/*
 * A RecyclerView adapter that shows a list of FormField entries as styled cards, each with an
 * optional title, an optional value and an optional "n of m" counter. setup must run before any
 * binding, because it stores the list and the adapter-wide style name and computes the scaled card
 * height. onCreateViewHolder inflates one card layout per holder. onBindViewHolder looks up the
 * field by position and hands it to bindItem, which sizes the card, fills its labels and styles
 * each part through TextStyleDecorator.
 */
package com.meltalio.ambjriscore.gui.stepcarousel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import java.util.List;

public class ButtonItem extends RecyclerView.Adapter<StepCarouselViewHolder>
{
    /**
     * Unscaled card height, used when setup is given a height of zero or less.
     */
    public static final int BASE_HEIGHT = 150;
    protected static final String SESSION_ENABLED = "ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh";

    protected StepCarousel decorator;
    protected List<FormField> items;
    protected RecyclerView recyclerView;
    private String typeName = "default";
    private int itemHeight;
    private boolean showCount;

    /**
     * Stores the shared state that the bind methods read, so call it before the RecyclerView
     * starts binding.
     */
    public void setup(RecyclerView recyclerView, List<FormField> items, StepCarousel decorator, final String typeStyle, final int dataItemHeight, boolean showCount) {
        this.recyclerView = recyclerView;
        this.items = items;
        this.decorator = decorator;
        notifyItemInserted(items.size() - 1);

        // A null or empty style falls back to "default".
        this.typeName = typeStyle != null && !typeStyle.isEmpty() ? typeStyle : "default";

        this.itemHeight = dataItemHeight;
        this.showCount = showCount;

        // The test reads the raw height stored just above. For example, with a scale of 1.5, a
        // height of 200 becomes 300, while 0 becomes 150 * 1.5 = 225.
        this.itemHeight = this.itemHeight > 0 ? (int)(dataItemHeight * AppSettings.scale) : (int)(BASE_HEIGHT * AppSettings.scale);
    }


    @Override
    public int getItemCount() {
        // Before setup the list is null, so the adapter reports no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final StepCarouselViewHolder holder, int position) {
        try {
            final FormField item = items.get(position);
            bindItem(item, holder, position);
        } catch (Exception exc){}
    }

    private void bindItem(final FormField buttonData, StepCarouselViewHolder itemHolder, final int position) {
        if (buttonData == null) return;

        // A non-empty type value on the field overrides the adapter-wide style for this card only.
        String localTypeStyle = buttonData.getTypeValue() != null && !buttonData.getTypeValue().isEmpty() ? buttonData.getTypeValue() : typeName;
        // The card fills the parent's width and uses the scaled height from setup. Its side
        // margins reuse the medium text size value.
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, this.itemHeight);
        params.setMargins(BaseTextStyle.mediumTextSize, FormBuilder.dpToPx(15), BaseTextStyle.mediumTextSize, FormBuilder.dpToPx(5));
        itemHolder.cardView.setLayoutParams(params);
        // Every part of the card gets the same style name with a different index: 0 for the card,
        // 1 for the title, 2 for the value and 3 for the counter.
        new TextStyleDecorator(localTypeStyle, 0).decorate(itemHolder.cardView);

        // A null or empty key hides the title with GONE, so it takes no space in the card.
        if (buttonData.getKey() != null && !buttonData.getKey().isEmpty()) {
            itemHolder.titleLabel.setVisibility(View.VISIBLE);
            itemHolder.titleLabel.setLinksClickable(true);
            itemHolder.titleLabel.setText(Utils.fromHtmlText(buttonData.getKey()));
            new TextStyleDecorator(localTypeStyle, 1).decorate(itemHolder.titleLabel);
        } else itemHolder.titleLabel.setVisibility(View.GONE);

        if (buttonData.getValue() != null && !buttonData.getValue().isEmpty()) {
            itemHolder.valueLabel.setVisibility(View.VISIBLE);
            itemHolder.valueLabel.setLinksClickable(true);
            itemHolder.valueLabel.setText(Utils.fromHtmlText(buttonData.getValue()));
            new TextStyleDecorator(localTypeStyle, 2).decorate(itemHolder.valueLabel);
        } else itemHolder.valueLabel.setVisibility(View.GONE);

        // The counter shows only when enabled and there is more than one item. For example,
        // position 1 of 3 items prints "2 of 3" using the localized word.
        if (showCount && items.size() > 1) {
            String ofWord = App.getAppContext().getString(R.string.lblof);
            int size = items.size();
            String subTitlePrint = (position+1) + " " + ofWord + " " + size;
            itemHolder.counterLabel.setText(subTitlePrint);

            new TextStyleDecorator(localTypeStyle, 3).decorate(itemHolder.counterLabel);
        } else itemHolder.counterLabel.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    @NonNull
    public StepCarouselViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.step_carousel_card_view, viewGroup, false);
        return new StepCarouselViewHolder(itemView);
    }
}
