/*
 * Holds localized message strings. NLS fills each public static String field when the class loads,
 * from the bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.privavik.eclipse.javascript.iedebugger;

import org.eclipse.osgi.util.NLS;

public class InterpreterMessages extends NLS {
	private static final String BUNDLE_NAME = "com.privavik.eclipse.javascript.iedebugger.InterpreterMessages"; //$NON-NLS-1$
	public static String JavaScriptIEDebuggerRunner_JsLaunchingJob;
	public static String JavaScriptIEDebuggerRunner_3;
	public static String JavaScriptIEDebuggerRunner_4;
	public static String JavaScriptIEDebuggerRunner_5;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, InterpreterMessages.class);
	}

	private InterpreterMessages() {
	}
}
