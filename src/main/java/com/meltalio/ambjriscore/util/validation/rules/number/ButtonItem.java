package com.meltalio.ambjriscore.util.validation.rules.number;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;

/**
 * Checks the input against a pattern of digits where one digit appears three times in a row.
 */
public class ButtonItem extends AbstractValidator {

    /**
     * Anchored, so the whole input must be digits with one digit repeated three times in a row:
     * "12333" matches, "1213" and "" do not.
     */
    private static final String TRIPLE_DIGIT_PATTERN = "^\\d*(\\d)\\1{2}\\d*$";

    @Override
    public int validate(String buttonName) {
        return ifMatch(buttonName, TRIPLE_DIGIT_PATTERN, 103, true);
    }
}
