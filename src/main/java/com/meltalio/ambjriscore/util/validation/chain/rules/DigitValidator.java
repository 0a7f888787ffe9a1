package com.meltalio.ambjriscore.util.validation.chain.rules;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;

public class DigitValidator extends AbstractValidator {

    /**
     * Regex contenimento numeri
     */
    private static final String DIGIT_REGEX = ".*[0-9]+.*";

    @Override
    public int validate(String input) {
        // 103 matches ValidatorChain.ERROR_DIGIT; the two values are kept in sync by hand.
        return ifMatch(input, DigitValidator.DIGIT_REGEX, 103, false);
    }

}
