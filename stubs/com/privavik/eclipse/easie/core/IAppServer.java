/* Stand-in for the maker's server tooling: an application server. */
package com.privavik.eclipse.easie.core;

import org.eclipse.core.runtime.CoreException;

public interface IAppServer {
	String getId();

	String getName();

	boolean isEnabled();

	void start(boolean debug) throws CoreException;

	void shutdown() throws CoreException;
}
