package com.meltalio.mobileapp.util;

import com.meltalio.ambjriscore.util.AppSettings;

/**
 * The app's part of the launcher's dependencies: its settings, the AppConfig overrides of the
 * core values, loaded before the launcher reads any of them.
 */
public class DependencyModule {

    public DependencyModule() {
        if (AppSettings.config == null) {
            AppSettings.config = new AppConfig();
        }
    }
}
