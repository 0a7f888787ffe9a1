package com.meltalio.ambjriscore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import androidkeystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest {

  @Before
  public void setUp() {
    // what the device provides: its key store, and the AES padding of its default provider
    AndroidKeyStoreProvider.install();
    Security.addProvider(new BouncyCastleProvider());
    App.application = RuntimeEnvironment.getApplication();
  }

  @Test
  public void aStoredValueReadsBackAndIsNotKeptInClear() throws Exception {
    Utils.saveStringPair("userid", "mario.rossi");

    assertEquals("mario.rossi", Utils.getDecryptedPreference("userid", ""));
    Map<String, ?> stored = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getAll();
    for (Map.Entry<String, ?> e : stored.entrySet()) {
      assertFalse(e.getKey().contains("userid") || String.valueOf(e.getValue()).contains("mario.rossi"));
    }
    Utils.clearStoredPreference("userid");
    assertEquals("", Utils.getDecryptedPreference("userid", ""));
  }
}
