package com.meltalio.ambjriscore.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidkeystore.AndroidKeyStoreProvider;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.crypto.fingerprint.ButtonItem;
import com.meltalio.ambjriscore.util.fingerprint.FingerprintDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

@RunWith(RobolectricTestRunner.class)
public class FingerprintPinTest {

  private FormHostActivity activity;
  private FingerprintManager fingerprints;
  private ShadowFingerprintManager sensor;

  @Before
  public void setUp() {
    // what the device provides: its key store, and the AES padding of its default provider
    AndroidKeyStoreProvider.install();
    Security.addProvider(new BouncyCastleProvider());
    App.application = RuntimeEnvironment.getApplication();
    activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
    fingerprints = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    sensor = Shadow.extract(fingerprints);
    sensor.setIsHardwareDetected(true);
    sensor.setDefaultFingerprints(1);
    shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
  }

  @Test
  public void aPinStoredUnderTheFingerprintKeyIsReadBackIntoTheFormByTheDialog() {
    // with no finger enrolled no request is made, so nothing may wait for its answer
    sensor.setDefaultFingerprints(0);
    assertFalse(FingerprintHelper.authenticate(activity, new FingerprintManager.AuthenticationCallback() { },
        new CancellationSignal(), true));
    sensor.setDefaultFingerprints(1);

    // storing: the fingerprint unlocks the encrypting cipher, the PIN is kept encrypted
    assertTrue(FingerprintHelper.authenticate(activity, new FingerprintManager.AuthenticationCallback() { },
        new CancellationSignal(), true));
    sensor.authenticationSucceeds();
    FingerprintHelper.storePin(activity, "24680");
    assertTrue(FingerprintHelper.hasStoredPin());
    assertNotEquals("24680", Utils.getDecryptedPreference(ButtonItem.KEY_ALIAS, ""));

    // reading: the dialog asks for the fingerprint and puts the decrypted PIN in the field
    FormBuilder form = new FormBuilder(activity, null);
    assertTrue(new FingerprintDialog(activity, form, "passwd").authenticate(false));
    sensor.authenticationSucceeds();
    ShadowLooper.idleMainLooper();

    assertEquals("24680", form.resolveText("passwd"));
  }
}
