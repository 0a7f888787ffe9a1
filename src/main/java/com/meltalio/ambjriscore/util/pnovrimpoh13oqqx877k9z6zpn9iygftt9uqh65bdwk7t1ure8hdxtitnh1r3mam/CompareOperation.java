package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.engine.operation.Context;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.macro.value.Result;

/**
 * Compares the serialized forms of two operands and yields a Boolean result that is true only when
 * both resolve to equal strings.
 */
public class CompareOperation
        extends BaseOperation<Boolean, Result> {
    protected static final String OP_NAME = "compare";
    protected static final int ARG_COUNT = 2;

    protected MacroValue rightOperand;
    protected MacroValue leftOperand;

    public CompareOperation(
            FormBuilder builder,
            Context context,
            MacroValue<?>... args) {
        super(OP_NAME, ARG_COUNT, builder, context, args);
    }

    @Override
    protected void bindArguments() {
        if (hasArgs()) {
            final MacroValue<?>[] operands = super.arguments;

            // Operands are positional: the first is the left side, the second the right; swapping
            // them does not change the outcome since equals is symmetric.
            leftOperand = operands[0];
            rightOperand = operands[1];
        }
    }

    @Override
    protected Result createResult() {
        return new Result();
    }

    @Override
    protected void evaluate() {
        // A fresh Result is created on every evaluation, so no value from a previous run carries
        // over.
        super.result = new Result();

        final String left = MacroValue.resolveSerialized(builder, leftOperand);
        final String right = MacroValue.resolveSerialized(builder, rightOperand);
        // A null on either side makes the result false, so two null operands do not count as
        // equal.
        boolean equal = false;
        if (left != null && right != null)
            equal = left.equals(right);

        super.result.setValue(equal);
    }
}
