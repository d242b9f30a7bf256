/*
 * Loaded by the AIR runtime: createContext ignores its type argument, logs a line and returns a
 * new MyFREContext each time; initialize and dispose do nothing.
 */
package ane.globalgear.tweet;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Android用のExtension(AIRから読み込まれる)
 */
public class MyFREExtension implements FREExtension {

    @Override
    public FREContext createContext(String type) {
        System.out.println("MyFREExtension.createContext");
        return new MyFREContext();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void initialize() {
    }
}
