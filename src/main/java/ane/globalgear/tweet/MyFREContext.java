/*
 * Maps the two names ActionScript calls, "adid" and "job", to their function objects; getFunctions
 * builds a new map on each call, and dispose releases nothing.
 */
package ane.globalgear.tweet;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Android用のContext
 */
public class MyFREContext extends FREContext {

    // 広告ID(取得するまでは空)
    public String adid = "";

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> map = new HashMap<String, FREFunction>();
        map.put("adid", new MyFREFunctionADID());
        map.put("job", new MyFREFunctionJob());
        return map;
    }

    @Override
    public void dispose() {
    }
}
