/*
 * Wraps the txtSkip TextView of one ConfirmSkipDialog as a Kotlin mutable property reference. get
 * and set forward to the dialog's static accessors on the receiver that the constructor binds.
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
final class TxtSkipProperty extends MutablePropertyReference0Impl {
   @Override
   @Nullable
   public Object get() {
      return ConfirmSkipDialog.getTxtSkip((ConfirmSkipDialog)this.receiver);
   }

   @Override
   public void set(@Nullable Object value) {
      // A value that is not a TextView throws ClassCastException, while null passes the cast.
      ConfirmSkipDialog.setTxtSkip((ConfirmSkipDialog)this.receiver, (TextView)value);
   }

   TxtSkipProperty(ConfirmSkipDialog owner) {
      super(owner, ConfirmSkipDialog.class, "txtSkip", "getTxtSkip()Landroid/widget/TextView;", 0);
   }
}
