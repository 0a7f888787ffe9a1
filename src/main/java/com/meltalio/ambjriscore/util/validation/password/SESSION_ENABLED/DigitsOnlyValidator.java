/*
 * Tests a password against PATTERN, one or more ASCII digits and nothing else, through the
 * inherited ifMatch with NUMERIC_ERROR and its flag set to false.
 */
package com.meltalio.ambjriscore.util.validation.password.SESSION_ENABLED;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.password.ValidatorRegistry;

public class DigitsOnlyValidator extends AbstractValidator {

  final static private String PATTERN = "^[0-9]+$";

  @Override
  public int validate(String password) {
    return ifMatch(password, PATTERN, ValidatorRegistry.NUMERIC_ERROR, false);
  }

}
