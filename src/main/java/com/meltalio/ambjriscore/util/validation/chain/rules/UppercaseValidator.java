package com.meltalio.ambjriscore.util.validation.chain.rules;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.chain.ValidatorChain;

public class UppercaseValidator extends AbstractValidator {

    /**
     * Regex contenimento maiuscole
     */
    private static final String UPPERCASE_REGEX = ".*[A-Z]+.*";

    @Override
    public int validate(String input) {
        // Only ASCII A-Z counts, so accented capitals fail.
        return ifMatch(input, UppercaseValidator.UPPERCASE_REGEX, ValidatorChain.ERROR_UPPERCASE, false);
    }

}
