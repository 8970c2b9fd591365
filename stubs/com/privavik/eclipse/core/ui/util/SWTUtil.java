/* Stand-in for the maker's core plug-in: SWT helpers. */
package com.privavik.eclipse.core.ui.util;

import org.eclipse.swt.widgets.Display;

public class SWTUtil {
	/** The UI thread's display when called on it, else the default display. */
	public static Display getStandardDisplay() {
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}

	public static void postOnDisplayQueue(Runnable runnable) {
		getStandardDisplay().asyncExec(runnable);
	}
}
