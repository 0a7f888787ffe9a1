package com.meltalio.ambjriscore.util.validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base for the rules; ifMatch turns a regex test into VALID or the caller's error code.
 */
public abstract class AbstractValidator implements Validator {

    /**
     * Codice di aver passato la validazione con successo
     */
    public static final int VALID = 0;

    // COSTANTS

    /**
     * Codice in caso di input nullo
     */
    public static final int NULL_INPUT = 100;

    /**
     * Verifica se l'input matcha la regex.
     *
     * @param regex Regex da applicare
     * @param inputString Input
     * @param not Se si applica il not al test
     * @return Bool
     */
    private static boolean matches(String regex, String inputString, boolean not) {
        // The pattern is compiled again on every call, and matches() must cover the whole input,
        // hence the leading and trailing .* in the rule regexes.
        Matcher matcher = Pattern.compile(regex).matcher(inputString);

        // XOR: inverte il risultato se not è vero
        return matcher.matches() ^ not;
    }

    /**
     * Verifica la validità dell'input. Se passa ritorna {@link #VALID} ovvero
     * 0. Se non passa ritorna {@code codeError}. Se l'input è vuoto passa
     * sempre la verifica.
     *
     * @param inputString Input
     * @param regex Regex da applicare
     * @param codeError Codice di errore
     * @param not Se si applica il not al test
     * @return {@link #VALID} oppure {@code codeError}
     */
    public static int ifMatch(String inputString, String regex, int codeError, boolean not) {

        // Empty input skips the regex and passes, so the chain accepts an empty string with 0. A
        // null input would throw here, which is why the chain checks for null first.
        if (inputString.length() > 0) {
            if (AbstractValidator.matches(regex, inputString, not)) {
                return AbstractValidator.VALID;
            } else {
                return codeError;
            }
        } else {
            return AbstractValidator.VALID;
        }
    }

}
