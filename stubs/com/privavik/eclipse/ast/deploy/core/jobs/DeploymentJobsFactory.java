/* Stand-in for the maker's deployment tooling: its deployment jobs. */
package com.privavik.eclipse.ast.deploy.core.jobs;

import com.privavik.eclipse.ast.deploy.core.DeploymentManager;
import com.privavik.eclipse.easie.core.IAppServer;

public class DeploymentJobsFactory {
	/** False while a deployment to that server runs. */
	public static boolean isServerAvailable(IAppServer server) {
		return !DeploymentManager.getDefault().isDeploying(server);
	}
}
