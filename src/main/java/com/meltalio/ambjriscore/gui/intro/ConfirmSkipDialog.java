package com.meltalio.ambjriscore.gui.intro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.LabelWidget;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;

import java.util.ArrayList;

/**
 * The confirm-or-skip prompt of the intro pages: its title and its two answers. The views are
 * set by whoever builds the prompt; the static accessors are the ones the property references of
 * this package go through.
 */
public final class ConfirmSkipDialog {

    private AppCompatTextView txtTitle;
    private TextView txtConfirm;
    private TextView txtSkip;
    private LinearLayout container;
    private FormField field;
    private BaseActivity activity;
    private FormBuilder formBuilder;

    /** The intro of a widget_intro field; create() builds it into the container. */
    public ConfirmSkipDialog(LinearLayout container, FormField field, BaseActivity activity, FormBuilder formBuilder) {
        this.container = container;
        this.field = field;
        this.activity = activity;
        this.formBuilder = formBuilder;
    }

    /**
     * Builds the intro: the field's label as title, one card per dict row (PageAdapter: key the
     * subtitle, value the message, type_value the style) and the two answers. Confirm sends the
     * page with the field's action, the field's value set to "1"; skip hides the intro.
     */
    public void create() {
        txtTitle = new AppCompatTextView(activity);
        txtTitle.setText(field.getLabel());
        new LabelWidget(field.getSubtype()).decorate(txtTitle);
        container.addView(txtTitle);

        RecyclerView pages = new RecyclerView(activity);
        pages.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        PageAdapter adapter = new PageAdapter(activity);
        // A given height is in dp-like units scaled as the step carousel's; without one the cards wrap.
        int height = field.getHeightPerc() != null ? (int) (Integer.parseInt(field.getHeightPerc()) * AppSettings.scale)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        adapter.configure(pages, field.getDictRows() != null ? new ArrayList<>(field.getDictRows()) : new ArrayList<>(),
                this, field.getSubtype(), height, field.getShowLegend() == null || Boolean.parseBoolean(field.getShowLegend()));
        pages.setAdapter(adapter);
        container.addView(pages);
        new PagerSnapHelper().attachToRecyclerView(pages);

        txtConfirm = new TextView(activity);
        txtConfirm.setText(R.string.intro_confirm);
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                field.setTextset(FormField.VALUE_ONE);
                formBuilder.sendActionRequest(field.getAction(), field, field.getActionParams(),
                        FormField.ENABLE_VALUE.equals(field.getOverview()), field.getMethod(), field.getListDisablingValidationFields());
            }
        });
        container.addView(txtConfirm);

        txtSkip = new TextView(activity);
        txtSkip.setText(R.string.intro_skip);
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.setVisibility(View.GONE);
            }
        });
        container.addView(txtSkip);
    }

    public AppCompatTextView getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(AppCompatTextView txtTitle) {
        this.txtTitle = txtTitle;
    }

    public TextView getTxtConfirm() {
        return txtConfirm;
    }

    public void setTxtConfirm(TextView txtConfirm) {
        this.txtConfirm = txtConfirm;
    }

    public TextView getTxtSkip() {
        return txtSkip;
    }

    public void setTxtSkip(TextView txtSkip) {
        this.txtSkip = txtSkip;
    }

    static AppCompatTextView getTxtTitle(ConfirmSkipDialog dialog) {
        return dialog.txtTitle;
    }

    static void setTxtTitle(ConfirmSkipDialog dialog, AppCompatTextView view) {
        dialog.txtTitle = view;
    }

    static TextView getTxtConfirm(ConfirmSkipDialog dialog) {
        return dialog.txtConfirm;
    }

    static void setTxtConfirm(ConfirmSkipDialog dialog, TextView view) {
        dialog.txtConfirm = view;
    }

    static TextView getTxtSkip(ConfirmSkipDialog dialog) {
        return dialog.txtSkip;
    }

    static void setTxtSkip(ConfirmSkipDialog dialog, TextView view) {
        dialog.txtSkip = view;
    }
}
