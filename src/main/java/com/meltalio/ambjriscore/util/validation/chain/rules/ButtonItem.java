/*
 * Chain rule requiring at least one lowercase letter: a non-empty input without one yields
 * ValidatorChain.ERROR_LOWERCASE (102), and empty input passes.
 */
package com.meltalio.ambjriscore.util.validation.chain.rules;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.chain.ValidatorChain;

public class ButtonItem extends AbstractValidator {

    /**
     * Regex contenimento minuscole
     */
    private static final String LOWERCASE_REGEX = ".*[a-z]+.*";

    /**
     * Registered second in ValidatorChain, so it runs only after the uppercase check has returned
     * VALID.
     */
    @Override
    public int validate(String input) {
        // Only ASCII a-z counts.
        return ifMatch(input, ButtonItem.LOWERCASE_REGEX, ValidatorChain.ERROR_LOWERCASE, false);
    }

}
