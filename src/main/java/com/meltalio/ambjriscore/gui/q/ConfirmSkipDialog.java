package com.meltalio.ambjriscore.gui.q;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The confirm-or-skip prompt of the intro pages: its title and its two answers. The views are
 * set by whoever builds the prompt; the static accessors are the ones the property references of
 * this package go through.
 */
public final class ConfirmSkipDialog {

    private AppCompatTextView txtTitle;
    private TextView txtConfirm;
    private TextView txtSkip;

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
