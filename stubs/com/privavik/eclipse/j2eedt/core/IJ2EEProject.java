/* Stand-in for the maker's J2EE tooling: a workspace project with a J2EE role. */
package com.privavik.eclipse.j2eedt.core;

import org.eclipse.core.resources.IProject;

public interface IJ2EEProject {
	IProject getProject();
}
