/*
 * Rewrites a breakpoint's local file URI into a URI on the debugged server. The file's path is
 * made relative to the workspace project, its web-root segments are stripped, and the rest is
 * appended to the static base URI on ScriptThread.
 */
package com.privavik.eclipse.javascript.iedebugger;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.debug.core.model.IScriptBreakpointPathMapper;
import org.eclipse.dltk.internal.debug.core.model.ScriptThread;

public class IEPathMapper implements IScriptBreakpointPathMapper {

	/**
	 * Null gives null. Files outside the workspace, or specs that do not parse as a URI, come back
	 * unchanged.
	 */
	public URI map(URI clientFileURI) {
		if (clientFileURI==null)
			return null;
		String baseUrl = ScriptThread.baseUri;
		IPath path = getInProjectResourcePath(clientFileURI);
		if (path == null)
			return clientFileURI;
		String serverURIspec=baseUrl+"/"+path.toString();
		try {
			return new URI(serverURIspec);
		} catch (URISyntaxException e) {
		}
		return clientFileURI;
	}

	private IPath getInProjectResourcePath(URI clientFileURI){

		IPath workspacePath = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		String uriPath = clientFileURI.getPath();
		Path path = new Path(uriPath);//文件的绝对路径，包含了盘符和项目的路径，将路径构造成IPath类可以更好的关系换算
		if (workspacePath.isPrefixOf(path)) {
			// The project-name segment is dropped along with the workspace segments, e.g.
			// workspace /ws and file /ws/proj/WebContent/js/a.js give WebContent/js/a.js, then
			// js/a.js when the web root is WebContent.
			IPath resourcePath = path.removeFirstSegments(workspacePath.segmentCount() + 1).setDevice(null);
			if (ScriptThread.webRoot != null && ScriptThread.webRoot.isPrefixOf(resourcePath))//如果该文件包含web容器根路径，就去掉该根路径的各段
				resourcePath = resourcePath.removeFirstSegments(ScriptThread.webRoot.segmentCount());
			return resourcePath;
		}
		return null;
	}
}
