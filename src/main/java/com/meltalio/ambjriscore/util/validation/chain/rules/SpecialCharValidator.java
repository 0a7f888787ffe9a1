package com.meltalio.ambjriscore.util.validation.chain.rules;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.chain.ValidatorChain;

public class SpecialCharValidator extends AbstractValidator {

    /**
     * Regex contenimento caratteri speciali
     */
    private static final String SPECIAL_CHAR_REGEX = ".*[ !\"#$%&'()*+,\\-\\.\\/:;<=>?@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]+.*";

    @Override
    public int validate(String input) {
        // Space counts as a special character in the class above.
        return ifMatch(input, SpecialCharValidator.SPECIAL_CHAR_REGEX, ValidatorChain.ERROR_SPECIAL_CHAR, false);
    }

}
