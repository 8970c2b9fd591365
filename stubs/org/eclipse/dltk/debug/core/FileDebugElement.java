/* Stand-in for DLTK script debugging: a script file that the debugged page loaded. */
package org.eclipse.dltk.debug.core;

import org.eclipse.core.runtime.PlatformObject;

public class FileDebugElement extends PlatformObject {
	private final String url;
	private final Object fileContent;

	public FileDebugElement(String url, Object fileContent) {
		this.url = url;
		this.fileContent = fileContent;
	}

	public String getUrl() {
		return url;
	}

	public Object getFileContent() {
		return fileContent;
	}
}
