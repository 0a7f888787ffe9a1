/*
 * Starts the library's entry activity after two setup stages: application initialisation with the
 * app key, then validation of the remaining launch parameters. If either stage returns a nonzero
 * code, that code is returned and no activity is started. When both the extra scheme parameter and
 * a callback are supplied, the parameter is cached under a fixed name and the callback is kept in
 * a static field before the activity starts.
 */
package com.meltalio.ambjriscore.speclib.util;

import android.app.Activity;
import android.content.Intent;

import com.meltalio.ambjriscore.speclib.InitAmbjrisLibActivity;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;

public class AmbjrisLibLauncher {
    /**
     * Holds the callback from the latest launch that passed scheme parameters; each such launch
     * overwrites it.
     */
    private static ResultCallback callback;

    public static int launch(Activity currentActivity, String appKey, String source, String merchantCode, String secretKey, String checkA, String checkB, String checkC, ResultCallback cb) {
        int result = AmbjrisLibApplication.init(currentActivity.getApplication(), appKey);
        if (result != 0) {
            return result;
        }
        new AmbjrisLibValidator();
        int validateResult = AmbjrisLibValidator.validate(source, merchantCode, secretKey, checkA, checkB);
        if (validateResult != 0) {
            return validateResult;
        }
        Intent intent = new Intent(currentActivity.getBaseContext(), InitAmbjrisLibActivity.class);
        intent.setPackage(currentActivity.getApplicationContext().getPackageName());
        if (checkC != null && cb != null) {
            try {
                CachedParamSource macroResolver = new CachedParamSource(currentActivity, false, null);
                ButtonItem<String> macroValue = new StringItem();
                macroValue.setValue(checkC);
                macroResolver.save(macroValue, "scheme_params");
                // Assigned only after the save succeeds, so if saving throws, the previous
                // callback stays in place.
                callback = cb;
            } catch (Exception e) {
            }
        }
        currentActivity.startActivity(intent);
        // Always 0 here, because any nonzero initialisation code was already returned above.
        return result;
    }
}
