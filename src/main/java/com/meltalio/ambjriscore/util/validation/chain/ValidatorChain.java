package com.meltalio.ambjriscore.util.validation.chain;

import com.meltalio.ambjriscore.util.validation.AbstractValidator;
import com.meltalio.ambjriscore.util.validation.chain.rules.ButtonItem;
import com.meltalio.ambjriscore.util.validation.chain.rules.DigitValidator;
import com.meltalio.ambjriscore.util.validation.chain.rules.SpecialCharValidator;
import com.meltalio.ambjriscore.util.validation.chain.rules.UppercaseValidator;

import java.util.ArrayList;

public class ValidatorChain {

    /**
     * Errore se non ci sono le maiuscole
     */
    public static final int ERROR_UPPERCASE = 101;

    /**
     * Errore se non sono presenti caratteri speciali
     */
    public static final int ERROR_SPECIAL_CHAR = 104;

    /**
     * Errore se non ci soo minuscole
     */
    public static final int ERROR_LOWERCASE = 102;

    /**
     * Errore se non sono presenti i numeri
     */
    public static final int ERROR_DIGIT = 103;

    /**
     * Lista di validatori
     */
    private static ArrayList<AbstractValidator> validators = new ArrayList<AbstractValidator>();

    static {
        // The order here is the order in which rules are checked: uppercase, lowercase, digit,
        // special character.
        ValidatorChain.validators.add(new UppercaseValidator());
        ValidatorChain.validators.add(new ButtonItem());
        ValidatorChain.validators.add(new DigitValidator());
        ValidatorChain.validators.add(new SpecialCharValidator());
    }

    /**
     * Valida la stringa e restituisce l'errore
     *
     * @param input Input da validare
     * @return Si chiama uno per uno tutti i validatori della cathena
     * caricati. Se il primo non valido restituisce il codice di errore. Se si
     * passa tutti i validatori ritorna {@link AbstractValidator#VALID}. Se
     * l'input è nullo ritorna {@link AbstractValidator#NULL_INPUT}.
     */
    public static int validate(String input) {
        // Starts at VALID so the loop is entered. Any nonzero code stops the chain.
        int validation = 0;

        // Must stay before the loop: ifMatch calls length() and would throw on null.
        if (input == null) {
            return AbstractValidator.NULL_INPUT;
        }

        int i = 0;  // id validatore
        int size = ValidatorChain.validators.size();    // numero validatori

        // Itera tutti i validatori
        while (validation == 0 && i < size) {
            validation = ValidatorChain.validators.get(i).validate(input);  // errore del validatore
            i++;
        }

        // Returns 0 when every rule passes, or when the list of validators is empty.
        return validation;  // 0 nessun errore
    }

}
