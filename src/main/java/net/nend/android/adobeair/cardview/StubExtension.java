/*
 * Provides an AIR native extension with no behaviour: each context it creates exposes an empty
 * function map, and every dispose and initialize method is empty.
 */
package net.nend.android.adobeair.cardview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;

import java.util.Collections;
import java.util.Map;

/**
 * Stub FREExtension for CardView.
 */
public class StubExtension implements FREExtension {
    @Override
    public FREContext createContext(String type) {
        // A new empty context is returned for every call, whatever the type string.
        return new FREContext() {
            @Override
            public void dispose() {
            }

            @Override
            public Map<String, FREFunction> getFunctions() {
                return Collections.emptyMap();
            }
        };
    }

    @Override
    public void dispose() {
    }

    @Override
    public void initialize() {
    }
}
