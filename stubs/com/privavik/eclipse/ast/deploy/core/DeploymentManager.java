/* Stand-in for the maker's deployment tooling: the deployments of projects to servers. */
package com.privavik.eclipse.ast.deploy.core;

import com.privavik.eclipse.easie.core.IAppServer;
import com.privavik.eclipse.j2eedt.core.EARProject;
import com.privavik.eclipse.j2eedt.core.EJBProject;
import com.privavik.eclipse.j2eedt.core.IJ2EEProject;
import com.privavik.eclipse.j2eedt.core.IWebProject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class DeploymentManager {
	private static final DeploymentManager DEFAULT = new DeploymentManager();
	private static final String[] ARCHIVE_TYPES = { "", ".war", ".jar", "", ".ear" }; //$NON-NLS-1$
	final Map<List<Object>, Deployment> deployments = new ConcurrentHashMap<List<Object>, Deployment>();
	final Set<IAppServer> deploying = ConcurrentHashMap.newKeySet();

	public static DeploymentManager getDefault() {
		return DEFAULT;
	}

	public boolean isDeploying(IAppServer server) {
		return deploying.contains(server);
	}

	/**
	 * The server's folder for the project, under .deployments/<server id> of the workspace: a folder named
	 * after the project when exploded, else an archive of the project's type.
	 */
	public DeploymentLocation computeDeploymentLocation(IJ2EEProject project, IAppServer server, boolean exploded) {
		String name = project.getProject().getName();
		if (!exploded)
			name += ARCHIVE_TYPES[DeploymentUtil.j2eeProjectTypeToDeploymentType(project)];
		IPath root = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		return new DeploymentLocation(root.append(".deployments").append(server.getId()).append(name)); //$NON-NLS-1$
	}

	/** The deployment made before of that project to that server, or null. */
	public Deployment getDeployment(IJ2EEProject project, IAppServer server) {
		return deployments.get(key(project, server));
	}

	static List<Object> key(IJ2EEProject project, IAppServer server) {
		return Arrays.<Object> asList(project, server);
	}

	public Deployment createExplodedWebDeployment(EARProject ear, IWebProject project, IAppServer server, IPath location, String contextRoot) {
		return new Deployment(project, server, location, true);
	}

	public Deployment createExplodedEJBDeployment(EARProject ear, EJBProject project, IAppServer server, IPath location) {
		return new Deployment(project, server, location, true);
	}

	public Deployment createExplodedEARDeployment(EARProject project, IAppServer server, IPath location) {
		return new Deployment(project, server, location, true);
	}

	public Deployment createPackagedWebDeployment(EARProject ear, IWebProject project, IAppServer server, IPath location, String contextRoot) {
		return new Deployment(project, server, location, false);
	}

	public Deployment createPackagedEJBDeployment(EARProject ear, EJBProject project, IAppServer server, IPath location) {
		return new Deployment(project, server, location, false);
	}

	public Deployment createPackagedEARDeployment(EARProject project, IAppServer server, IPath location) {
		return new Deployment(project, server, location, false);
	}
}
