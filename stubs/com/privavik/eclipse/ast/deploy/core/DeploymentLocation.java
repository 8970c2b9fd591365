/* Stand-in for the maker's deployment tooling: where a server takes a project. */
package com.privavik.eclipse.ast.deploy.core;

import org.eclipse.core.runtime.IPath;

public class DeploymentLocation {
	private final IPath path;

	DeploymentLocation(IPath path) {
		this.path = path;
	}

	public IPath getPath() {
		return path;
	}
}
