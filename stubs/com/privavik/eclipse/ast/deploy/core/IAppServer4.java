/* Stand-in for the maker's deployment tooling: a server that tells when it reaches a state. */
package com.privavik.eclipse.ast.deploy.core;

import com.privavik.eclipse.easie.core.IAppServer;

import org.eclipse.core.runtime.ISafeRunnable;

public interface IAppServer4 extends IAppServer {
	int STATE_STARTED = 2;

	/** Runs the runnable once the server has reached that state. */
	void runOnServerState(int state, ISafeRunnable runnable);
}
