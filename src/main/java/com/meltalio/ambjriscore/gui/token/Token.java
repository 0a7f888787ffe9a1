package com.meltalio.ambjriscore.gui.token;

/**
 * The OTP token key of the device and whether it came from the macro variables or from the
 * stored preferences.
 */
public class Token {

    private String value;

    private boolean fromMacro;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isFromMacro() {
        return fromMacro;
    }

    public void setFromMacro(boolean fromMacro) {
        this.fromMacro = fromMacro;
    }
}
