package com.meltalio.ambjriscore.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidkeystore.AndroidKeyStoreProvider;

import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.HexUtils;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.crypto.fingerprint.ButtonItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

import javax.crypto.Cipher;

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

  /** Touches the sensor and returns the cipher the fingerprint unlocked. */
  private Cipher touch(boolean encrypt) {
    final Cipher[] unlocked = new Cipher[1];
    FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback() {
      @Override
      public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        unlocked[0] = result.getCryptoObject().getCipher();
      }
    };
    assertTrue(FingerprintHelper.authenticate(activity, callback, new CancellationSignal(), encrypt));
    sensor.authenticationSucceeds();
    return unlocked[0];
  }

  @Test
  public void aPinStoredUnderTheFingerprintKeyIsReadBackWithTheUnlockedCipher() throws Exception {
    touch(true);
    FingerprintHelper.storePin(activity, "24680");

    assertTrue(FingerprintHelper.hasStoredPin());
    String stored = Utils.getDecryptedPreference(ButtonItem.KEY_ALIAS, "");
    assertNotEquals("24680", stored);

    Cipher decrypt = touch(false);
    assertEquals("24680", new String(decrypt.doFinal(HexUtils.hexToBytes(stored))));
  }
}
