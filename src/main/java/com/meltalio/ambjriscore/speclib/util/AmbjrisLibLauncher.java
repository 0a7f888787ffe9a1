package com.meltalio.ambjriscore.speclib.util;

import android.app.Activity;
import android.content.Intent;

import com.meltalio.ambjriscore.speclib.InitAmbjrisLibActivity;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.macro.value.StringValue;
import com.meltalio.ambjriscore.util.macro.registry.MacroResolver;

public class AmbjrisLibLauncher {
    private static ResultCallback callback;

    /**
     * Returns the init code if it is not 0, then the validation code if that is not 0; the
     * activity starts only when both are 0.
     */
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
        // Limits the intent to this application's own package.
        intent.setPackage(currentActivity.getApplicationContext().getPackageName());
        // The parameters are bound and the callback kept only when both are given; a failure while
        // binding is ignored and leaves the previous callback in place.
        if (checkC != null && cb != null) {
            try {
                MacroResolver macroResolver = new MacroResolver(currentActivity, false, null);
                MacroValue<String> macroValue = new StringValue();
                macroValue.setValue(checkC);
                macroResolver.bind(macroValue, "scheme_params");
                callback = cb;
            } catch (Exception e) {
            }
        }
        // Runs even if binding failed, so the launch does not depend on the scheme parameters.
        currentActivity.startActivity(intent);
        return result;
    }
}
