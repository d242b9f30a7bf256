/*
 * Base for functions whose bodies may throw. call runs callThrow and turns any Exception into a
 * logged error with a null result, so the runtime receives null and no exception escapes.
 */
package net.nend.android.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

abstract class NendFREFunction implements FREFunction {

    private static final String TAG = "NendFREFunction";

    @Override
    public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject result = null;
        try {
            result = callThrow(ctx, args);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to call function.", e);
        }
        return result;
    }

    abstract FREObject callThrow(FREContext ctx, FREObject[] args)
            throws Exception;
}
