package com.meltalio.ambjriscore.speclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.meltalio.ambjriscore.speclib.util.AmbjrisLibApplication;
import com.meltalio.ambjriscore.speclib.util.AmbjrisLibLauncher;
import com.meltalio.ambjriscore.speclib.util.AmbjrisLibValidator;
import com.meltalio.ambjriscore.util.LicenseChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryLauncherTest {

  private static final String SOURCE = "https://host.example/app";

  @Test
  public void theLauncherReturnsTheRefusalOfTheLicenceCheckAndStartsNothing() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    int result = AmbjrisLibLauncher.launch(host, "host-app-key", SOURCE, "123", "secret",
        "12345678", "+391234567", "plainpay://simplymobile/?qr=1", (r, m) -> { });
    // the licence check runs first, so even an empty source gets the licence's answer
    int withoutSource = AmbjrisLibLauncher.launch(host, "", "", "", "", null, null, null, null);

    assertEquals(LicenseChecker.LICENSE_REFUSED, result);
    assertEquals(LicenseChecker.LICENSE_REFUSED, withoutSource);
    assertNull(shadowOf(host).getNextStartedActivity());
  }

  @Test
  public void theHostInputIsCheckedInTheValidatorsOrder() {
    AmbjrisLibApplication.init(RuntimeEnvironment.getApplication(), "host-app-key");

    assertEquals(AmbjrisLibValidator.RESULT_EMPTY_SOURCE,
        AmbjrisLibValidator.validate("", "", "", null, null));
    assertEquals(AmbjrisLibValidator.RESULT_EMPTY_KEY,
        AmbjrisLibValidator.validate(SOURCE, "", "", null, null));
    assertEquals(AmbjrisLibValidator.RESULT_EMPTY_SECRET,
        AmbjrisLibValidator.validate(SOURCE, "123", "", null, null));
    assertEquals(AmbjrisLibValidator.RESULT_CODE_6,
        AmbjrisLibValidator.validate(SOURCE, "123", "secret", "1234567", "+391234567"));
    assertEquals(AmbjrisLibValidator.RESULT_CODE_8,
        AmbjrisLibValidator.validate(SOURCE, "123", "secret", "12345678", "391234567"));
    assertEquals(AmbjrisLibValidator.RESULT_CODE_8,
        AmbjrisLibValidator.validate(SOURCE, "123", "secret", "12345678", ""));
  }
}
