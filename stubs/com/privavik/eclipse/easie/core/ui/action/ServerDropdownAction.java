/* Stand-in for the maker's server tooling: the toolbar's choice of a default server. */
package com.privavik.eclipse.easie.core.ui.action;

import com.privavik.eclipse.easie.core.IAppServer;

public class ServerDropdownAction {
	private static IAppServer defaultServer;

	public static boolean hasDefaultServer() {
		return defaultServer != null;
	}

	public static IAppServer getDefaultServer() {
		return defaultServer;
	}

	public static void setDefaultServer(IAppServer server) {
		defaultServer = server;
	}
}
