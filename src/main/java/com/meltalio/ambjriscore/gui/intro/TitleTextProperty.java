/*
 * Exposes the txtTitle view of one ConfirmSkipDialog as a bound Kotlin mutable property reference,
 * whose get and set call the dialog's static accessors.
 */
package com.meltalio.ambjriscore.gui.intro;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Metadata;
import kotlin.jvm.internal.MutablePropertyReference0Impl;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
final /* synthetic */ class TitleTextProperty extends MutablePropertyReference0Impl {
    TitleTextProperty(ConfirmSkipDialog dialog) {
        // Unlike the other properties, the descriptor here names a no-argument getter returning
        // AppCompatTextView rather than TextView.
        super(dialog, ConfirmSkipDialog.class, "txtTitle", "getTxtTitle()Landroidx/appcompat/widget/AppCompatTextView;", 0);
    }

    @Override
    @Nullable
    public Object get() {
        return ConfirmSkipDialog.getTxtTitle((ConfirmSkipDialog) this.receiver);
    }

    @Override
    public void set(@Nullable Object obj) {
        // Null passes this cast, but any value that is not an AppCompatTextView throws
        // ClassCastException.
        ConfirmSkipDialog.setTxtTitle((ConfirmSkipDialog) this.receiver, (AppCompatTextView) obj);
    }
}
