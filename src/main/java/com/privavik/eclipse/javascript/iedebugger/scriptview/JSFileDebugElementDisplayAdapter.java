package com.privavik.eclipse.javascript.iedebugger.scriptview;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.debug.ui.sourcelookup.ISourceDisplay;
import org.eclipse.dltk.debug.core.FileDebugElement;
import org.eclipse.ui.IWorkbenchPage;

public class JSFileDebugElementDisplayAdapter implements ISourceDisplay {
	public synchronized void displaySource(Object context, IWorkbenchPage page, boolean force) {
		if (context instanceof FileDebugElement) {
			FileDebugElement element = (FileDebugElement) context;
			try {
				// Always opens the file at line 0. If the URL is not a valid URI, a stack trace is
				// printed and nothing is shown.
				SourceDisplayTools.displaySource(new URI(element.getUrl()), element.getFileContent(), 0);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}
}
