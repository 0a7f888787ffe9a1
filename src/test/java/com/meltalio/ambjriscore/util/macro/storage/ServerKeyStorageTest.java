package com.meltalio.ambjriscore.util.macro.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidkeystore.AndroidKeyStoreProvider;

import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.macro.param.IntegerItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

@RunWith(RobolectricTestRunner.class)
public class ServerKeyStorageTest {

  @Before
  public void setUp() {
    AndroidKeyStoreProvider.install();
    Security.addProvider(new BouncyCastleProvider());
    App.application = RuntimeEnvironment.getApplication();
  }

  @Test
  public void valuesKeepTheirTypeReservedKeysAreRefusedAndOnlyTheActiveUserKeySetsIt() {
    ServerKeyStorage strict = new ServerKeyStorage(App.getAppContext(), true, null);
    AppSettings.activeUser = null;

    assertTrue(strict.save(new IntegerItem(42L), "count"));
    assertEquals("42", strict.load("count").getValue());
    assertTrue(strict.load("count") instanceof IntegerItem);
    assertFalse(strict.save(new StringItem("k"), "server_key"));
    assertTrue(strict.save(new StringItem("x"), "USER"));
    assertNull(AppSettings.activeUser);
    assertTrue(strict.save(new StringItem("mario"), "$ACTIVE_USER"));
    assertEquals("mario", AppSettings.activeUser);
  }
}
