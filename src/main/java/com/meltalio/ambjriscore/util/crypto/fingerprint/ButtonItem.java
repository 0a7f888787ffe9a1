/*
 * Builds the cipher that Android's fingerprint API wraps in a CryptoObject, backed by a symmetric
 * key kept in the platform key store under KEY_ALIAS. createCryptoObject calls createCipher, which
 * gets a cipher for the CipherConfig transformation and hands it to initCipher. initCipher obtains
 * the key through loadKey, which calls generateKey when the alias has no usable entry. Encryption
 * lets the cipher pick a fresh IV and records it in encodedIv, while decryption rebuilds the IV
 * from a stored preference. Every call overwrites the shared static fields encryptMode, encodedIv
 * and cachedCipher, and the alias and preference names are filled by the static initializer at the
 * end.
 */
package com.meltalio.ambjriscore.util.crypto.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.util.crypto.CipherConfig;
import com.meltalio.ambjriscore.util.crypto.keystore.BaseKeyStoreProvider;
import com.meltalio.ambjriscore.util.security.KeyStoreCipher;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.ByteUtils;
import com.meltalio.ambjriscore.util.Base64Extractor;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class ButtonItem {

  protected static String SESSION_ENABLED = "ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh";

  /**
   * Assigned once by the static initializer; generateKey and loadKey both use this alias, so the
   * key is created and looked up under the same entry.
   */
  public static final String KEY_ALIAS;
  public static final String IV_PREFERENCE_KEY;
  public static final String BLOCK_MODE;
  public static final String PADDING;
  /**
   * encryptMode, encodedIv and cachedCipher are rewritten by each initCipher call, so a reader
   * sees the state left by whichever call ran last.
   */
  public static boolean encryptMode;
  public static String encodedIv;
  public static Cipher cachedCipher;

  /**
   * Creates the key inside the key store provider rather than in app memory, registered under
   * KEY_ALIAS for both encryption and decryption.
   */
  private static SecretKey generateKey() {
    SecretKey generatedKey = null;
    try {
      KeyGenerator keyGenerator = KeyGenerator.getInstance(CipherConfig.KEY_ALGORITHM,
          KeyStoreCipher.KEYSTORE_PROVIDER);
      // Because user authentication is required, a cipher can use this key only after the user
      // authenticates, which is why the cipher is handed to the fingerprint API.
      keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
          KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
          .setBlockModes(CipherConfig.BLOCK_MODE).setUserAuthenticationRequired(true)
          .setEncryptionPaddings(CipherConfig.ENCRYPTION_PADDING).build());
      generatedKey = keyGenerator.generateKey();
    } catch (NoSuchAlgorithmException | NoSuchProviderException
        | InvalidAlgorithmParameterException e) {
    }
    // Stays null when the generator is unavailable or rejects the spec, and loadKey passes that
    // null on as having no key.
    return generatedKey;
  }

  private static synchronized Cipher createCipher(boolean encrypt,
      BaseActivity accessPoint) {
    Cipher cipher = null;
    try {
      // With CipherConfig values such as AES, CBC and PKCS7Padding this gives
      // "AES/CBC/PKCS7Padding"; the mode and padding must match those the key was generated with,
      // or cipher init fails.
      String transformation = CipherConfig.KEY_ALGORITHM + "/" + CipherConfig.BLOCK_MODE + "/"
          + CipherConfig.ENCRYPTION_PADDING;
      cipher = BaseKeyStoreProvider.getCipher(transformation);
    } catch (Exception e) {
    }
    // Runs even when getCipher threw: loadKey still loads or creates the key, and cachedCipher is
    // then set to null.
    initCipher(encrypt, accessPoint, cipher);
    return cipher;
  }

  private static void initCipher(boolean encrypt,
      BaseActivity accessPoint, Cipher cipher) {
    Key mainKey = loadKey();
    if (mainKey != null && cipher != null) {
      try {
        if (encrypt) {
          cipher.init(Cipher.ENCRYPT_MODE, mainKey);
          // Encrypt mode without an IV parameter makes the provider choose a random IV, so it is
          // read back and kept in encodedIv.
          encodedIv = ByteUtils.encode(cipher.getIV());
        } else {
          // Decryption must use the same IV as the matching encryption; it is taken from the
          // preference named by IV_PREFERENCE_KEY, and when none is stored the init is skipped.
          String decodedIV = Utils.getDecryptedPreference(IV_PREFERENCE_KEY,
              null);
          if (decodedIV != null) {
            byte[] iv = ByteUtils.decode(decodedIV);
            cipher.init(Cipher.DECRYPT_MODE, mainKey, new IvParameterSpec(iv));
          }
        }
      } catch (UserNotAuthenticatedException e) {
        // This catch has to come before the InvalidKeyException one because
        // UserNotAuthenticatedException is its subclass; the keyguard prompt is shown so the user
        // can authenticate, and no cipher is cached.
        accessPoint.showKeyguardCredential();
        cipher = null;
      } catch (InvalidAlgorithmParameterException e) {
        cipher = null;
      } catch (InvalidKeyException e) {
        // Any other InvalidKeyException, including a permanently invalidated key, is reported
        // here, and once the entry is deleted the next loadKey finds nothing and generates a new
        // key.
        com.meltalio.ambjriscore.Preconditions.KeyInvalidationHandler.onKeyInvalidated();
        cipher = null;
        // The key can no longer be used: remove it from the key store
        try {
          KeyStore keyStore = BaseKeyStoreProvider.loadKeyStore();
          keyStore.deleteEntry(KEY_ALIAS);
        } catch (KeyStoreException e1) {
        }
      }
    }
    // Reached on every path, so cachedCipher is null after any of the failures above; the local
    // cipher in createCipher is a separate reference that these catches do not change.
    encryptMode = encrypt;
    cachedCipher = cipher;
  }

  private static Key loadKey() {
    Key secretKey = null;
    KeyStore keyStore = BaseKeyStoreProvider.loadKeyStore();
    if (keyStore != null) {
      try {
        // Android key store entries take no password, hence the null.
        secretKey = keyStore.getKey(KEY_ALIAS, null);
        if (secretKey == null) {
          secretKey = generateKey();
        }
      } catch (UnrecoverableKeyException e) {
        // An unrecoverable entry is replaced by a fresh key under the same alias, so data
        // encrypted with the old key can no longer be decrypted.
        secretKey = generateKey();
      } catch (NoSuchAlgorithmException | KeyStoreException e) {
      }
    }
    // Null when the key store could not be loaded or read; initCipher then skips initialization
    // entirely.
    return secretKey;
  }

  public static FingerprintManager.CryptoObject createCryptoObject(boolean encrypt,
      BaseActivity accessPoint) {
    // createCryptoObject returns null only when no cipher object could be obtained; otherwise the
    // CryptoObject ties fingerprint authentication to this cipher.
    Cipher cipher = createCipher(encrypt, accessPoint);
    return cipher != null ? new FingerprintManager.CryptoObject(cipher) : null;
  }

  /**
   * Encoded form of KEY_ALIAS, turned into text by Base64Extractor in the static block; the three
   * arrays below feed IV_PREFERENCE_KEY, BLOCK_MODE and PADDING the same way.
   */
  private static final byte[] statusText = new byte[] { 78, 87, 56, 108, 77,
      70, 66, 114, 79, 70, 66, 81, 119, 113, 78, 82, 97, 69, 53, 80, 90, 56,
      75, 106, 78, 70, 90, 75, 74, 70, 70, 74, 79, 86, 74, 106, 99, 122, 86,
      71, 89, 121, 86, 81, 77, 77, 75, 119, 89, 50, 120, 108, 82, 121, 104,
      68, 81, 99, 75, 106, 84, 84, 69, 53, 76, 48, 73, 112, 74, 84, 57, 102,
      99, 48, 86, 87, 10, 99, 49, 100, 115, 100, 87, 104, 54, 119, 113, 78,
      48, 119, 54, 108, 69, 101, 109, 51, 68, 112, 48, 116, 121, 78, 85, 86,
      54, 90, 105, 82, 72, 98, 67, 70, 106, 77, 68, 49, 102, 78, 110, 66, 76,
      86, 85, 49, 115, 81, 109, 81, 53, 74, 109, 78, 82, 90, 108, 74, 50, 82,
      83, 57, 110, 85, 83, 90, 86, 97, 106, 99, 49, 119, 54, 108, 84, 10, 81,
      49, 82, 54, 85, 50, 85, 119, 101, 105, 111, 112, 81, 115, 75, 106, 98,
      121, 69, 61, 10 };
  private static final byte[] IV_PREFERENCE_KEY_ENCODED = new byte[] { 82,
      105, 107, 120, 101, 115, 79, 112, 82, 67, 57, 112, 78, 115, 75, 106,
      83, 48, 90, 69, 85, 50, 52, 120, 86, 107, 77, 49, 74, 71, 108, 116, 82,
      106, 100, 110, 77, 105, 82, 120, 100, 48, 108, 112, 98, 69, 48, 120, 83,
      84, 90, 108, 119, 54, 100, 53, 86, 108, 85, 47, 87, 84, 81, 108, 74,
      109, 100, 101, 100, 106, 108, 110, 81, 110, 82, 82, 10, 84, 72, 81, 111,
      74, 67, 85, 52, 78, 84, 74, 79, 82, 67, 104, 75, 79, 71, 104, 110, 83,
      86, 73, 48, 89, 85, 100, 111, 87, 109, 86, 108, 84, 70, 98, 67, 115,
      70, 88, 105, 103, 113, 120, 84, 98, 88, 66, 90, 100, 109, 85, 106, 99,
      72, 82, 78, 52, 111, 75, 115, 89, 108, 107, 52, 90, 71, 69, 106, 83, 48,
      112, 112, 83, 99, 75, 110, 10, 100, 108, 82, 50, 74, 81, 61, 61, 10 };
  private static final byte[] BLOCK_MODE_ENCODED = new byte[] { 78, 68, 66,
      52, 86, 67, 104, 67, 84, 85, 57, 49, 102, 115, 75, 106, 97, 85, 57, 66,
      84, 121, 103, 119, 119, 113, 100, 84, 102, 84, 49, 82, 99, 51, 70, 50,
      78, 67, 56, 112, 77, 49, 56, 48, 84, 88, 69, 111, 119, 114, 66, 53, 119,
      54, 100, 104, 90, 68, 69, 109, 85, 72, 78, 107, 99, 83, 57, 54, 82, 77,
      75, 106, 78, 105, 90, 90, 10, 88, 109, 78, 118, 99, 72, 104, 97, 97, 109,
      104, 52, 81, 115, 75, 110, 99, 48, 120, 88, 73, 86, 112, 113, 89, 69, 90,
      85, 75, 84, 77, 112, 80, 49, 74, 110, 52, 111, 75, 115, 76, 107, 111, 51,
      85, 88, 73, 52, 87, 84, 86, 69, 119, 113, 99, 106, 84, 84, 51, 67, 112,
      122, 77, 49, 78, 85, 99, 118, 90, 105, 110, 67, 115, 69, 112, 119, 10,
      52, 111, 75, 115, 86, 51, 66, 78, 80, 56, 75, 110, 89, 71, 78, 113, 82,
      83, 104, 67, 87, 84, 74, 66, 119, 113, 77, 57, 77, 72, 78, 107, 90, 87,
      120, 104, 78, 50, 120, 104, 73, 122, 100, 117, 83, 49, 69, 104, 90, 69,
      120, 104, 52, 111, 75, 115, 75, 83, 103, 50, 119, 114, 66, 74, 78, 107,
      47, 67, 112, 121, 57, 113, 102, 87, 70, 108, 10, 81, 110, 66, 76, 86, 50,
      82, 81, 77, 121, 77, 104, 90, 50, 82, 97, 85, 99, 75, 119, 81, 49, 104,
      72, 89, 77, 79, 112, 101, 105, 47, 67, 111, 50, 122, 105, 103, 113, 120,
      69, 90, 122, 81, 61, 10 };
  private static final byte[] PADDING_ENCODED = new byte[] { 80, 122, 73, 122,
      80, 49, 104, 105, 75, 106, 66, 120, 75, 108, 70, 85, 78, 68, 57, 52, 81,
      56, 79, 112, 90, 68, 77, 113, 99, 87, 56, 112, 74, 109, 103, 47, 97, 48,
      104, 121, 75, 107, 78, 111, 83, 71, 82, 66, 90, 84, 69, 112, 90, 121,
      112, 82, 83, 87, 119, 109, 77, 48, 48, 51, 78, 106, 99, 113, 86, 122,
      82, 48, 85, 110, 66, 117, 10, 79, 68, 49, 52, 75, 107, 110, 68, 112, 51,
      108, 116, 98, 69, 70, 88, 87, 109, 81, 113, 83, 110, 104, 73, 83, 71,
      104, 82, 87, 77, 75, 110, 82, 67, 112, 50, 89, 87, 100, 89, 119, 54, 102,
      67, 111, 43, 75, 67, 114, 68, 104, 79, 75, 107, 110, 105, 103, 113, 120,
      121, 52, 111, 75, 115, 87, 68, 69, 112, 85, 106, 65, 113, 78, 67, 82,
      86, 10, 78, 69, 81, 107, 75, 84, 86, 122, 75, 107, 104, 81, 119, 54,
      100, 121, 119, 54, 100, 82, 78, 72, 86, 86, 75, 109, 120, 75, 98, 69,
      70, 118, 84, 48, 107, 121, 80, 121, 111, 111, 73, 88, 111, 51, 84, 107,
      57, 109, 78, 49, 103, 113, 76, 56, 79, 110, 78, 122, 98, 68, 113, 99,
      75, 106, 86, 71, 82, 117, 75, 107, 116, 76, 78, 69, 49, 108, 10, 75, 109,
      56, 53, 84, 105, 112, 87, 87, 72, 69, 112, 77, 51, 82, 73, 52, 111, 75,
      115, 83, 105, 111, 121, 83, 50, 108, 85, 89, 84, 100, 121, 89, 108, 103,
      113, 101, 87, 108, 67, 89, 84, 78, 72, 99, 56, 75, 106, 75, 105, 114,
      68, 112, 49, 90, 106, 97, 69, 104, 101, 80, 56, 79, 112, 79, 83, 111,
      113, 101, 85, 111, 118, 87, 72, 89, 48, 10, 78, 68, 89, 113, 77, 51, 104,
      122, 77, 105, 98, 68, 113, 84, 56, 108, 73, 81, 61, 61, 10 };
  static {
    // Static initializers run in textual order, so this block sits after the arrays; placed above
    // them, it would read arrays that have not been assigned yet.
    KEY_ALIAS = Base64Extractor.extract(statusText);
    IV_PREFERENCE_KEY = Base64Extractor.extract(IV_PREFERENCE_KEY_ENCODED);
    BLOCK_MODE = Base64Extractor.extract(BLOCK_MODE_ENCODED);
    PADDING = Base64Extractor.extract(PADDING_ENCODED);
  }
}
