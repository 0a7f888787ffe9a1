package com.meltalio.mobileapp.util;

import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.gui.buttons.ButtonGroup;
import com.meltalio.ambjriscore.session.SessionConfig;
import com.meltalio.ambjriscore.util.AppSettings;

/**
 * Overrides the core settings for this app.
 */
public class AppConfig extends AppSettings {
    static {
        //#region Override AppSettings
        IS_DEBUG = true;

        // These assignments run when AppConfig is first loaded, overwriting the AppSettings
        // defaults; code reading them earlier sees the core values.
        IS_TEST_MODE = false;

        DEFAULT_CODE = "777";
        DEFAULT_LIMIT = "99999";
        MAX_ATTEMPTS = 0;

        // Both URLs point to the same server.
        BASE_URL = "https://secure.payments.example/presentation/app/";
        SERVER_URL = "https://secure.payments.example/presentation/app/";

        DEFAULT_WIDTH = 640;

        ENABLE_FEATURE = false;

        APP_NAME = "PlainPay";
        APP_TITLE = "PlainPay";

        DEFAULT_ID = "0";

        STORE_URL = "market://details?id=com.example.simplymobile";

        //#endregion

        //#region Override InitActivity
        InitActivity.bankLogoMarginRatio = 0.10;
        InitActivity.logoMarginRatio = 0.05;
        //#endregion

        //#region Override SessionConfig
        SessionConfig.SESSION_TIMEOUT_MS = 120000;
        //#endregion

        //#region Override Button
        ButtonGroup.ITEM_SPACING = 49;
        //#endregion
    }
}
