/*
 * Tests whether a password is built wholly from the listed keypad digit runs and passes the
 * outcome to ifMatch with KEYPAD_ERROR.
 */
package com.meltalio.ambjriscore.util.validation.password.SESSION_ENABLED;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.password.ValidatorRegistry;

public class KeypadPatternValidator extends AbstractValidator {
  /**
   * Runs must repeat whole, so "123789" matches but "1234" fails.
   */
  final static private String PATTERN = "^(123|456|789|147|2580|258|369|159|357|321|654|987|0852|963|951|753|741|852)+$";

  @Override
  public int validate(String password) {
    return ifMatch(password, PATTERN, ValidatorRegistry.KEYPAD_ERROR, true);
  }

}
