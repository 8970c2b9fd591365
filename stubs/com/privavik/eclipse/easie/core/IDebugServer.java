/* Stand-in for the maker's server tooling: a server that knows its own URLs. */
package com.privavik.eclipse.easie.core;

import org.eclipse.core.resources.IResource;

public interface IDebugServer extends IAppServer {
	/** The server's base URL for the web project of that resource. */
	String getURL(IResource resource);

	boolean isExplodedDefaultDeploymentMode();
}
