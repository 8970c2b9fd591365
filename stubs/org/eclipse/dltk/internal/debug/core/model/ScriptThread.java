/*
 * Stand-in for DLTK script debugging: a thread of a debugged script. The debugger sets baseUri and webRoot
 * from the server-side launcher's serverUrlFound.
 */
package org.eclipse.dltk.internal.debug.core.model;

import org.eclipse.core.runtime.IPath;

public class ScriptThread {
	public static String baseUri;
	public static IPath webRoot;
}
