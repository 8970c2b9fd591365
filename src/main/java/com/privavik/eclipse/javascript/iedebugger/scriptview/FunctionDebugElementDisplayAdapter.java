/*
 * Opens the source of the file that owns a FunctionDebugElement, placed at the function's begin
 * line, through SourceDisplayTools; any other context object is ignored.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.debug.ui.sourcelookup.ISourceDisplay;
import org.eclipse.ui.IWorkbenchPage;

public class FunctionDebugElementDisplayAdapter implements ISourceDisplay {
	public synchronized void displaySource(Object context, IWorkbenchPage page, boolean force) {
		if (context instanceof FunctionDebugElement) {
			FunctionDebugElement element = (FunctionDebugElement) context;
			try {
				SourceDisplayTools.displaySource(new URI(element.getFile().getUrl()), element.getFile().getFileContent(), element.getBeginLineNumber());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}
}
