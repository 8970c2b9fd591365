/* Stand-in for the maker's J2EE tooling: a web project. */
package com.privavik.eclipse.j2eedt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class WebProject extends J2EEProject implements IWebProject {
	private final IPath webRootPath;
	private final String contextRoot;

	public WebProject(IProject project, IPath webRootPath, String contextRoot) {
		super(project);
		this.webRootPath = webRootPath;
		this.contextRoot = contextRoot;
	}

	public IPath getWebRootPath() {
		return webRootPath;
	}

	public String getContextRoot() {
		return contextRoot;
	}
}
