// Stand-in for the Adobe AIR runtime's Java API (the host program, not served by any registry).
package com.adobe.fre;

/** An ActionScript value. Reading it as another type throws, as the runtime does. */
public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() {
        // A mismatched type throws ClassCastException here, while AIR throws
        // FRETypeMismatchException.
        return (String) value;
    }

    public int getAsInt() {
        return (Integer) value;
    }

    public boolean getAsBool() {
        return (Boolean) value;
    }

    /** The host's part prints results with this. */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
