/* Stand-in for the maker's core plug-in: UI helpers. */
package com.privavik.eclipse.core.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class UIUtil {
	/** The shell that has the focus, or null; call it on the UI thread. */
	public static Shell getActiveShell() {
		return Display.getDefault().getActiveShell();
	}
}
