package com.meltalio.ambjriscore.util.crypto;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

@RunWith(RobolectricTestRunner.class)
public class NativeKeyDeriverTest {

  @Test
  public void withoutTheNativeLibraryTheKeyIsPbkdf2Of5000Rounds() throws Exception {
    byte[] secret = "4711-device".getBytes();

    byte[] derived = NativeKeyDeriver.getInstance().deriveKey(secret, secret, 32);

    char[] chars = new String(secret).toCharArray();
    byte[] expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        .generateSecret(new PBEKeySpec(chars, secret, NativeKeyDeriver.ITERATIONS, 256)).getEncoded();
    assertArrayEquals(expected, derived);
  }
}
