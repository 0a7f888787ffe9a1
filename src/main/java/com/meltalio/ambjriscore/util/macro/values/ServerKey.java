package com.meltalio.ambjriscore.util.macro.values;

import com.meltalio.ambjriscore.util.ByteUtils;
import com.meltalio.ambjriscore.util.macro.param.StringItem;

/**
 * The server key of the device, a string macro value kept under "server_key".
 */
public class ServerKey extends StringItem {

    public ServerKey() {
        super();
    }

    /** The key as bytes; it is kept as Base64 text. */
    public byte[] getKeyBytes() {
        String text = getValue();
        return text != null ? ByteUtils.decode(text) : null;
    }
}
