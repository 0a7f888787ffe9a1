/*
 * Evaluates a two-operand equality macro. When enough arguments are given, the first becomes the
 * left operand and the second the right. Validation resolves each to its serialized string and
 * stores whether they match in a new BooleanItem.
 */
package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.BooleanItem;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;

public class CompareOperation
        extends AbstractFormField<Boolean, BooleanItem> {
    protected static final String OP_NAME = "compare";
    protected static final int ARG_COUNT = 2;

    protected ButtonItem rightOperand;
    protected ButtonItem leftOperand;

    public CompareOperation(
            FormBuilder builder,
            FormField context,
            ButtonItem<?>... args) {
        super(OP_NAME, ARG_COUNT, builder, context, args);
    }

    @Override
    protected void onInit() {
        // With too few arguments both operands stay null.
        if (hasEnoughValues()) {
            final ButtonItem<?>[] operands = super.values;

            leftOperand = operands[0];
            rightOperand = operands[1];
        }
    }

    @Override
    protected BooleanItem createDefault() {
        return new BooleanItem();
    }

    @Override
    protected void validateOrThrow() {
        // The result is rebuilt on every validation, so a result from an earlier validation is not
        // carried over.
        super.value = new BooleanItem();

        final String left = ButtonItem.resolveSerialized(builder, leftOperand);
        final String right = ButtonItem.resolveSerialized(builder, rightOperand);
        // If either side resolves to null the result is false, even when both are null. For
        // example, "5" against "5" gives true, and null against null gives false.
        boolean equal = false;
        if (left != null && right != null)
            equal = left.equals(right);

        super.value.setValue(equal);
    }
}
