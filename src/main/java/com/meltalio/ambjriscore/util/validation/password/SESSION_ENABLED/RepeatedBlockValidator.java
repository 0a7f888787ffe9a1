package com.meltalio.ambjriscore.util.validation.password.SESSION_ENABLED;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.password.ValidatorRegistry;

public class RepeatedBlockValidator extends AbstractValidator {

  final static private String PATTERN = "^\\d*(\\d{%d,})\\d*\\1+\\d*$";

  @Override
  public int validate(String password) {
    int valid = 0;

    try {
      // pattern: a block of at least half the input length occurring twice
      // input length is checked before (not null)
      String pattern = String.format(PATTERN, (password.length() / 2));
      // For "123123", length 6 gives a minimum block of 3, so "123" repeated matches.
      valid = ifMatch(password, pattern, ValidatorRegistry.REPEATED_ERROR, true);
      return valid;
    } catch (Exception e) {
      // Any failure while building or matching the pattern counts as a rejection.
      return ValidatorRegistry.REPEATED_ERROR;
    }
  }

}
