/*
 * Runs a password through a fixed, ordered list of validators and returns the first nonzero code.
 * It returns 0 when every validator returns 0, and NOT_FOUND (100) when the password is null.
 */
package com.meltalio.ambjriscore.util.validation.password;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.password.SESSION_ENABLED.DigitsOnlyValidator;
import com.meltalio.ambjriscore.util.validation.password.SESSION_ENABLED.RepeatedBlockValidator;
import com.meltalio.ambjriscore.util.validation.password.SESSION_ENABLED.AlternatingDigitsValidator;
import com.meltalio.ambjriscore.util.validation.password.SESSION_ENABLED.KeypadPatternValidator;
import com.meltalio.ambjriscore.util.validation.rules.number.ButtonItem;
import com.meltalio.ambjriscore.util.validation.password.SESSION_ENABLED.SequentialDigitsValidator;

import java.util.ArrayList;

public class ValidatorRegistry {

  public static final int NUMERIC_ERROR = 101;
  public static final int GENERIC_ERROR = 103;
  public static final int REPEATED_ERROR = 105;
  public static final int SEQUENTIAL_ERROR = 104;
  public static final int KEYPAD_ERROR = 106;
  public static final int ALTERNATING_ERROR = 102;

  private static final int OK = 0;
  private static final int NOT_FOUND = 100;

  /**
   * The static block fills this list once, and every call to validate shares it. Because the first
   * nonzero result wins, moving an entry changes which code a password that fails several checks
   * receives.
   */
  private static ArrayList<AbstractValidator> VALIDATORS = new ArrayList<AbstractValidator>();

  static {
    VALIDATORS.add(new DigitsOnlyValidator());
    VALIDATORS.add(new AlternatingDigitsValidator());
    VALIDATORS.add(new ButtonItem());
    VALIDATORS.add(new SequentialDigitsValidator());
    VALIDATORS.add(new RepeatedBlockValidator());
    VALIDATORS.add(new KeypadPatternValidator());
  }

  public static int validate(String password) {
    int invalid;

    // A null password skips every validator, so no validator is ever called with null from here.
    if (password != null) {
      invalid = OK;

      int validatorsCount = VALIDATORS.size();

      // stop at the first validator that reports an error
      for (int i = 0; invalid == OK && i < validatorsCount; i++) {
        // Any nonzero value ends the loop, including codes not declared in this class.
        invalid = VALIDATORS.get(i).validate(password);
      }
    } else {
      invalid = NOT_FOUND;
    }

    return invalid;
  }
}
