package com.meltalio.ambjriscore.gui.render;

import com.meltalio.ambjriscore.core.model.ServiceRequest;

/**
 * The panel a dialog request is bound to: it is cleared, then shown the reply.
 */
public interface PinDialog {
    void reset();

    void showResponse(ServiceRequest response);
}
