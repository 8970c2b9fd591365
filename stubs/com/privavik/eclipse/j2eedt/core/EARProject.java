/* Stand-in for the maker's J2EE tooling: an EAR project. */
package com.privavik.eclipse.j2eedt.core;

import org.eclipse.core.resources.IProject;

public class EARProject extends J2EEProject {
	public EARProject(IProject project) {
		super(project);
	}
}
