/*
 * Shows a list of FormField entries as cards in a RecyclerView. configure must run before the list
 * is drawn, because it supplies the rows, the card height, the fallback title and whether a
 * position counter is shown, and getItemCount reads the rows directly. onCreateViewHolder inflates
 * the intro_widget layout for each card, and onBindViewHolder passes each row to bindItem, which
 * sizes the card, fills its body, subtitle and counter, and then styles it with the resolved
 * title.
 */
package com.meltalio.ambjriscore.gui.intro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.stepcarousel.TextStyleDecorator;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.Utils;

import java.util.ArrayList;
import java.util.Objects;

public final class PageAdapter extends RecyclerView.Adapter<IntroViewHolder> {

    private static final String TAG = PageAdapter.class.getSimpleName();
    private RecyclerView stepList;
    private ArrayList<FormField> rows;
    private ConfirmSkipDialog stepWidgetBuilder;
    private String mainSubtype = "default";
    private int heightCell;
    private boolean showStep;
    private Activity activity;

    public PageAdapter(@NonNull Activity act) {
        this.activity = act;
    }

    /**
     * Maps one FormField onto a card: the type value becomes the title, the value becomes the HTML
     * body and the key becomes the subtitle.
     */
    private void bindItem(FormField page, IntroViewHolder holder, int position) {

        //title falls back to the main subtype when empty
        String titleElement = ((page.getTypeValue().length() == 0) || ((Objects.equals(page.getTypeValue(), ""))) ? mainSubtype
                : page.getTypeValue());

        //Container attributes with margins
        RecyclerView.LayoutParams container = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, heightCell);
        // Margins of 5, 15, 5 and 3 (left, top, right, bottom) go through FormBuilder.dpToPx, and
        // every card gets the fixed height given to configure.
        container.setMargins(FormBuilder.dpToPx(5),
                FormBuilder.dpToPx(15),
                FormBuilder.dpToPx(5),
                FormBuilder.dpToPx(3));
        holder.getRootView().setLayoutParams(
                container
        );
        // Visibility is set in both branches because RecyclerView reuses holders, so a card left
        // hidden by an earlier row must be shown again.
        if (Objects.equals(page.getValue(), "") || (page.getValue().length() == 0)) {
            holder.getBodyText()
                    .setVisibility(View.GONE);
        } else {
            holder.getBodyText()
                    .setVisibility(View.VISIBLE);
            holder.getBodyText().setLinksClickable(true);
            holder.getBodyText().setText(Utils.fromHtmlText(page.getValue()));
        }
        // When the key is empty no call is made, so the holder keeps whatever subtitle it already
        // had.
        if (!Objects.equals(page.getKey(), "") && ((page.getKey().length() == 0) == false)) {
            holder.setSubtitle(page.getKey());
        }

        // With 5 rows, position 2 shows "3", the lblof string, then "5"; a single row or showStep
        // false hides the counter.
        if (showStep) {
            if (rows.size() > 1) {
                StringBuilder numberOfValues = new StringBuilder();
                numberOfValues.append(position + 1).append(" ").append(App.getAppContext().getString(R.string.lblof)).append(" ").append(rows.size());
                holder.getCountText().setText(numberOfValues.toString());
            } else {
                holder.getCountText().setVisibility(View.GONE);
            }
        } else {
            holder.getCountText().setVisibility(View.GONE);
        }
        // Styling runs last, after all the text is set.
        new TextStyleDecorator(titleElement, 2).decorate(holder.getRootView());
    }

    @Override
    public int getItemCount() {
        // rows is only assigned in configure, so that call must come first.
        return rows.size();
    }

    public void configure(@Nullable RecyclerView step, @NonNull ArrayList<FormField> sList, @Nullable ConfirmSkipDialog widgetBuilder, @Nullable String sType, int height, boolean show) {
        stepList = step;
        rows = sList;
        stepWidgetBuilder = widgetBuilder;
        notifyItemInserted(rows.size() - 1);
        // A null or empty sType falls back to "default", the same value the field starts with.
        mainSubtype = (sType == null || sType.length() == 0 ? "default" : sType);
        heightCell = height;
        showStep = show;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public IntroViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.intro_widget, viewGroup, false);
        return new IntroViewHolder(v, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull IntroViewHolder holder, int position) {
        try {
            bindItem(rows.get(position), holder, position);
        } catch (Exception e) {
        }
    }
}
