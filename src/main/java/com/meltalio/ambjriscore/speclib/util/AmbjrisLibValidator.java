package com.meltalio.ambjriscore.speclib.util;

import com.meltalio.ambjriscore.gui.widget.ButtonGroup;
import com.meltalio.ambjriscore.network.NetworkConfig;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.macro.value.StringValue;
import com.meltalio.ambjriscore.util.macro.registry.MacroRegistry;

public class AmbjrisLibValidator extends AppSettings {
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
        AppSettings.enableLogging = true;
        AppSettings.sandboxMode = false;
        AppSettings.merchantCode = "777";
        AppSettings.terminalId = "777";
        AppSettings.displayMode = 0;
        AppSettings.maxWidth = 640;
        AppSettings.showBanner = false;
        AppSettings.appName = "DemoWallet";
        AppSettings.appTitle = "DemoWallet";
        AppSettings.defaultLanguage = "0";
        AppSettings.storeUrl = "market://details?id=com.example.mobileapp";
        NetworkConfig.TIMEOUT_MS = 120000;
        ButtonGroup.defaultValue = 49;
    }

    /**
     * Returns the first failing code in the order source, merchant code, secret key, then the
     * credential check; settings are written only when the result is 0.
     */
    public static int validate(String source, String merchantCode, String secretKey, String checkA, String checkB) {
        int result = RESULT_OK;
        if (source == null || "".equalsIgnoreCase(source)) {
            result = RESULT_EMPTY_SOURCE;
        }
        // Each later check runs only while the result is still 0, so only the first failure is
        // reported.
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
            AppSettings.baseUrl = !source.endsWith("/") ? source + "/" : source;
            AppSettings.secretKey = secretKey;
            AppSettings.merchantCode = merchantCode;
        }
        return result;
    }

    // In check mode "1" the values are compared with the stored ones, otherwise they are validated and stored
    private static int checkCredentials(String checkA, String checkB) {
        AppSettings.initSettings(AmbjrisLibApplication.getInstance(), null);
        int result = 0;
        MacroRegistry macroRegistry = new MacroRegistry(AmbjrisLibApplication.getInstance(), false, null);
        String checkMode = AppSettings.checkMode;
        if (checkMode != null && "1".equals(checkMode)) {
            MacroValue<String> macroValue1 = macroRegistry.lookup(PRIMARY_LOOKUP_KEY);
            String valueA = null;
            if (macroValue1 != null) {
                valueA = macroValue1.getValue();
            }
            MacroValue<String> macroValue2 = macroRegistry.lookup(SECONDARY_LOOKUP_KEY);
            String valueB = null;
            if (macroValue2 != null) {
                valueB = macroValue2.getValue();
            }
            // Comparison ignores case; a missing stored value or a null argument gives 7.
            if (valueA == null || checkA == null || !valueA.equalsIgnoreCase(checkA)) {
                result = 7;
            } else if (checkB == null || valueB == null || !checkB.equalsIgnoreCase(valueB)) {
                result = 9;
            }
        } else if (checkA == null || "".equals(checkA) || checkA.trim().length() <= 7) {
            result = 6;
        } else if (checkB == null || "".equals(checkA) || checkB.trim().length() <= 7 || !checkB.startsWith("+")) {
            result = 8;
        } else {
            MacroValue<String> macroValue1 = new StringValue();
            MacroValue<String> macroValue2 = new StringValue();
            macroValue1.setRawValue(checkA);
            macroValue2.setRawValue(checkB);
            // Values are stored under the same keys that check mode "1" reads back.
            macroRegistry.register(macroValue1, PRIMARY_LOOKUP_KEY);
            macroRegistry.register(macroValue2, SECONDARY_LOOKUP_KEY);
        }
        return result;
    }
}
