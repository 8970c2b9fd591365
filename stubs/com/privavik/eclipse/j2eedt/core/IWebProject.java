/* Stand-in for the maker's J2EE tooling: a web project. */
package com.privavik.eclipse.j2eedt.core;

import org.eclipse.core.runtime.IPath;

public interface IWebProject extends IJ2EEProject {
	/** Project-relative, e.g. WebRoot. */
	IPath getWebRootPath();

	/** The path that the server serves the project under, e.g. /app. */
	String getContextRoot();
}
