/*
 * Binds each public static String field to the key of the same name in the package's messages
 * bundle when the class loads; the port dialog reads its title, message, field label and two error
 * texts from these fields.
 */
package com.privavik.eclipse.javascript.iedebugger.launching;

import org.eclipse.osgi.util.NLS;

/**
 * NLS message holder for this package, filled from messages.properties.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.privavik.eclipse.javascript.iedebugger.launching.messages"; //$NON-NLS-1$
	public static String ServerPortDialog_dialog_title;
	public static String ServerPortDialog_dialog_message;
	public static String ServerPortDialog_port_number_label;
	public static String ServerPortDialog_negative_error;
	public static String ServerPortDialog_nonnumber_error;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
