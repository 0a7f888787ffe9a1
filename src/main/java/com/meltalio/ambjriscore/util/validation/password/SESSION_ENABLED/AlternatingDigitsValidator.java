/*
 * Checks whether a password is a run of digits, two or more long, that uses at most two distinct
 * digit values, such as "1212" or "7777", and hands the result to the inherited ifMatch with
 * ALTERNATING_ERROR.
 */
package com.meltalio.ambjriscore.util.validation.password.SESSION_ENABLED;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.password.ValidatorRegistry;

import java.util.HashSet;
import java.util.Set;

public class AlternatingDigitsValidator extends AbstractValidator {

  /**
   * Backtracking lets the second group equal the first, so "1111" matches as well as "1212"; "123"
   * fails because 3 is neither captured digit.
   */
  final static private String PATTERN = "^(\\d)\\1*(\\d)(?:\\1|\\2)*$";

  private int checkAlternating(String password) {
    return ifMatch(password, PATTERN, ValidatorRegistry.ALTERNATING_ERROR, true);
  }

  private int checkDistinct(String password, int numDigit) {

    int valid = ValidatorRegistry.ALTERNATING_ERROR;

    try {
      Set<Character> charSet = new HashSet<Character>();

      char[] data = password.toCharArray();
      int size = data.length;
      int count = charSet.size();
      int i = 0;

      while (count <= numDigit && i < size) {
        charSet.add(data[i]);
        count = charSet.size();
        i++;
      }

      if (charSet.size() > numDigit) {
        valid = 0;
      }

    } catch (Exception e) {
      // do nothing
    }
    return valid;

  }

  @Override
  public int validate(String password) {

    int valid;

    valid = checkAlternating(password);
    return valid;
  }
}
