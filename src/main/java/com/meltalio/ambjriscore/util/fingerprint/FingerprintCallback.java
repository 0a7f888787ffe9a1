/*
 * Routes the results of a platform fingerprint scan and of a Samsung Pass identify request to one
 * FingerprintListener. Both paths share the static counter FingerprintDialog.failedAttempts. Once
 * the count goes past 3, the counter is reset, FingerprintLockout is locked and the listener is
 * told the retry limit was reached. A success resets the counter and passes on either the unlocked
 * cipher or a PIN-validated flag.
 */
package com.meltalio.ambjriscore.util.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.util.fingerprint.FingerprintDialog;
import com.meltalio.ambjriscore.security.FingerprintLockout;
import com.samsung.android.sdk.pass.SpassFingerprint;

public class FingerprintCallback extends FingerprintManager.AuthenticationCallback implements SpassFingerprint.IdentifyListener {

	private static final String TAG = FingerprintCallback.class.getSimpleName();

	protected FingerprintListener callback;
	protected BaseActivity activity;

	public FingerprintCallback(FingerprintListener callback) {
		this.callback = callback;
	}

	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString) {
		super.onAuthenticationError(errorCode, errString);

		callback.setScanning(false);

		// The counter is incremented before the check, so errors 1 to 3 pass and the fourth locks.
		// Failures on the Samsung path add to the same count.
		if (++FingerprintDialog.failedAttempts > 3) {
			FingerprintDialog.failedAttempts = 0;
			FingerprintLockout.lock();
			callback.onRetryLimitReached();
		}
	}

	@Override
	public void onAuthenticationFailed() {
		super.onAuthenticationFailed();

		// The attempt counter is left unchanged here. On this path only onAuthenticationError adds
		// to it.
		callback.setFingerprintValid(false);
	}

	@Override
	public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
		super.onAuthenticationHelp(helpCode, helpString);
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		super.onAuthenticationSucceeded(result);

		FingerprintDialog.failedAttempts = 0;
		callback.setFingerprintValid(true);
		callback.setScanning(true);
		// Authentication must have been started with a CryptoObject, since its cipher is read
		// here. false marks that no PIN was involved.
		callback.onCipherReady(result.getCryptoObject().getCipher(), false);
	}

	@Override
	public void onFinished(int eventStatus) {


		switch (eventStatus) {

			case SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS:
			case SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS:
				FingerprintDialog.failedAttempts = 0;
				// Samsung success has no cipher, so null is passed with true to let the listener
				// tell this path apart.
				callback.onCipherReady(null, true);
				break;

			case SpassFingerprint.STATUS_AUTHENTIFICATION_FAILED:

				FingerprintDialog.failedAttempts += 1;
				// Uses the same threshold as the platform path: the fourth failure resets the
				// counter and locks.
				if(FingerprintDialog.failedAttempts>3){

					FingerprintDialog.failedAttempts = 0;
					FingerprintLockout.lock();
					callback.onRetryLimitReached();

				}
				break;
		}
	}

	/**
	 * These Samsung Pass lifecycle callbacks do nothing. Only onFinished acts on the outcome.
	 */
	@Override
	public void onReady() {

	}

	@Override
	public void onStarted() {

	}

	@Override
	public void onCompleted() {

	}
}
