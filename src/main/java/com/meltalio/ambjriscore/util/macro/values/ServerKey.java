package com.meltalio.ambjriscore.util.macro.values;

import com.meltalio.ambjriscore.util.macro.param.StringItem;

/**
 * The server key of the device, a string macro value kept under "server_key".
 */
public class ServerKey extends StringItem {

    public ServerKey() {
        super();
    }
}
