/*
 * Shows one form section's table rows as a scrollable list inside a given layout. initialize
 * creates the RecyclerView and reads rows from the section's first list object. Only when rows
 * exist does it hide every row, attach the adapter, and scroll to a flagged row. It then splits
 * the buttons and adds the list, wrapped in pull-to-refresh if the section has an action. Callers
 * such as the adapter, which receives this object, use bindRow and the button getters; rows and
 * buttons stay null until initialize runs.
 */
package com.meltalio.ambjriscore.gui.statuslist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.core.model.TableRow;
import com.meltalio.ambjriscore.data.model.ButtonItem;
import com.meltalio.ambjriscore.data.model.ListTable;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.util.ArrayList;
import java.util.List;

public class StatusList {
    private ScrollOffsetState scrollState;
    private FormField section;
    private List<TableRow> rows;
    private LinearLayout container;
    private RecyclerView recyclerView;
    private FormBuilder formBuilder;
    private BaseActivity activity;
    /**
     * Set by splitButtons and left null when the section has no buttons; it is empty, not null,
     * when there is exactly one.
     */
    private List<ButtonItem> extraButtons;
    private ButtonItem primaryButton;

    /**
     * The LinearLayout receives the built views, and the FormField supplies rows, buttons and the
     * refresh action; nothing is built until initialize is called.
     */
    public StatusList(LinearLayout section, FormField fields, BaseActivity activity, FormBuilder formBuilder, ScrollOffsetState scrollState) {
        this.container = section;
        this.section = fields;
        this.activity = activity;
        this.formBuilder = formBuilder;
        this.scrollState = scrollState;
    }

    private void setupRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull resends the section's own action, parameters and method through the
                    // form builder.
                    String action = section.getAction();
                    String method = section.getMethod();
                    ArrayList<String> objects = section.getActionParams();
                    // True only for the exact value "enable"; null or any other value gives false.
                    boolean disableCondition = (section.getOverview() != null && "enable".equals(section.getOverview()));
                    formBuilder.sendActionRequest(action, section, objects, disableCondition, method, section.getListDisablingValidationFields());
                }
            });
            // The spinner cycles through these four colors while refreshing.
            swipeRefreshLayout.setColorSchemeColors(
                    activity.getResources().getColor(android.R.color.holo_blue_bright),
                    activity.getResources().getColor(android.R.color.holo_green_light),
                    activity.getResources().getColor(android.R.color.holo_orange_light),
                    activity.getResources().getColor(android.R.color.holo_red_light)
            );
        }
    }

    private void buildRecyclerView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);
        // Last row whose fourth column is "1" is scrolled into view
        int expandedPosition = -1;
        for (int i = 0; i < rows.size(); i++) {
            TableRow row = rows.get(i);
            if (row != null && row.getRow() != null && row.getRow().size() > 3 && "1".equals(row.getRow().get(3))) {
                expandedPosition = i;
            }
            // Every row and its detail start as GONE before the adapter binds them.
            row.setVisibility(View.GONE);
            row.setDetailVisibility(View.GONE);
        }

        // A section without a subtype is passed to the adapter as "default".
        String subtype = this.section.getSubtype() != null ? this.section.getSubtype() : "default";
        StatusListAdapter otherAdapter = new StatusListAdapter();
        otherAdapter.setData(recyclerView, rows, this, subtype);
        // The form builder is given the same list the adapter shows.
        formBuilder.setItems(rows);
        recyclerView.setAdapter(otherAdapter);
        // Scrolling happens after the adapter is set, so the target position exists.
        restoreScrollPosition(expandedPosition);
        splitButtons();

        // Only a non-empty action gets pull-to-refresh; the wrapper is added to the container and
        // the RecyclerView becomes its child instead.
        if ((this.section.getAction() != null && this.section.getAction().length() > 0)) {
            SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(this.activity);
            LinearLayout.LayoutParams swipeParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            swipeRefreshLayout.setLayoutParams(swipeParams);
            container.addView(swipeRefreshLayout);
            swipeRefreshLayout.addView(recyclerView);
            setupRefresh(swipeRefreshLayout);
        } else {
            container.addView(recyclerView);
        }
    }

    private void restoreScrollPosition(int expandedPosition) {
        // -1 means no row was flagged, so the list keeps its top position; otherwise the row is
        // placed 10dp below the top edge.
        if (expandedPosition >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The cast holds because initialize always installs a LinearLayoutManager.
            layoutManager.scrollToPositionWithOffset(expandedPosition, FormBuilder.dpToPx(10));
        }
    }

    private void splitButtons() {
        List<ButtonItem> buttons = null;
        // Any failure here, such as no list objects or a different object type, leaves buttons
        // null, so neither button field is set.
        try {
            buttons = ((ListTable) section.getListObjects().get(0)).getButtons();
        } catch (Exception e) {
        }
        if (buttons != null && buttons.size() > 0) {
            primaryButton = buttons.get(0);
            // Example: three buttons A, B, C give primary A and extras [B, C].
            extraButtons = new ArrayList<>();
            if (buttons.size() > 1) {
                for (int i = 1; i < buttons.size(); i++) {
                    extraButtons.add(buttons.get(i));
                }
            }
        }
    }

    /**
     * Does nothing for a null button; otherwise passes the labels, the row's cells and its index,
     * and the button's action, parameters and method to the form builder, ignoring any exception.
     * itemPosition must lie within rows.
     */
    public void bindRow(int itemPosition, ButtonItem button) {
        if (button != null) {
            int index = itemPosition;
            TableRow rowItem = rows.get(index);
            boolean disableCondition = (button.getOverview() != null && "enable".equals(button.getOverview()));
            try {
                formBuilder.firstStepView(((ListTable) section.getListObjects().get(0)).getLabels(), section, button.getAction(), button.getActionParams(), disableCondition, button.getMethod(), index, rowItem.getRow(), button.getListDisablingValidationFields());
            } catch (Exception e) {
            }
        }
    }

    public List<ButtonItem> getExtraButtons() {
        return extraButtons;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Must run before the getters or bindRow give results. A null or empty row list leaves the
     * container unchanged.
     */
    public void initialize() {
        recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        try {
            rows = ((ListTable) section.getListObjects().get(0)).getListRows();
            if (rows != null && rows.size() > 0) {
                buildRecyclerView();
            }
        } catch (Exception e) {
            // A failure while reading rows or building hides the list instead of propagating.
            recyclerView.setVisibility(View.GONE);
        }
    }

    public ButtonItem getPrimaryButton() {
        return primaryButton;
    }
}
