/*
 * Checks whether this device can use fingerprint login, through the platform FingerprintManager or
 * the Samsung Pass SDK, and saves or removes the PIN kept under ButtonItem.KEY_ALIAS. Detection
 * results live in static fields shared by every caller. storePin relies on canUseFingerprint and
 * on the cipher state held in ButtonItem (cachedCipher, encryptMode, encodedIv), and resets that
 * state after a save. authenticate starts a scan with a crypto object from ButtonItem. The Samsung
 * Pass objects are built on first request and then cached.
 */
package com.meltalio.ambjriscore.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.Settings;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.HexUtils;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.crypto.fingerprint.ButtonItem;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

public final class FingerprintHelper {
	
	protected static String name = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";
	
	/**
	 * Changed only by isHardwareDetected, and only when USE_FINGERPRINT_MANAGER is on and the API
	 * level is above 22; otherwise it keeps its previous value.
	 */
	private static boolean hardwareDetected = false;
	public static boolean fingerprintPending = false;
	
	private static SpassFingerprint spassFingerprint;
	private static Spass spass = null;
	/** Set once Samsung Pass initialised on this device. */
	private static boolean spassReady = false;
	
	
	public static boolean isHardwareDetected(Context context) {
		
		int currentApiVersion = Build.VERSION.SDK_INT;
		
		if (AppSettings.USE_FINGERPRINT_MANAGER) {
			
			// LOLLIPOP_MR1 is API 22, so only API 23 and up query FingerprintManager. On older
			// devices the cached value is returned unchanged.
			if (currentApiVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
				
				FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
				
				hardwareDetected = fingerprintManager != null && fingerprintManager.isHardwareDetected();
				
				// Each refresh clears fingerprintPending, so isReady stays false until something
				// sets that flag again after this call.
				fingerprintPending = false;
				
			}
			
		}
		
		return hardwareDetected;
	
	}
	
	/**
	 * Built once with the first context passed in. Later contexts are ignored.
	 */
	public static SpassFingerprint getSpassFingerprint(Context context) {
		
		if (FingerprintHelper.spassFingerprint == null) {
			FingerprintHelper.spassFingerprint = new SpassFingerprint(context);
		}
		
		return FingerprintHelper.spassFingerprint;
	
	}
	
	public static boolean hasStoredPin() {
		
		String pin = Utils.getDecryptedPreference(ButtonItem.KEY_ALIAS, null);
		
		// An empty string counts as no PIN, the same as a missing preference.
		if (pin != null && !"".equals(pin)) {
			return true;
		}
		
		return false;
	
	}
	
	public static void storePin(Context context, String pin) {
		
		// The first branch saves the PIN as given. The second branch encrypts it with the cipher
		// cached in ButtonItem. A null or empty PIN saves nothing on either path.
		if (FingerprintHelper.canUseFingerprint(context) && FingerprintHelper.isReady() && (pin != null) && !pin.isEmpty()) {
			
			Utils.saveStringPair(ButtonItem.KEY_ALIAS, pin);
			
		} else if (FingerprintHelper.canUseFingerprint(context) && ButtonItem.cachedCipher != null && ButtonItem.encryptMode && pin != null && !pin.isEmpty()) {
			
			try {
				
				byte[] passwordBytes = ButtonItem.cachedCipher.doFinal(pin.getBytes());
				
				// Hex uses two characters per byte, so 16 cipher bytes become a 32-character
				// string.
				pin = HexUtils.bytesToHex(passwordBytes);
				
				Utils.saveStringPair(ButtonItem.KEY_ALIAS, pin);
				Utils.saveStringPair(ButtonItem.IV_PREFERENCE_KEY, ButtonItem.encodedIv);
				
				// Clearing this state means the cached cipher serves a single save. A later call
				// saves nothing on this path until ButtonItem is given a new cipher.
				ButtonItem.cachedCipher = null;
				ButtonItem.encryptMode = false;
				ButtonItem.encodedIv = null;
				
			} catch (Exception e) {
			}
			
		}
	
	}
	
	/**
	 * Returns true only when the scan was started without throwing. It returns false when there is
	 * no hardware, no enrolled fingerprint, no crypto object, or the platform call fails. The
	 * outcome arrives later through the callback.
	 */
	public static boolean authenticate(final BaseActivity activity, FingerprintManager.AuthenticationCallback fingerpintCallback, CancellationSignal cancellationSignal, final boolean encrypt) {
		
		boolean error = false;
		
		FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
		
		if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
			
			// Set up the crypto object for later.
			// The object will be authenticated by use of the
			// fingerprint.
			FingerprintManager.CryptoObject cryptoObject = ButtonItem.createCryptoObject(encrypt, activity);
			
			if (cryptoObject == null) {
				return error;
			}
			
			try {
				// A null handler makes the platform deliver callbacks on the main looper. Flags
				// must be 0.
				fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, fingerpintCallback, null);
			} catch (Exception e) {
				// Drops the stored PIN and the pending URL before returning false.
				FingerprintHelper.clearStoredPin();
				return error;
			}
			
			error = true;
			
		}
		
		return error;
	
	}
	
	public static boolean isReady() {
		
		return FingerprintHelper.fingerprintPending && FingerprintHelper.hardwareDetected;
	
	}
	
	public static void openFingerprintSettings(BaseActivity activity, SpassFingerprint.RegisterListener registerListener) {
		
		activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
	}
	
	/**
	 * Initialisation is tried only once. If it throws, spass stays non-null while spassReady stays
	 * false, and later calls do not retry.
	 */
	public static Spass getSpass(Context context) {
		
		if (spass == null) {
			spass = new Spass();
			try {
				spass.initialize(context);
				spassReady = true;
			} catch (Exception ignored) {
			}
		}
		
		return spass;
	
	}
	
	public static void startIdentify(BaseActivity activity, SpassFingerprint.IdentifyListener listener) {
	}
	
	public static boolean canUseFingerprint(Context context) {
		
		// May refresh the cached hardware flag. The live checks below then also require a secure
		// lock screen and at least one enrolled fingerprint.
		boolean error = FingerprintHelper.isHardwareDetected(context);
		
		if (error) {
			
			FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
			
			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			
			boolean keyguardSecure = keyguardManager != null && keyguardManager.isDeviceSecure();
			
			boolean fingerprintHardwareDected = (fingerprintManager != null) && fingerprintManager.isHardwareDetected();
			
			boolean fingerprintsEnrolled = (fingerprintManager != null) && fingerprintManager.hasEnrolledFingerprints();
			
			if (fingerprintHardwareDected && keyguardSecure && fingerprintsEnrolled) {
				
				return true;
				
			}
			
		}
		
		return false;
	
	}
	
	
	public static void clearStoredPin() {
		// Also empties InitActivity.pendingUrl, so no pending URL survives the removed PIN.
		InitActivity.pendingUrl = "";
		Utils.clearStoredPreference(ButtonItem.KEY_ALIAS);
	}

	/**
	 * Whether the device has a fingerprint enrolled, as the platform's fingerprint manager tells.
	 */
	public static boolean hasEnrolledFingerprints() {
		FingerprintManager fingerprintManager = (FingerprintManager) App.getAppContext().getSystemService(Context.FINGERPRINT_SERVICE);
		return fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
	}

	/**
	 * Whether fingerprint login runs through Samsung Pass (startIdentify, results to the
	 * IdentifyListener): only where its SDK initialises on the device.
	 */
	public static boolean isEnabledByUser() {
		// Called for its side effect: the first call triggers the one-time Samsung Pass setup.
		getSpass(App.getAppContext());
		return spassReady;
	}
}
