package com.meltalio.ambjriscore.gui.statuslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.model.status.ButtonItem;
import com.meltalio.ambjriscore.model.status.StatusItem;
import com.meltalio.ambjriscore.util.App;

import java.util.ArrayList;
import java.util.List;

public class StatusListAdapter extends RecyclerView.Adapter<com.meltalio.ambjriscore.gui.statuslist.StatusViewHolder> {


    protected RecyclerView recyclerView;


    protected List<StatusItem> items = new ArrayList<>();

    protected com.meltalio.ambjriscore.gui.statuslist.StatusSection section;

    private boolean blinkShown;
    private String styleName = "default";

    /**
     * Log tag for this class.
     */
    protected static final String TAG = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";

    private void addIcons(com.meltalio.ambjriscore.gui.statuslist.StatusViewHolder holder, List<ButtonItem> bi) {
        for (ButtonItem bt : bi) {
            ImageView imageView = new ImageView(section.getContext());
            // Icons always use the "default" style with level 0, whatever styleName is set.
            com.meltalio.ambjriscore.gui.statuslist.StatusListStyler bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler("default", 0, bt.getImageUrl());
            bis.decorate(imageView);
            holder.iconContainer.addView(imageView);
        }
    }

    private void bindIconClicks(com.meltalio.ambjriscore.gui.statuslist.StatusViewHolder holder, final int position) {

        if (section.getItems() != null && section.getItems().size() > 0) {

            // Only wire the icons when one was created per section item
            if (holder.iconContainer.getChildCount() == section.getItems().size()) {
                for (int i = 0; i < section.getItems().size(); i++) {
                    // The loop index is copied so that each listener keeps its own icon index.
                    final int j = i;
                    holder.iconContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks do nothing until setData has supplied a RecyclerView.
                            if (recyclerView != null)
                                section.onItemClick(position, section.getItems().get(j));
                        }
                    });
                }

                com.meltalio.ambjriscore.gui.statuslist.StatusListStyler bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 1);
                bis.decorate(holder.badgeView);
            }
        }

    }

    private void bindRow(StatusItem item, com.meltalio.ambjriscore.gui.statuslist.StatusViewHolder holder, final int position) {
        // Rows need at least four entries: title, subtitle, background color, blink flag. Shorter
        // or null rows return early and leave the recycled holder showing whatever it held before.
        if (item == null || item.getRow() == null || item.getRow().size() <= 3) return;
        List<String> rows = item.getRow();
        com.meltalio.ambjriscore.gui.statuslist.StatusListStyler bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 0);
        bis.decorate(holder.labelView);
        bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 2);
        bis.decorate(holder.rowLayout);
        bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 1);
        bis.decorate(holder.captionView);
        bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 0);
        bis.decorate(holder.titleView);
        bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 1);
        bis.decorate(holder.subtitleView);

        holder.titleView.setText(rows.get(0));
        holder.subtitleView.setText(rows.get(1));
        holder.rowLayout.setBackgroundColor(com.meltalio.ambjriscore.gui.TextStyle.parseColorOrTransparent(rows.get(2)));

        holder.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view5) {
                if (recyclerView != null)
                    section.onItemClick(position, section.getRowKey());
            }
        });

        bindIconClicks(holder, position);

        // Only the exact string "1" in the fourth entry counts as a blink request.
        blinkOnce("1".equals( rows.get(3)), holder.selectionView, position);



    }

    // Plays the blink animation only for the first flagged row bound by this adapter
    private void blinkOnce(boolean blink, View selectionView, final int position) {
        // blinkShown belongs to the adapter, not to a row, so across all binds and scrolls at most
        // one row ever blinks.
        if (blink && !blinkShown) {
            com.meltalio.ambjriscore.gui.animation.AnimationEffects.playAnimation(App.getAppContext(), selectionView, "blink_hard");
            blinkShown = true;
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * The adapter keeps the caller's list, not a copy. Later changes to that list show on the next
     * bind without a notify call.
     */
    public void setData(RecyclerView recyclerView, List<StatusItem> items, com.meltalio.ambjriscore.gui.statuslist.StatusSection section, String styleName) {
        this.items = items;
        this.recyclerView = recyclerView;
        this.section = section;
        // Only the last index is announced as inserted. For example, a list of 5 notifies position
        // 4.
        notifyItemInserted(items.size()-1);
        this.styleName = styleName;
    }

    @NonNull
    @Override
    public com.meltalio.ambjriscore.gui.statuslist.StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_list_view, parent, false);

        com.meltalio.ambjriscore.gui.statuslist.StatusViewHolder holder = new com.meltalio.ambjriscore.gui.statuslist.StatusViewHolder(view);
        // Icons, header and selection styling are applied only when the holder is created, not on
        // every bind. Recycled holders keep them, so they reflect the section items present at
        // creation time.
        if (section.getItems() != null && section.getItems().size() > 0) {
            addIcons(holder, section.getItems());

            com.meltalio.ambjriscore.gui.statuslist.StatusListStyler bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName, 1);
            bis.decorate(holder.headerView);

            bis = new com.meltalio.ambjriscore.gui.statuslist.StatusListStyler(styleName);
            bis.decorate(holder.selectionView);

        }

        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rview) {
        super.onAttachedToRecyclerView(rview);

    }

    @Override
    public void onBindViewHolder(@NonNull com.meltalio.ambjriscore.gui.statuslist.StatusViewHolder holder, final int position) {

        // Any exception while binding is dropped. The row can then stay partly bound rather than
        // crashing the list.
        try {

            // Holders are recycled, so the highlight is cleared before each bind so it does not
            // carry over from another row.
            holder.selectionView.setHighlighted(false);

            StatusItem item = items.get(position);

            bindRow(item, holder, position);
        } catch (Exception e) {
        }



    }

}
