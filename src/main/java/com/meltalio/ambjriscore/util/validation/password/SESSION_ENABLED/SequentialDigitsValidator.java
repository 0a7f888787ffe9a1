/*
 * Flags a password whose digits each differ from the previous one by the same step, +1 throughout
 * or -1 throughout, such as "3456" or "9876". validate runs checkSequence and turns any exception,
 * such as one from parsing a non-digit, into SEQUENTIAL_ERROR.
 */
package com.meltalio.ambjriscore.util.validation.password.SESSION_ENABLED;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.password.ValidatorRegistry;

public class SequentialDigitsValidator extends AbstractValidator {

  final static private String PATTERN = "^(?:0(?=9)|9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0))*\\d$";

  private int checkSequence(String password) {
    char[] data = password.toCharArray();

    int valid = 1;
    int result = 0;
    int delta = 0;

    int dataLength = data.length;

    for (int i = 0; i < dataLength - 1 && valid != 0; i++) {
      int element1 = Integer.parseInt(String.valueOf(data[i]));
      int element2 = Integer.parseInt(String.valueOf(data[i + 1]));
      // Only the first pair reaches this branch with delta 0, because any later mismatch ends the
      // loop. This pair either fixes the direction or fails the check.
      if (delta == 0) {
        if (element2 == element1 + 1)
          delta = 1;
        else if (element2 == element1 - 1)
          delta = -1;
        else
          valid = 0;
      }

      // check if delta remain the same on all sequence
      valid &= (element2 == element1 + delta) ? 1 : 0;

      // The result is set only on the last pair, so strings shorter than two characters return 0.
      if (i == dataLength - 2 && valid != 0)
        result = ValidatorRegistry.SEQUENTIAL_ERROR;
    }

    return result;

  }

  @Override
  public int validate(String password) {
    int valid = 0;

    try {
      valid = checkSequence(password);
    } catch (Exception e) {
      valid = ValidatorRegistry.SEQUENTIAL_ERROR;
    }

    return valid;
  }

}
