package com.meltalio.ambjriscore.util.security;

import android.content.Context;

import com.meltalio.ambjriscore.util.detection.DetectionItem;
import com.meltalio.ambjriscore.util.detection.checks.ButtonItem;
import com.meltalio.ambjriscore.util.detection.checks.WhichCommandItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Runs the device checks (debuggable/insecure build properties, su on the path); the error code is
 * the priority of the first check that fires, 0 when none does.
 */
public final class SecurityChecker {

    private static SecurityChecker instance;

    private final List<DetectionItem> items = new ArrayList<>();

    private SecurityChecker(Context context) {
        items.add(new ButtonItem(context));
        items.add(new WhichCommandItem(context));
        Collections.sort(items, Comparator.comparingInt(DetectionItem::getPriority));
    }

    public static synchronized SecurityChecker getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityChecker(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isCompromised() {
        return getErrorCode() != 0;
    }

    public int getErrorCode() {
        for (DetectionItem item : items) {
            if (item.isDetected()) {
                return item.getPriority();
            }
        }
        return 0;
    }
}
