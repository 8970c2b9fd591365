/* Stand-in for the maker's deployment tooling: its plug-in. */
package com.privavik.eclipse.ast.deploy.core;

public class DeploymentCore {
	private static final DeploymentCore DEFAULT = new DeploymentCore();

	public static DeploymentCore getDefault() {
		return DEFAULT;
	}

	public void log(Throwable exception) {
		exception.printStackTrace();
	}
}
