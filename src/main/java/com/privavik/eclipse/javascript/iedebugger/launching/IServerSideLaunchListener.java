package com.privavik.eclipse.javascript.iedebugger.launching;

import org.eclipse.core.runtime.IPath;

/**
 * Told by a server-side launcher how the launch went and where the selection is served.
 */
public interface IServerSideLaunchListener {
	void launchPerformed(boolean success);

	/**
	 * @param url the selected file's URL on the server
	 * @param baseUrl the URL the file's project is served under
	 * @param webRoot the project-relative web root, or null
	 */
	void serverUrlFound(String url, String baseUrl, IPath webRoot);
}
