/*
 * Wraps the txtConfirm view of one ConfirmSkipDialog as a bound Kotlin mutable property reference,
 * routing reads and writes through the dialog's static accessors.
 */
package com.meltalio.ambjriscore.gui.intro;

import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.MutablePropertyReference0Impl;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
final /* synthetic */ class ConfirmTextProperty extends MutablePropertyReference0Impl {
    ConfirmTextProperty(ConfirmSkipDialog dialog) {
        // The dialog is bound as receiver here, so get and set need no instance argument.
        super(dialog, ConfirmSkipDialog.class, "txtConfirm", "getTxtConfirm()Landroid/widget/TextView;", 0);
    }

    @Override
    @Nullable
    public Object get() {
        return ConfirmSkipDialog.getTxtConfirm((ConfirmSkipDialog) this.receiver);
    }

    @Override
    public void set(@Nullable Object obj) {
        // Null passes this cast, but any value that is not a TextView throws ClassCastException.
        ConfirmSkipDialog.setTxtConfirm((ConfirmSkipDialog) this.receiver, (TextView) obj);
    }
}
