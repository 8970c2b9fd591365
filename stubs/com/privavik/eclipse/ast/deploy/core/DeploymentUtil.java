/* Stand-in for the maker's deployment tooling: deployment types. */
package com.privavik.eclipse.ast.deploy.core;

import com.privavik.eclipse.j2eedt.core.EARProject;
import com.privavik.eclipse.j2eedt.core.EJBProject;
import com.privavik.eclipse.j2eedt.core.IJ2EEProject;
import com.privavik.eclipse.j2eedt.core.IWebProject;

public class DeploymentUtil {
	/** 1 web, 2 EJB, 4 EAR, 0 any other. */
	public static int j2eeProjectTypeToDeploymentType(IJ2EEProject project) {
		if (project instanceof IWebProject)
			return 1;
		if (project instanceof EJBProject)
			return 2;
		return project instanceof EARProject ? 4 : 0;
	}
}
