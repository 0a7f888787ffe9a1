package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.gui.GuiContext;
import com.meltalio.ambjriscore.script.core.OperationType;

/**
 * Script function "sum": adds every argument as a double; a null argument limit allows any count.
 */
public class SumFunction extends BaseOperation<Double, HasMap.TotalHolder> {

    protected static final String OP_NAME = "sum";

    private static HasMap.TotalHolder DEVICE_TOKEN;

    static {
        DEVICE_TOKEN = new HasMap.TotalHolder();
        DEVICE_TOKEN.setValue(0D);
    }

    /**
     * Constructor for this {@link BaseOperation}.
     *
     * @param context     the GUI object handed to the base operation.
     * @param serializedValues       the serialized parameters of the function.
     */
    public SumFunction(GuiContext context, OperationType type,
                       HasMap.MacroValue<?>... serializedValues) {
        super(OP_NAME, null, context, type, serializedValues);
    }

    @Override
    protected HasMap.TotalHolder createSection() {
        // One shared static holder set to 0 is returned to every instance, so changing it affects
        // all sums.
        return DEVICE_TOKEN;
    }

    @Override
    protected void readArguments() {
        this.result = null;
        double t = 0D;
        for (HasMap.MacroValue<?> serialized : serializedValues) {
            String text = serialized == null ? null : serialized.getValue();
            // missing arguments count as zero
            t += text == null ? 0D : com.meltalio.ambjriscore.util.ParseUtil.parseDouble(text.trim(), 0D);
        }
        this.result = new HasMap.TotalHolder(t);
    }
}
