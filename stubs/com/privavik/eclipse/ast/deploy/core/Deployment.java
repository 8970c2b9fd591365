/*
 * Stand-in for the maker's deployment tooling: one project deployed to one server. Exploded, the project's
 * files (a web project's web root) are copied into the location; packaged, they are written into one
 * archive there.
 */
package com.privavik.eclipse.ast.deploy.core;

import com.privavik.eclipse.core.PrivavikCoreException;
import com.privavik.eclipse.easie.core.IAppServer;
import com.privavik.eclipse.j2eedt.core.IJ2EEProject;
import com.privavik.eclipse.j2eedt.core.IWebProject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class Deployment {
	private final IJ2EEProject project;
	private final IAppServer server;
	private final Path location;
	private final boolean exploded;
	private boolean overwrite;

	Deployment(IJ2EEProject project, IAppServer server, IPath location, boolean exploded) {
		this.project = project;
		this.server = server;
		this.location = location.toFile().toPath();
		this.exploded = exploded;
	}

	public boolean isExploded() {
		return exploded;
	}

	/** This stand-in keeps no backups. */
	public void setShouldBackup(boolean backup) {
	}

	/** Without it, an existing deployment at the location is left as it is. */
	public void setShouldOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void deploy(IProgressMonitor monitor) throws PrivavikCoreException {
		if (!overwrite && Files.exists(location))
			return;
		DeploymentManager manager = DeploymentManager.getDefault();
		manager.deploying.add(server);
		try {
			IProject prj = project.getProject();
			Path from = (project instanceof IWebProject ? prj.getFolder(((IWebProject) project).getWebRootPath()) : prj)
					.getLocation().toFile().toPath();
			List<Path> files;
			try (Stream<Path> walk = Files.walk(from)) {
				files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
			}
			if (exploded) {
				for (Path file : files) {
					Path to = location.resolve(from.relativize(file).toString());
					Files.createDirectories(to.getParent());
					Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
				}
			} else {
				Files.createDirectories(location.getParent());
				try (ZipOutputStream archive = new ZipOutputStream(Files.newOutputStream(location))) {
					for (Path file : files) {
						archive.putNextEntry(new ZipEntry(from.relativize(file).toString().replace('\\', '/')));
						Files.copy(file, archive);
						archive.closeEntry();
					}
				}
			}
			manager.deployments.put(DeploymentManager.key(project, server), this);
		} catch (IOException e) {
			throw failure(e);
		} finally {
			manager.deploying.remove(server);
		}
	}

	public void redeploy(IProgressMonitor monitor) throws PrivavikCoreException {
		undeploy(false, monitor);
		deploy(monitor);
	}

	/** Removes the deployed files and forgets the deployment. */
	public void undeploy(boolean force, IProgressMonitor monitor) throws PrivavikCoreException {
		DeploymentManager.getDefault().deployments.remove(DeploymentManager.key(project, server));
		if (!Files.exists(location))
			return;
		try (Stream<Path> walk = Files.walk(location)) {
			for (Path path : walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList()))
				Files.delete(path);
		} catch (IOException e) {
			throw failure(e);
		}
	}

	private PrivavikCoreException failure(IOException e) {
		return new PrivavikCoreException(new Status(IStatus.ERROR, getClass().getName(), e.toString(), e));
	}
}
