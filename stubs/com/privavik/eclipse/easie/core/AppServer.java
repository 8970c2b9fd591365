/*
 * Stand-in for an application server of the maker's server tooling. A server is a host program: this one
 * serves no pages. It "starts" by putting a launch of the right mode in the launch map and "stops" by
 * removing it.
 */
package com.privavik.eclipse.easie.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;

public class AppServer implements IAppServer {
	private final String id;
	private final String name;
	private final boolean exploded;
	private boolean enabled = true;

	/** exploded: whether the server takes a project as a folder rather than as an archive. */
	public AppServer(String id, String name, boolean exploded) {
		this.id = id;
		this.name = name;
		this.exploded = exploded;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isExplodedDefaultDeploymentMode() {
		return exploded;
	}

	public void start(boolean debug) throws CoreException {
		String mode = debug ? ILaunchManager.DEBUG_MODE : ILaunchManager.RUN_MODE;
		EASIECore.getDefault().getServerLaunchMap().put(this, new Launch(null, mode, null));
	}

	public void shutdown() throws CoreException {
		EASIECore.getDefault().getServerLaunchMap().remove(this);
	}
}
