/* Stand-in for the maker's J2EE tooling: an EJB project. */
package com.privavik.eclipse.j2eedt.core;

import org.eclipse.core.resources.IProject;

public class EJBProject extends J2EEProject {
	public EJBProject(IProject project) {
		super(project);
	}
}
