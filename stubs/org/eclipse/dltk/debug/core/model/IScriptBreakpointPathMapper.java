/* Stand-in for DLTK script debugging: maps a breakpoint's file to the debugged program's. */
package org.eclipse.dltk.debug.core.model;

import java.net.URI;

public interface IScriptBreakpointPathMapper {
	URI map(URI uri);
}
