/*
 * Receives fingerprint outcomes: validity, scanning state, the unlocked cipher or PIN flag, and
 * lockout.
 */
package com.meltalio.ambjriscore.util.fingerprint;

import javax.crypto.Cipher;

public interface FingerprintListener {

	void setFingerprintValid(boolean valid);

	void onCipherReady(Cipher cipher, boolean isPinValidated);

	void onRetryLimitReached();

	void setScanning(boolean scanning);

	void showMessage(String message);

	void onReset();
}
