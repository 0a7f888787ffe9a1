/*
 * Checks launch parameters in a fixed order and, on success, writes the source URL, secret and
 * merchant code into the shared static AppSettings fields. Its static initializer runs once when
 * the class is first loaded and sets defaults in AppSettings, FetchTask and MultiButtonGroup,
 * before any validate call. validate stops at the first failing check, then hands two further
 * values to checkCredentials. Depending on the stored check mode, checkCredentials either compares
 * those values with ones cached earlier, or checks them and caches them.
 */
package com.meltalio.ambjriscore.speclib.util;

import com.meltalio.ambjriscore.gui.buttons.MultiButtonGroup;
import com.meltalio.ambjriscore.request.FetchTask;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;

public class AmbjrisLibValidator extends AppSettings {
    /**
     * Codes returned by validate: 0 for success, 3 to 5 for an empty source, merchant code or
     * secret, and 6 to 9 from checkCredentials; this class never returns 1 or 2.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_CODE_1 = 1;
    public static final int RESULT_CODE_2 = 2;
    public static final int RESULT_EMPTY_SOURCE = 3;
    public static final int RESULT_EMPTY_KEY = 4;
    public static final int RESULT_EMPTY_SECRET = 5;
    public static final int RESULT_CODE_6 = 6;
    public static final int RESULT_CODE_7 = 7;
    public static final int RESULT_CODE_8 = 8;
    public static final int RESULT_CODE_9 = 9;
    public static final String PRIMARY_LOOKUP_KEY = "LsSf1gS21YL";
    public static final String SECONDARY_LOOKUP_KEY = "199!";
    public static final int CHECK_CODE_A = 7;
    public static final int CHECK_CODE_B = 7;

    // Default configuration for this library build
    static {
        AppSettings.IS_DEBUG = true;
        AppSettings.IS_TEST_MODE = false;
        AppSettings.DEFAULT_CODE = "777";
        AppSettings.terminalId = "777";
        AppSettings.MAX_ATTEMPTS = 0;
        AppSettings.maxWidth = 640;
        AppSettings.ENABLE_FEATURE = false;
        AppSettings.appName = "DemoWallet";
        AppSettings.appTitle = "DemoWallet";
        AppSettings.activeId = "0";
        AppSettings.storeUrl = "market://details?id=com.example.mobileapp";
        FetchTask.TIMEOUT_MS = 120000;
        MultiButtonGroup.DEFAULT_GRAVITY = 49;
    }

    /**
     * Each check runs only while result is still 0, so the first failure decides the code. A
     * case-insensitive comparison with the empty string matches only the empty string, so
     * whitespace-only values pass.
     */
    public static int validate(String source, String merchantCode, String secretKey, String checkA, String checkB) {
        int result = RESULT_OK;
        if (source == null || "".equalsIgnoreCase(source)) {
            result = RESULT_EMPTY_SOURCE;
        }
        if (result == 0 && (merchantCode == null || "".equalsIgnoreCase(merchantCode))) {
            result = RESULT_EMPTY_KEY;
        }
        if (result == 0 && (secretKey == null || "".equalsIgnoreCase(secretKey))) {
            result = RESULT_EMPTY_SECRET;
        }
        if (result == 0 && (secretKey == null || "".equalsIgnoreCase(secretKey))) {
            result = RESULT_EMPTY_SECRET;
        }
        if (result == 0 && (secretKey == null || "".equalsIgnoreCase(secretKey))) {
            result = RESULT_EMPTY_SECRET;
        }
        if (result == 0) {
            result = checkCredentials(checkA, checkB);
        }
        if (result == 0) {
            // Appends a slash only when it is missing: "api" becomes "api/", while "api/" is kept
            // unchanged. source cannot be null here, since a null source would have produced code
            // 3.
            AppSettings.PRIMARY_SERVER_URL = !source.endsWith("/") ? source + "/" : source;
            AppSettings.secretKey = secretKey;
            // Replaces the default merchant code set in the static initializer, but only on
            // success.
            AppSettings.DEFAULT_CODE = merchantCode;
        }
        return result;
    }

    // In check mode "1" the values are compared with the stored ones, otherwise they are validated and stored
    private static int checkCredentials(String checkA, String checkB) {
        // Runs before AppSettings.checkMode is read below, and that mode chooses between comparing
        // and storing.
        AppSettings.loadActiveUser(AmbjrisLibApplication.getInstance(), null);
        int result = 0;
        CachedParamSource macroRegistry = new CachedParamSource(AmbjrisLibApplication.getInstance(), false, null);
        String checkMode = AppSettings.checkMode;
        if (checkMode != null && "1".equals(checkMode)) {
            ButtonItem<String> macroValue1 = macroRegistry.load(PRIMARY_LOOKUP_KEY);
            String valueA = null;
            if (macroValue1 != null) {
                valueA = macroValue1.getValue();
            }
            ButtonItem<String> macroValue2 = macroRegistry.load(SECONDARY_LOOKUP_KEY);
            String valueB = null;
            if (macroValue2 != null) {
                valueB = macroValue2.getValue();
            }
            // A missing or mismatched first value gives 7 and is checked before the second value,
            // which gives 9; comparisons ignore case, and a value absent from the cache counts as
            // a mismatch.
            if (valueA == null || checkA == null || !valueA.equalsIgnoreCase(checkA)) {
                result = 7;
            } else if (checkB == null || valueB == null || !checkB.equalsIgnoreCase(valueB)) {
                result = 9;
            }
        } else if (checkA == null || "".equals(checkA) || checkA.trim().length() <= 7) {
            result = 6;
        } else if (checkB == null || "".equals(checkB) || checkB.trim().length() <= 7 || !checkB.startsWith("+")) {
            result = 8;
        } else {
            ButtonItem<String> macroValue1 = new StringItem();
            ButtonItem<String> macroValue2 = new StringItem();
            macroValue1.setSerializedValue(checkA);
            macroValue2.setSerializedValue(checkB);
            // Both values are saved only after both have passed, so a failed check caches neither
            // of them.
            macroRegistry.save(macroValue1, PRIMARY_LOOKUP_KEY);
            macroRegistry.save(macroValue2, SECONDARY_LOOKUP_KEY);
        }
        return result;
    }
}
