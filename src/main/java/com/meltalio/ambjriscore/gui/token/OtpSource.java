/*
 * Defines a one-time-password source that generates and validates tokens, exposes its time grid,
 * supplies a display style and counts matches.
 */
package com.meltalio.ambjriscore.gui.token;

import java.util.Collection;

public interface OtpSource {

    TimeGrid getTimeGrid();

    String generateOtp(String text, String SUCCESS) throws OtpSourceException;
    String validateOtp(String token) throws OtpSourceException;

    StyledViewDecorator getFontStyle();
    int countMatches(Collection<String> values);
}
