// Stand-in for the Adobe AIR runtime's Java API (the host program, not served by any registry).
package com.adobe.fre;

/** Thrown when a runtime object is touched off the runtime's thread. */
public class FREWrongThreadException extends Exception {
}
