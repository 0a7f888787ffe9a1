package com.meltalio.ambjriscore.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void mandatoryIbanAndFiscalCodeRules() {
        assertEquals(Validator.ERROR_REQUIRED, Validator.validate("", "iban_it", 0, 0, null, null, true));
        assertEquals(0, Validator.validate("", "iban_it", 0, 0, null, null, false));
        assertEquals(1030, Validator.validate("IT60X05428111010000001234", "iban_it", 0, 0, null, null, true));
        assertEquals(0, Validator.validate("IT60X0542811101000000123456", "iban_it", 0, 0, null, null, true));
        assertEquals(0, Validator.validate("RSSMRA85T10A562S", "fiscal_code", 0, 0, null, null, true));
        assertEquals(1061, Validator.validate("RSSMRA85T10A562T", "fiscal_code", 0, 0, null, null, true));
        assertEquals(1062, Validator.validate("12345678901", "fiscal_code", 0, 0, null, null, true));
        assertEquals(0, Validator.validate("12345678903", "fiscal_code", 0, 0, null, null, true));
    }

    @Test
    public void valuesOutsideTheirBoundsGiveTheBelowMinimumOrAboveMaximumCode() {
        assertEquals(96, Validator.validate("5", "numeric", 1, 5, "10", "100", true));
        assertEquals(96, Validator.validate("5,50", "money", 0, 0, "10", "100", true));
        assertEquals(1052, Validator.validate("150,50", "money", 0, 0, "10", "100", true));
        // a date before its minimum is told apart from a holiday (Christmas, 1043)
        assertEquals(1043, Validator.validate("25/12/2026", "date", 0, 0, null, null, true));
        int beforeMinimum = Validator.validate("15/06/2026", "date", 0, 0, "01/07/2026", null, true);
        assertNotEquals(0, beforeMinimum);
        assertNotEquals(1043, beforeMinimum);
    }
}
