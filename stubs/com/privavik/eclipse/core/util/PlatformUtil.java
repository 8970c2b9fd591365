/* Stand-in for the maker's core plug-in: platform helpers. */
package com.privavik.eclipse.core.util;

public class PlatformUtil {
	public static String format(String pattern, Object... args) {
		return Util.format(pattern, args);
	}
}
