/*
 * Wraps the txtConfirm TextView of one ConfirmSkipDialog as a Kotlin mutable property reference.
 * Reads and writes through it call the dialog's static accessors on the receiver that the
 * constructor binds.
 */
package com.meltalio.ambjriscore.gui.intro;

import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import org.jetbrains.annotations.Nullable;

// Bound property reference to the owner's txtConfirm view.
@Metadata(
   bv = {1, 0, 3},
   d1 = {},
   d2 = {},
   k = 3,
   mv = {1, 4, 0}
)
final class TxtConfirmProperty extends MutablePropertyReference0Impl {
   @Override
   @Nullable
   public Object get() {
      return ConfirmSkipDialog.getTxtConfirm((ConfirmSkipDialog)this.receiver);
   }

   @Override
   public void set(@Nullable Object value) {
      // A value that is not a TextView throws ClassCastException, while null passes the cast.
      ConfirmSkipDialog.setTxtConfirm((ConfirmSkipDialog)this.receiver, (TextView)value);
   }

   TxtConfirmProperty(ConfirmSkipDialog owner) {
      super(owner, ConfirmSkipDialog.class, "txtConfirm", "getTxtConfirm()Landroid/widget/TextView;", 0);
   }
}
