/*
 * Gives the same bound, read-write access to a ConfirmSkipDialog's txtConfirm TextView as
 * TxtConfirmProperty. get and set forward to the dialog's static accessors on the receiver bound
 * when this object is constructed.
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
final class TxtConfirmProperty2 extends MutablePropertyReference0Impl {
   @Override
   @Nullable
   public Object get() {
      return ConfirmSkipDialog.getTxtConfirm((ConfirmSkipDialog)this.receiver);
   }

   @Override
   public void set(@Nullable Object value) {
      ConfirmSkipDialog.setTxtConfirm((ConfirmSkipDialog)this.receiver, (TextView)value);
   }

   TxtConfirmProperty2(ConfirmSkipDialog owner) {
      // Binds the owner as receiver and records the property name and getter signature that
      // reflection reports.
      super(owner, ConfirmSkipDialog.class, "txtConfirm", "getTxtConfirm()Landroid/widget/TextView;", 0);
   }
}
