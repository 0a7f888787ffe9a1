package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.DecimalItem;

/**
 * Script function "sum": adds every argument as a double; a null argument limit allows any count.
 */
public class SumFunction extends AbstractFormField<Double, DecimalItem> {

    protected static final String OP_NAME = "sum";

    private static DecimalItem INSTANCE;

    static {
        INSTANCE = new DecimalItem();
        INSTANCE.setValue(0D);
    }

    /**
     * Constructor for this {@link AbstractFormField}.
     *
     * @param context     the GUI object handed to the base operation.
     * @param serializedValues       the serialized parameters of the function.
     */
    public SumFunction(FormBuilder context, FormField type,
                       ButtonItem<?>... serializedValues) {
        super(OP_NAME, null, context, type, serializedValues);
    }

    @Override
    protected DecimalItem createDefault() {
        // One shared static holder set to 0 is returned to every instance, so changing it affects
        // all sums.
        return INSTANCE;
    }

    @Override
    protected void validateOrThrow() {
        this.value = null;
        double t = 0D;
        for (ButtonItem<?> serialized : values) {
            String text = serialized == null ? null : serialized.getValue();
            // missing arguments count as zero
            t += text == null ? 0D : com.meltalio.ambjriscore.util.Utils.parseDouble(text.trim(), 0D);
        }
        this.value = new DecimalItem(t);
    }
}
