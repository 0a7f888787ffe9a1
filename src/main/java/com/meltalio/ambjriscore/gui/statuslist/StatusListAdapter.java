/*
 * Adapts a list of TableRow entries into rows of a RecyclerView for one StatusList section.
 * setData supplies the rows, the RecyclerView, the section and a style name, and has to run before
 * any view holder is created, because onCreateViewHolder reads the section's extra buttons. Each
 * holder gets one icon per extra button when it is created. Binding then styles and fills the row
 * from the first four strings of a TableRow. Taps call back into section.bindRow with either the
 * primary button or the matching extra button, and a single adapter-wide flag limits the blink
 * animation to one row.
 */
package com.meltalio.ambjriscore.gui.statuslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.TableRow;
import com.meltalio.ambjriscore.data.model.ButtonItem;
import com.meltalio.ambjriscore.gui.ScanUiHelper;

import java.util.ArrayList;
import java.util.List;

public class StatusListAdapter extends RecyclerView.Adapter<com.meltalio.ambjriscore.gui.statuslist.StatusListViewHolder> {


    protected RecyclerView recyclerView;


    protected List<TableRow> items = new ArrayList<>();

    protected com.meltalio.ambjriscore.gui.statuslist.StatusList section;

    private boolean blinkShown;
    private String styleName = "default";

    protected static final String TAG = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";

    /**
     * Adds one ImageView to buttonContainer for each ButtonItem, in list order, using the
     * "default" style and that button's image URL. bindIconClicks depends on this order and count
     * so that child i matches extra button i.
     */
    private void addIcons(com.meltalio.ambjriscore.gui.statuslist.StatusListViewHolder holder, List<ButtonItem> bi) {
        for (ButtonItem bt : bi) {
            ImageView imageView = new ImageView(section.getActivity());
            com.meltalio.ambjriscore.gui.statuslist.StatusListStyler bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler("default", 0, bt.getImageUrl());
            bis.decorate(imageView);
            holder.buttonContainer.addView(imageView);
        }
    }

    /**
     * Wires child i of buttonContainer to extra button i. With three extra buttons and three
     * children, tapping child 2 calls section.bindRow(position, extraButtons.get(2)). If the
     * counts differ, no icon gets a listener and swipeImage keeps its old style.
     */
    private void bindIconClicks(com.meltalio.ambjriscore.gui.statuslist.StatusListViewHolder holder, final int position) {

        if (section.getExtraButtons() != null && section.getExtraButtons().size() > 0) {

            // Only wire the icons when one was created per section item
            if (holder.buttonContainer.getChildCount() == section.getExtraButtons().size()) {
                for (int i = 0; i < section.getExtraButtons().size(); i++) {
                    // A final copy of the loop index, because the anonymous listener cannot
                    // capture the changing i.
                    final int j = i;
                    holder.buttonContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (recyclerView != null)
                                section.bindRow(position, section.getExtraButtons().get(j));
                        }
                    });
                }

                com.meltalio.ambjriscore.gui.statuslist.StatusListStyler bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 1);
                bis.decorate(holder.swipeImage);
            }
        }

    }

    private void bindRow(TableRow item, com.meltalio.ambjriscore.gui.statuslist.StatusListViewHolder holder, final int position) {
        // A row needs at least four strings: first text, second text, indicator colour and blink
        // flag. A shorter or null row returns early, so a recycled holder keeps whatever it showed
        // before.
        if (item == null || item.getRow() == null || item.getRow().size() <= 3) return;
        List<String> rows = item.getRow();
        com.meltalio.ambjriscore.gui.statuslist.StatusListStyler bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 0);
        bis.decorate(holder.firstRow);
        bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, com.meltalio.ambjriscore.gui.statuslist.StatusListStyler.STYLE_INDICATOR);
        bis.decorate(holder.indicatorView);
        bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 1);
        bis.decorate(holder.secondRow);
        bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 0);
        bis.decorate(holder.firstRow);
        bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 1);
        bis.decorate(holder.secondRow);

        holder.firstRow.setText(rows.get(0));
        holder.secondRow.setText(rows.get(1));
        // The third string is turned into a colour for the indicator's background.
        holder.indicatorView.setBackgroundColor(com.meltalio.ambjriscore.gui.BaseTextStyle.parseColorOrTransparent(rows.get(2)));

        // The position is captured at bind time, so a tap reports the row this holder was last
        // bound to.
        holder.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view5) {
                if (recyclerView != null)
                    section.bindRow(position, section.getPrimaryButton());
            }
        });

        bindIconClicks(holder, position);

        // The row blinks only when its fourth string is exactly "1". Any other value, including
        // null, gives false.
        blinkOnce("1".equals( rows.get(3)), holder.swipeView, position);



    }

    // Plays the blink animation only for the first flagged row bound by this adapter
    private void blinkOnce(boolean blink, View selectionView, final int position) {
        // blinkShown is only ever set to true, so after the first flagged row no later row, and no
        // rebind of that row, blinks again.
        if (blink && !blinkShown) {
            ScanUiHelper.applyNamedAnimation(section.getActivity(), selectionView, "blink_hard");
            blinkShown = true;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return items != null ? items.size() : 0;
    }

    /**
     * Signals an insert at the last index, so five rows give index 4. styleName is stored after
     * that signal and applies to every later create and bind.
     */
    public void setData(RecyclerView recyclerView, List<TableRow> items, com.meltalio.ambjriscore.gui.statuslist.StatusList section, String styleName) {
        this.items = items;
        this.recyclerView = recyclerView;
        this.section = section;
        notifyItemInserted(items.size()-1);
        this.styleName = styleName;
    }

    @NonNull
    @Override
    public com.meltalio.ambjriscore.gui.statuslist.StatusListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_list_view, parent, false);

        com.meltalio.ambjriscore.gui.statuslist.StatusListViewHolder holder = new com.meltalio.ambjriscore.gui.statuslist.StatusListViewHolder(view);
        // Icons and frame styling are added once per holder here, not on each bind. A recycled
        // holder therefore keeps the extra-button set it was created with.
        if (section.getExtraButtons() != null && section.getExtraButtons().size() > 0) {
            addIcons(holder, section.getExtraButtons());

            com.meltalio.ambjriscore.gui.statuslist.StatusListStyler bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 1);
            bis.decorate(holder.buttonFrame);

            bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName);
            bis.decorate(holder.swipeView);

        }

        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rview) {
        super.onAttachedToRecyclerView(rview);

    }

    @Override
    public void onBindViewHolder(@NonNull com.meltalio.ambjriscore.gui.statuslist.StatusListViewHolder holder, final int position) {

        try {

            // Clears the selected state left over from the row this recycled view showed before.
            // Any exception from the lookup or the binding is caught, so it never reaches the
            // RecyclerView.
            holder.swipeView.setSelected(false);

            TableRow item = items.get(position);

            bindRow(item, holder, position);
        } catch (Exception e) {
        }



    }

}
