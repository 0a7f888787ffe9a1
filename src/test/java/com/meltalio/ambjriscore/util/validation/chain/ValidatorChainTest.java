package com.meltalio.ambjriscore.util.validation.chain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorChainTest {

  @Test
  public void weakPasswordsAreRefusedWithTheFirstFailingRule() {
    assertEquals(ValidatorChain.ERROR_UPPERCASE, ValidatorChain.validate("password1!"));
    assertEquals(ValidatorChain.ERROR_LOWERCASE, ValidatorChain.validate("PASSWORD1!"));
    assertEquals(ValidatorChain.ERROR_DIGIT, ValidatorChain.validate("Password!"));
    assertEquals(ValidatorChain.ERROR_SPECIAL_CHAR, ValidatorChain.validate("Password1"));
  }

  @Test
  public void aStrongPasswordPasses() {
    assertEquals(0, ValidatorChain.validate("Passw0rd!"));
  }
}
