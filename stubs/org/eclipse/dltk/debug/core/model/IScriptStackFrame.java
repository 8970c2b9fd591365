/* Stand-in for DLTK script debugging: a stack frame of a debugged script. */
package org.eclipse.dltk.debug.core.model;

public interface IScriptStackFrame {
}
