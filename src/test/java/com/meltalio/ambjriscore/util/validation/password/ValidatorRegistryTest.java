package com.meltalio.ambjriscore.util.validation.password;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorRegistryTest {

  @Test
  public void trivialPinsAreRefusedWithTheirCodes() {
    assertEquals(ValidatorRegistry.NUMERIC_ERROR, ValidatorRegistry.validate("12a45"));
    assertEquals(ValidatorRegistry.ALTERNATING_ERROR, ValidatorRegistry.validate("121212"));
    assertEquals(ValidatorRegistry.SEQUENTIAL_ERROR, ValidatorRegistry.validate("123456"));
    assertEquals(100, ValidatorRegistry.validate(null));
  }

  @Test
  public void aGoodPinIsAccepted() {
    assertEquals(0, ValidatorRegistry.validate("815394"));
  }
}
