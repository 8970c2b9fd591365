/* Stand-in for the maker's core plug-in: string helpers. */
package com.privavik.eclipse.core.util;

import org.eclipse.osgi.util.NLS;

public class Util {
	/** Fills {0}, {1}, ... of the pattern with the arguments. */
	public static String format(String pattern, Object... args) {
		return NLS.bind(pattern, args);
	}

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
