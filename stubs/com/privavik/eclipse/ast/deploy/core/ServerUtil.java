/* Stand-in for the maker's deployment tooling: what a server supports. */
package com.privavik.eclipse.ast.deploy.core;

import com.privavik.eclipse.easie.core.AppServer;
import com.privavik.eclipse.easie.core.IAppServer;
import com.privavik.eclipse.j2eedt.core.IJ2EEProject;

public class ServerUtil {
	public static boolean supportsExplodedDeployment(IAppServer server, IJ2EEProject project) {
		return server instanceof AppServer && ((AppServer) server).isExplodedDefaultDeploymentMode();
	}
}
