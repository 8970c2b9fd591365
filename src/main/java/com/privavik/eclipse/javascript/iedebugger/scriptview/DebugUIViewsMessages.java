/*
 * Holds localized strings for the script view; when the class loads, NLS fills each public static
 * String field from the bundle key of the same name.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import org.eclipse.osgi.util.NLS;

public class DebugUIViewsMessages extends NLS {
	private static final String BUNDLE_NAME = "com.privavik.eclipse.javascript.iedebugger.scriptview.messages"; //$NON-NLS-1$
	public static String JSFileDebugElementContentAdapter_0;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DebugUIViewsMessages.class);
	}

	/**
	 * Private, so the class is never instantiated and only serves its static strings.
	 */
	private DebugUIViewsMessages() {
	}
}
