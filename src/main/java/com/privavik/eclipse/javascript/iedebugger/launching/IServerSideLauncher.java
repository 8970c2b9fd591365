package com.privavik.eclipse.javascript.iedebugger.launching;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Deploys the project of a selection to an application server and starts it, reporting to a listener.
 */
public interface IServerSideLauncher {
	void launch(IServerSideLaunchListener callBack, Object selection, IProgressMonitor monitor);

	void stop();
}
