/*
 * Chain rule requiring at least one digit 0-9: a non-empty input without one yields
 * ValidatorChain.ERROR_DIGIT (103), and empty input passes.
 */
package com.meltalio.ambjriscore.util.validation.chain.rules;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.chain.ValidatorChain;

public class DigitValidator extends AbstractValidator {

    /**
     * Regex contenimento numeri
     */
    private static final String DIGIT_REGEX = ".*[0-9]+.*";

    @Override
    public int validate(String input) {
        // Runs third in the chain, so "Abc" yields 103, while "Abc1" yields VALID and the chain
        // goes on to the special-character check.
        return ifMatch(input, DigitValidator.DIGIT_REGEX, ValidatorChain.ERROR_DIGIT, false);
    }

}
