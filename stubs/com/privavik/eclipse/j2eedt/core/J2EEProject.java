/* Stand-in for the maker's J2EE tooling: what the kinds of J2EE project share. */
package com.privavik.eclipse.j2eedt.core;

import org.eclipse.core.resources.IProject;

public abstract class J2EEProject implements IJ2EEProject {
	private final IProject project;

	protected J2EEProject(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}
}
