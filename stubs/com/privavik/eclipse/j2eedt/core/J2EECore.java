/* Stand-in for the maker's J2EE tooling: which workspace projects are J2EE projects. */
package com.privavik.eclipse.j2eedt.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class J2EECore {
	private static final J2EECore DEFAULT = new J2EECore();
	private final Map<String, IJ2EEProject> projects = new ConcurrentHashMap<String, IJ2EEProject>();

	public static J2EECore getDefault() {
		return DEFAULT;
	}

	/** The host gives a workspace project its J2EE role. */
	public void addJ2EEProject(IJ2EEProject project) {
		projects.put(project.getProject().getName(), project);
	}

	/** The J2EE project of that workspace project, or null. */
	public IJ2EEProject getJ2EEProject(String name) {
		return projects.get(name);
	}
}
