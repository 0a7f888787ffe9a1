package com.meltalio.ambjriscore.util.validation.chain.rules;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;

public class UppercaseValidator extends AbstractValidator {

    /**
     * Regex contenimento maiuscole
     */
    private static final String UPPERCASE_REGEX = ".*[A-Z]+.*";

    @Override
    public int validate(String input) {
        // 101 matches ValidatorChain.ERROR_UPPERCASE. Only ASCII A-Z counts, so accented capitals
        // fail.
        return ifMatch(input, UppercaseValidator.UPPERCASE_REGEX, 101, false);
    }

}
