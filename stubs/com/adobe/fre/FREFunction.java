// Stand-in for the Adobe AIR runtime's Java API (the host program, not served by any registry).
package com.adobe.fre;

/** A function that ActionScript calls by name on a context. */
public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
