/*
 * Stand-in for an application server of the maker's deployment tooling that tells when it has started and
 * knows its own URLs. Like AppServer it serves no pages: its port only makes its URLs.
 */
package com.privavik.eclipse.ast.deploy.core;

import com.privavik.eclipse.easie.core.AppServer;
import com.privavik.eclipse.easie.core.EASIECore;
import com.privavik.eclipse.easie.core.IDebugServer;
import com.privavik.eclipse.j2eedt.core.IJ2EEProject;
import com.privavik.eclipse.j2eedt.core.IWebProject;
import com.privavik.eclipse.j2eedt.core.J2EECore;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;

public class AppServer4 extends AppServer implements IAppServer4, IDebugServer {
	private final int port;
	private final List<ISafeRunnable> whenStarted = new ArrayList<ISafeRunnable>();

	public AppServer4(String id, String name, boolean exploded, int port) {
		super(id, name, exploded);
		this.port = port;
	}

	public String getURL(IResource resource) {
		IJ2EEProject project = J2EECore.getDefault().getJ2EEProject(resource.getProject().getName());
		if (!(project instanceof IWebProject))
			return null;
		return "http://localhost:" + port + ((IWebProject) project).getContextRoot();
	}

	/** STATE_STARTED is the one state this server tells of. */
	public synchronized void runOnServerState(int state, ISafeRunnable runnable) {
		if (state != STATE_STARTED)
			return;
		if (EASIECore.getDefault().getServerLaunchMap().containsKey(this))
			SafeRunner.run(runnable);
		else
			whenStarted.add(runnable);
	}

	public synchronized void start(boolean debug) throws CoreException {
		super.start(debug);
		for (ISafeRunnable runnable : whenStarted)
			SafeRunner.run(runnable);
		whenStarted.clear();
	}
}
