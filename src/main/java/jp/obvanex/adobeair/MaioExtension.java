/*
 * Entry point of an AIR native extension. It creates a new MaioExtensionContext on each
 * createContext call and keeps one static context.
 */
package jp.obvanex.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MaioExtension implements FREExtension {

	private static FREContext extensionContext;

	public static FREContext getExtensionContext() {
		return extensionContext;
	}

	public static void setExtensionContext(FREContext context) {
		// Only the first assignment sticks. Once a context is stored, later calls are ignored.
		if (extensionContext == null) {
			extensionContext = context;
		}
	}

	@Override
	public FREContext createContext(String type) {
		return new MaioExtensionContext();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}
}
