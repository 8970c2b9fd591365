/* Stand-in for DLTK script debugging: a debugged script program. */
package org.eclipse.dltk.internal.debug.core.model;

public class ScriptDebugTarget {
}
