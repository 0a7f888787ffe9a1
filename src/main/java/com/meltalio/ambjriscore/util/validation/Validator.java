package com.meltalio.ambjriscore.util.validation;

/**
 * Contract for one validation rule: 0 means the input passes, any other value is that rule's error
 * code.
 */
public interface Validator {

    /**
     * Valida l'input e restituisce l'errore
     *
     * @param input Input da validare
     * @return Il codice di errore se l'input non è valido, altrimenti
     * {@link AbstractValidator#VALID}.
     */
    public int validate(String input);

}
