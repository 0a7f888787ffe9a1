/*
 * Replaces core defaults in AppSettings, InitActivity, FetchTask and MultiButtonGroup from a
 * static initializer, so the values apply only once AppConfig is loaded, and only to code that
 * reads them afterwards.
 */
package com.meltalio.mobileapp.util;

import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.gui.buttons.MultiButtonGroup;
import com.meltalio.ambjriscore.request.FetchTask;
import com.meltalio.ambjriscore.util.AppSettings;

/**
 * Overrides the core settings for this app.
 */
public class AppConfig extends AppSettings {
    static {
        //#region Override AppSettings
        IS_DEBUG = true;

        IS_TEST_MODE = false;

        DEFAULT_CODE = "777";
        DEFAULT_STATUS_CODE = "99999";
        MAX_ATTEMPTS = 0;

        // The primary and backup server URLs are the same address.
        PRIMARY_SERVER_URL = "https://secure.payments.example/presentation/app/";
        BACKUP_SERVER_URL = "https://secure.payments.example/presentation/app/";

        designWidth = 640;

        ENABLE_FEATURE = false;

        // The app name and title are the same string.
        appName = "PlainPay";
        appTitle = "PlainPay";

        activeId = "0";

        storeUrl = "market://details?id=com.example.simplymobile";

        //#endregion

        //#region Override InitActivity
        InitActivity.bankLogoMarginRatio = 0.10;
        // Both logo margins are given as fractions, not pixels.
        InitActivity.logoMarginRatio = 0.05;
        //#endregion

        //#region Override SessionConfig
        FetchTask.TIMEOUT_MS = 120000;
        //#endregion

        //#region Override Button
        MultiButtonGroup.DEFAULT_GRAVITY = 49;
        //#endregion
    }
}
