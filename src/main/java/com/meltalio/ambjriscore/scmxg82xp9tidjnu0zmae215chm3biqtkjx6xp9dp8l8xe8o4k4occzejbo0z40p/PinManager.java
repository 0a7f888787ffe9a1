package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

import java.util.ArrayList;

import com.meltalio.ambjriscore.data.pin.ConfirmHandler;
import com.meltalio.ambjriscore.data.pin.PinMode;
import com.meltalio.ambjriscore.data.pin.PinType;
import com.meltalio.ambjriscore.data.pin.check.PinVerifier;
import com.meltalio.ambjriscore.gui.render.PinDialog;

/**
 * Contract for storing, hashing, flagging and prompting for PINs per PinType, with dialogs bound
 * through PinDialog and ConfirmHandler.
 */
public interface PinManager {
    void setVerifier(PinVerifier verifier);

    String hashPin(String pin);

    void setPinValue(PinType type, String value);

    void setMode(PinType type, PinMode mode);

    void addPin(PinType type, String pin, int flag);

    void clearPin(PinType type);

    void removePin(String pin);

    void updatePin(PinType type, String pin, int flag);

    void isPinned(PinType type, String pin);

    void putPair(String pin, String clearPin);

    void configurePin(PinType type, String title, String msg, ArrayList<String> buttons, String inputHint, int flag);

    void saveEntries(String fileName, String fileExt, ArrayList<String> pins);

    /**
     * The yes handler is supplied with the dialog, so confirmation behaviour is set per binding.
     */
    void bindDialog(PinDialog dialog, PinType type, ConfirmHandler yesHandler, String title, String msg, ArrayList<String> buttons, String inputHint);

    void reset();

    void setPinFlag(PinType type, int flag);

    void showDialog(PinType type, String title, String msg, ArrayList<String> buttons, String inputHint);
}
