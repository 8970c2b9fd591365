/*
 * Deploys and starts the app server of a selected resource's J2EE project, then tells a listener
 * the resource's URL. launch(callBack, selection, monitor) resolves the selection to a project and
 * server and stores the server id, project name and resource path in fields. launch(mode) then
 * calls start, which sets application and appServer, stops any earlier launch of that server,
 * deploys, and starts the server if it is not running. A task on the display queue then waits for
 * the server, through a state callback or a 5000 ms timer, and runs reportUrl. Failed checks
 * report launchPerformed(false) to the listener, and ports asked of the user are cached per server
 * in a static map shared by all instances.
 */
package com.privavik.eclipse.javascript.iedebugger.launching;

import com.privavik.eclipse.ast.deploy.core.Deployment;
import com.privavik.eclipse.ast.deploy.core.DeploymentCore;
import com.privavik.eclipse.ast.deploy.core.DeploymentManager;
import com.privavik.eclipse.ast.deploy.core.DeploymentUtil;
import com.privavik.eclipse.ast.deploy.core.IAppServer4;
import com.privavik.eclipse.ast.deploy.core.Messages;
import com.privavik.eclipse.ast.deploy.core.ServerUtil;
import com.privavik.eclipse.ast.deploy.core.jobs.DeploymentJobsFactory;
import com.privavik.eclipse.core.PrivavikCoreException;
import com.privavik.eclipse.core.ui.util.SWTUtil;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.easie.core.EASIECore;
import com.privavik.eclipse.easie.core.IAppServer;
import com.privavik.eclipse.easie.core.IDebugServer;
import com.privavik.eclipse.j2eedt.core.EARProject;
import com.privavik.eclipse.j2eedt.core.EJBProject;
import com.privavik.eclipse.j2eedt.core.IJ2EEProject;
import com.privavik.eclipse.j2eedt.core.IWebProject;
import com.privavik.eclipse.j2eedt.core.J2EECore;
import com.privavik.eclipse.j2eedt.core.WebProject;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

/**
 * Server-side launcher implementation that expects an explicit user/server
 * selection to guide the launch process.
 */
public class ExplicitServerSideLauncher implements IServerSideLauncher {
	
	/**
	 * Name of the static field that getServerRunState reads by reflection.
	 */
	private static final String STATE_STARTED = "STATE_STARTED"; //$NON-NLS-1$
	private IServerSideLaunchListener callBack;
	private IProgressMonitor monitor;
	/**
	 * start looks the server up by this id, so launch(mode) works only after the selection-based
	 * launch has set it.
	 */
	private String server;
	private String projectName;
	/**
	 * Path of the selection inside its project, e.g. WebContent/js/a.js.
	 */
	private String resourceName;
	
	/**
	 * Guarded by synchronizing on the map itself in getPortNumber. A canceled dialog stores -1, so
	 * later URL lookups for that server return null without asking again.
	 */
	private static Map<IAppServer, Integer> savedPorts = new HashMap<IAppServer, Integer>();
	/**
	 * Both fields are cleared by launch(mode) and set by start only after all of its checks pass.
	 */
	private IJ2EEProject application;
	private IAppServer appServer;
	/**
	 * Returned by start when the server is not available, so it can be told apart from the error
	 * message texts.
	 */
	private static final String SERVER_BUSY_MARKER = "_____serverbusy_____"; //$NON-NLS-1$

	/**
	 * Each rejected selection is reported as a failure. Only the non-resource case leaves the
	 * monitor uncanceled.
	 */
	public void launch(final IServerSideLaunchListener callBack, final Object selection, final IProgressMonitor monitor) {
		this.callBack = callBack;
		this.monitor = monitor;
		
		if (!(selection instanceof IResource)) {
			callBack.launchPerformed(false);
			return;
		}
		
		IResource selectionResource = (IResource) selection;
		
		// A project name that has been stored here is what start later requires to be non-empty.
		projectName = selectionResource.getProject().getName();
		resourceName = getResourcePath(selectionResource);
		
		// getProject gives a handle whether or not the project exists, so the J2EE lookup below is
		// the check that matters.
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project == null) {
			callBack.launchPerformed(false);
			return;
		}
		
		final  IJ2EEProject j2eeProject = J2EECore.getDefault().getJ2EEProject(project.getName());
		
		if (j2eeProject == null) {
			callBack.launchPerformed(false);
			monitor.setCanceled(true);
			return;
		}
		
		final IAppServer srv = ServerLaunchingUtils.getAppServer(j2eeProject);
		
		if (srv == null) {
			callBack.launchPerformed(false);
			monitor.setCanceled(true);
			return;			
		}
		
		if (!canCalculateBaseServerUrl(srv, selection)) {
			callBack.launchPerformed(false);
			monitor.setCanceled(true);
			return;
		}
		
		this.server = srv.getId();//加入伺服器ID
		
		// Reports the selection's URL once the server is up. Without a base URL, such as after a
		// canceled port dialog, the launch fails.
		final Runnable reportUrl = new Runnable() {
			public void run() {
				// The base URL is computed only when this runs, after the server has started, so
				// for servers that are not IDebugServer the port dialog opens at that point.
				String baseUrl = getBaseServerUrl(srv, (IResource)selection);
				if (baseUrl == null) {
					callBack.launchPerformed(false);
					return;
				}
				String url = baseUrl + "/" + getResourceWebPath(resourceName, j2eeProject);
				callBack.serverUrlFound(url, baseUrl, getWebRoot(j2eeProject));//回调方法，返回资源的URL、服务器的基础URL和web根路径
				callBack.launchPerformed(true);
			}
		};
		
		try {
			// Deploys and starts synchronously. An early return from start(), which leaves appServer
			// null and has told the callBack, or a CoreException skips the follow-up posted below.
			launch("debug");
			if (appServer == null)
				return;
			// Posted to the display queue, so launch returns before the server has finished
			// starting.
			SWTUtil.postOnDisplayQueue(new Runnable() {
				
				public void run() {
					// IAppServer4 servers report back only once they reach getServerRunState().
					// Other servers report after a fixed 5000 ms, whether or not they have started.
					if (appServer instanceof IAppServer4)
						((IAppServer4) appServer).runOnServerState(getServerRunState(), new ISafeRunnable() {//這裡則保證等到server start以後再執行Runnable的run方法
	
							public void run() {
								SWTUtil.postOnDisplayQueue(reportUrl);
							}
	
							public void handleException(Throwable exception) {
							}
						});
					else
						SWTUtil.getStandardDisplay().timerExec(5000, new Runnable() {//其他服务器则等待5秒再继续
							public void run() {
								SWTUtil.postOnDisplayQueue(reportUrl);
							}
						});
				}
			});
		} catch (CoreException e) {
			// Deployment or start errors end the launch here, and no URL is reported.
			callBack.launchPerformed(false);
			return;
		}
	}
	
	private boolean canCalculateBaseServerUrl(IAppServer server, Object selection) {
		return true;
	}

	private String getBaseServerUrl(IAppServer server, IResource selection) {
		String baseUrlStr;
		
		if (server instanceof IDebugServer) {
			baseUrlStr = ((IDebugServer) server).getURL(selection);
		} else {
			baseUrlStr = getUnknownServerDefaultURL(server, selection);
		}
		
		if (baseUrlStr == null) {
			return null;
		}
		
		try {
			URL baseUrl = new URL(baseUrlStr);
			
			String host = baseUrl.getHost().toLowerCase();
			baseUrl = new URL(baseUrl.getProtocol(), host, baseUrl.getPort(), baseUrl.getPath());
			return baseUrl.toString();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	private String getResourcePath(IResource resource) {
		// Drops the leading project segment, e.g. /proj/WebContent/a.html becomes
		// WebContent/a.html.
		return resource.getFullPath().removeFirstSegments(1).toString();
	}

	private String getResourceWebPath(String resource, IJ2EEProject project) {//獲取工程在web容器中的路徑
		if (project instanceof IWebProject) {
			Path originalPath = new Path(resource);
			// The path is stripped only when the web root is its prefix. Otherwise, and for
			// projects that are not web projects, the project-relative path is returned as is.
			if (((IWebProject)project).getWebRootPath() != null && ((IWebProject) project).getWebRootPath().isPrefixOf(originalPath)) {//originalPath是否包含了webRoot的路徑
				return originalPath.removeFirstSegments(((IWebProject) project).getWebRootPath().segmentCount()).toString();
			}
		}
		return resource;
	}
	
	/**
	 * Passed to the listener as the web root. It is null for projects that are not web projects.
	 */
	private IPath getWebRoot(IJ2EEProject project){
		if (project instanceof IWebProject) {
			return ((IWebProject)project).getWebRootPath();
		}
		else
			return null;
	}
	
	public void stop() {
	}
	
	/**
	 * One wait step that keeps a UI thread responsive: on a display thread it dispatches one
	 * pending event, sleeping 50 ms only when none was waiting. On any other thread it just sleeps
	 * 50 ms.
	 */
	private static void emptyCycle() {
		Display current = Display.getCurrent();
		if (current != null) {
			if (!current.readAndDispatch()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {
				}
			}
		} else {
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * A server counts as running while it has an entry in the core launch map.
	 */
	public static boolean isRunning(IAppServer server) {
		return EASIECore.getDefault().getServerLaunchMap().containsKey(server);
	}
	
	/**
	 * After shutdown it polls until the launch-map entry is gone, with no time limit. A
	 * CoreException from shutdown is logged and not rethrown, so start carries on.
	 */
	private static void stopServer(IAppServer server) {
		try {
			if (isRunning(server)) {
				server.shutdown();
				while (isRunning(server)) {
					emptyCycle();
				}
			}
		} catch (CoreException ex) {
			EASIECore.getDefault().log(ex.getLocalizedMessage(), ex);
		}
	}
	
	private void deploy(IAppServer appServer, IJ2EEProject prj, boolean exploded, IProgressMonitor monitor) throws PrivavikCoreException {
		if (exploded) {
			deployExploded(prj, appServer, monitor);
		} else {
			deployPackaged(prj, appServer, monitor);
		}
	}
	
	/**
	 * Project types other than codes 1, 2 and 4 leave deployment null, so nothing is deployed.
	 * Backups are off and existing files are overwritten.
	 */
	private void deployExploded(IJ2EEProject prj, IAppServer theServer, IProgressMonitor monitor) throws PrivavikCoreException {
		DeploymentManager deployer = DeploymentManager.getDefault();
		IPath deployRoot = deployer.computeDeploymentLocation(prj, theServer, true).getPath();
		Deployment deployment = null;
		
		// deployment type: 1 web, 2 EJB, 4 EAR
		switch (DeploymentUtil.j2eeProjectTypeToDeploymentType(prj)) {
		case 1:
		{
			IWebProject webProject = (IWebProject) prj;
			deployment = deployer.createExplodedWebDeployment(null, webProject, theServer, deployRoot, webProject.getContextRoot());
			break;
		}
		case 2:
		{
			EJBProject ejb = (EJBProject) prj;
			deployment = deployer.createExplodedEJBDeployment(null, ejb, theServer, deployRoot);
			break;
		}
		case 4:
		{
			EARProject ear = (EARProject) prj;
			deployment = deployer.createExplodedEARDeployment(ear, theServer, deployRoot);
			break;
		}
		}
		
		if (deployment != null) {
			deployment.setShouldBackup(false);
			deployment.setShouldOverwrite(true);
			deployment.deploy(monitor);
		}
	}
	
	/**
	 * Mirrors deployExploded, but the location is computed with exploded false and the packaged
	 * factory methods are used.
	 */
	private void deployPackaged(IJ2EEProject prj, IAppServer theServer, IProgressMonitor monitor) throws PrivavikCoreException {
		DeploymentManager deployer = DeploymentManager.getDefault();
		Deployment deployment = null;
		IPath deployRoot = deployer.computeDeploymentLocation(prj, theServer, false).getPath();
		
		// deployment type: 1 web, 2 EJB, 4 EAR
		switch (DeploymentUtil.j2eeProjectTypeToDeploymentType(prj)) {
		case 1:
		{
			IWebProject webProject = (IWebProject) prj;
			deployment = deployer.createPackagedWebDeployment(null, webProject, theServer, deployRoot, webProject.getContextRoot());
			break;
		}
		case 2:
		{
			EJBProject ejb = (EJBProject) prj;
			deployment = deployer.createPackagedEJBDeployment(null, ejb, theServer, deployRoot);
			break;
		}
		case 4:
		{
			EARProject ear = (EARProject) prj;
			deployment = deployer.createPackagedEARDeployment(ear, theServer, deployRoot);
			break;
		}
		}
		
		if (deployment != null) {
			deployment.setShouldBackup(false);
			deployment.setShouldOverwrite(true);
			deployment.deploy(monitor);
		}
	}	
	
	/**
	 * Invoked at the start of server launch
	 * @param mode launch mode (debug,run...)
	 */
	public void launch(String mode) throws CoreException {
		// Clearing appServer lets the selection-based launch tell that start returned early,
		// because it then stays null.
		application = null;
		appServer = null;
		start(mode);//app-server被啟動在此
	}

	/**
	 * Checks the runonserver.server and runonserver.project attributes of a configuration in the
	 * same order as start does. It returns null when all is well, else a message, and it notifies
	 * callBack, which must already be set.
	 */
	protected String validateServer(ILaunchConfiguration configuration) throws CoreException {
		String server = configuration.getAttribute("runonserver.server", (String)null);
		if (server == null) {
			callBack.launchPerformed(false);
			return Messages.RunOnServerLaunchConfigurationDelegate_error_no_server;
		}
		
		IAppServer appServer = EASIECore.getDefault().getServer(server);
		if (appServer == null || !appServer.isEnabled()) {
			callBack.launchPerformed(false);
			return Util.format(Messages.RunOnServerLaunchConfigurationDelegate_error_server_removed, server);
		}
		
		String project = configuration.getAttribute("runonserver.project", (String)null);
		if (Util.isNullOrEmpty(project)) {
			callBack.launchPerformed(false);
			return Messages.RunOnServerLaunchConfigurationDelegate_error_no_project;
		}
		
		IJ2EEProject prj = J2EECore.getDefault().getJ2EEProject(project);
		if (prj == null) {
			callBack.launchPerformed(false);
			return Util.format(Messages.RunOnServerLaunchConfigurationDelegate_error_project_removed, project);
		}
		return null;
	}

	/**
	 * Returns null on success, or else a message or SERVER_BUSY_MARKER after telling the listener
	 * false. launch(mode) discards this text, so callers rely on appServer being null instead.
	 */
	private String start(String mode) throws CoreException {
		if (server == null) {
			callBack.launchPerformed(false);
			return Messages.RunOnServerLaunchConfigurationDelegate_error_no_server;
		}
		
		IAppServer appServer = EASIECore.getDefault().getServer(server);
		if (appServer == null || !appServer.isEnabled()) {
			callBack.launchPerformed(false);
			return Util.format(Messages.RunOnServerLaunchConfigurationDelegate_error_server_removed, server);
		}
		
		if (!DeploymentJobsFactory.isServerAvailable(appServer)) {
			callBack.launchPerformed(false);
			return SERVER_BUSY_MARKER;
		}
		
		if (Util.isNullOrEmpty(projectName)) {
			callBack.launchPerformed(false);
			return Messages.RunOnServerLaunchConfigurationDelegate_error_no_project;
		}
		
		IJ2EEProject prj = J2EECore.getDefault().getJ2EEProject(projectName);
		if (prj == null) {
			callBack.launchPerformed(false);
			return Util.format(Messages.RunOnServerLaunchConfigurationDelegate_error_project_removed, projectName);
		}
		
		application = prj;
		this.appServer = appServer;
		
		// 100 of the 300 units cover stopping an earlier launch and the rest cover deployment.
		// done() ends the task on whichever branch runs.
		monitor.beginTask(Util.format(Messages.RunOnServerLaunchConfigurationDelegate_label_deploying, projectName,  server), 300);
		ILaunch original = EASIECore.getDefault().getServerLaunchMap().get(appServer);//如果曾經已經啟動過伺服器了
		// Stopping an earlier launch first means that, once stopServer's wait ends, isRunning is
		// false and the server is started again with the debug flag taken from mode.
		if (original != null) {
			stopServer(appServer);
		}
		monitor.worked(100);
		
		DeploymentManager deploymentManager = DeploymentManager.getDefault();
		Deployment deployment = deploymentManager.getDeployment(prj, appServer);
		boolean exploded = getDefaultDeploymentMode(prj, appServer);
		try {
			if (deployment != null) {
				// The same deployment mode means a redeploy in place. A changed mode needs the old
				// deployment removed before a fresh one, in the other mode, is made.
				if (deployment.isExploded() == exploded) {
					//then redeploy
					deployment.redeploy(new SubProgressMonitor(monitor, 100));
				} else {
					//need full undeploy/deploy cycle
					deployment.undeploy(true, new SubProgressMonitor(monitor, 50));
					deploy(appServer, prj, exploded, new SubProgressMonitor(monitor, 50));
					monitor.worked(50);
				}
				
			} else {
				deploy(appServer, prj, exploded, new SubProgressMonitor(monitor, 100));
				monitor.worked(100);
			}
			
			if (!isRunning(appServer)) {
				// The flag is true only when mode is exactly "debug".
				appServer.start("debug".equals(mode));
			}
			monitor.done();
		} catch (PrivavikCoreException e) {
			DeploymentCore.getDefault().log(e);
			monitor.done();
			throw e;
		}
		
		return null;
	}
	
	/**
	 * The STATE_STARTED constant is looked for on IAppServer4 first and then on IAppServer.
	 * field.get(null) reads it as a static value, and -1 results when neither declares it or it
	 * cannot be read.
	 */
	private int getServerRunState() {
		Field field = null;
		try {
			field = IAppServer4.class.getDeclaredField(STATE_STARTED);
		} catch (SecurityException e1) {
		} catch (NoSuchFieldException e1) {			
		}
		
		if (field == null) {
			try {
				field = IAppServer.class.getDeclaredField(STATE_STARTED);
			} catch (SecurityException e) {
				return -1;
			} catch (NoSuchFieldException e) {
				return -1;
			}
		}
		
		try {
			return (Integer) field.get(null);
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		return -1;
	}
	
	private String getUnknownServerDefaultURL(IAppServer server, IResource resource) {
		if (resource != null) {
			IJ2EEProject project = J2EECore.getDefault().getJ2EEProject(resource.getProject().getName());
			if (project instanceof WebProject) {
				try {
					int port = getPortNumber(server);
					if (port == -1) {
						return null;
					}
					return "http://" + InetAddress.getLocalHost().getCanonicalHostName() + ":" + port + ((IWebProject)project).getContextRoot();
				} catch (UnknownHostException e1) {
					DeploymentCore.getDefault().log(e1);
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Only the first lookup for each server opens the dialog. Later lookups return the cached
	 * value, -1 included.
	 */
	private int getPortNumber(IAppServer server) {
		synchronized (savedPorts) {
			Integer port = savedPorts.get(server);
			if (port == null) {
				port = displayPortDialog();
				savedPorts.put(server, port);
			}
			return port;
		}
	}

	/**
	 * syncExec runs the dialog on the UI thread and blocks the caller until it closes. The
	 * one-element array carries the result out of the anonymous class, with cancel giving -1.
	 */
	private int displayPortDialog() {
		final int[] result = new int[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// The dialog's parent is the first shell of the display that runs it.
				ServerPortDialog dialog = new ServerPortDialog(Display.getCurrent().getShells()[0]);
				if (dialog.open() == Dialog.CANCEL) {
					result[0] = -1;
				} else {
					result[0] = dialog.getPortNumber();
				}
			}
		});
		return result[0];
	}
	
	/**
	 * true means exploded deployment. An IDebugServer decides for itself, and other servers use
	 * exploded whenever ServerUtil reports they support it for the project.
	 */
	private boolean getDefaultDeploymentMode(IJ2EEProject project, IAppServer server) {
			if (server instanceof IDebugServer) {
				return ((IDebugServer) server).isExplodedDefaultDeploymentMode();
			}
			return ServerUtil.supportsExplodedDeployment(server, project);
	}
}
