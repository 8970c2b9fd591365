/* Stand-in for the maker's server tooling: a server with a deployment of its own. */
package com.privavik.eclipse.easie.core;

public class CustomDeploymentServer extends AppServer {
	public CustomDeploymentServer(String id, String name) {
		super(id, name, false);
	}
}
