/*
 * Hands out viewer adapters for FileDebugElement, creating a new label, content or source-display
 * adapter object on every request and returning null for anything else.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementLabelProvider;
import org.eclipse.debug.ui.sourcelookup.ISourceDisplay;
import org.eclipse.dltk.debug.core.FileDebugElement;

public class JSFileDebugElementAdapterFactory implements IAdapterFactory
{
	public static final Class[] supportedAdapters = new Class[] {
		IElementContentProvider.class,
		IElementLabelProvider.class
	};

	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		// Each else binds to the nearest if, whatever the indentation suggests, so the
		// ISourceDisplay adapter, like the other two, is returned only for a FileDebugElement.
		if (adaptableObject instanceof FileDebugElement)
			if (adapterType == IElementLabelProvider.class)
				return new JSFileDebugElementLabelAdapter();
			else if (adapterType	== IElementContentProvider.class)
				return new JSFileDebugElementContentAdapter();
		else if (adapterType	== ISourceDisplay.class)
				return new JSFileDebugElementDisplayAdapter();
		return null;
	}

	public Class[] getAdapterList()
	{
		return supportedAdapters;
	}
}
