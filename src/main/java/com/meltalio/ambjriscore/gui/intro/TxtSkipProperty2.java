/*
 * Gives the same bound, read-write access to a ConfirmSkipDialog's txtSkip TextView as
 * TxtSkipProperty, delegating to the dialog's static accessors on the receiver bound at
 * construction.
 */
package com.meltalio.ambjriscore.gui.intro;

import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import org.jetbrains.annotations.Nullable;

// Bound property reference to the owner's txtSkip view.
@Metadata(
   bv = {1, 0, 3},
   d1 = {},
   d2 = {},
   k = 3,
   mv = {1, 4, 0}
)
final class TxtSkipProperty2 extends MutablePropertyReference0Impl {
   @Override
   @Nullable
   public Object get() {
      return ConfirmSkipDialog.getTxtSkip((ConfirmSkipDialog)this.receiver);
   }

   @Override
   public void set(@Nullable Object value) {
      ConfirmSkipDialog.setTxtSkip((ConfirmSkipDialog)this.receiver, (TextView)value);
   }

   TxtSkipProperty2(ConfirmSkipDialog owner) {
      // Binds the owner as receiver and records the property name and getter signature that
      // reflection reports.
      super(owner, ConfirmSkipDialog.class, "txtSkip", "getTxtSkip()Landroid/widget/TextView;", 0);
   }
}
