// Stand-in for the Adobe AIR runtime's Java API (the host program, not served by any registry).
package com.adobe.fre;

/** An extension's initializer class, which the runtime loads by name. */
public interface FREExtension {
    void initialize();

    FREContext createContext(String type);

    void dispose();
}
