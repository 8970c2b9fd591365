/*
 * Shows an application server by its name in viewers; any other element falls back to
 * LabelProvider's default text.
 */
package com.privavik.eclipse.javascript.iedebugger.launching;

import com.privavik.eclipse.easie.core.IAppServer;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels an application server with its name.
 */
public class ServerLabelProvider extends LabelProvider {
	public String getText(Object element) {
		if (element instanceof IAppServer)
			return ((IAppServer) element).getName();
		return super.getText(element);
	}
}
