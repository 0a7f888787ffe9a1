package com.meltalio.ambjriscore.util.validation.chain.rules;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;

public class ButtonItem extends AbstractValidator {

    /**
     * Regex contenimento minuscole
     */
    private static final String LOWERCASE_REGEX = ".*[a-z]+.*";

    @Override
    public int validate(String input) {
        // 102 matches ValidatorChain.ERROR_LOWERCASE. Only ASCII a-z counts.
        return ifMatch(input, ButtonItem.LOWERCASE_REGEX, 102, false);
    }

}
