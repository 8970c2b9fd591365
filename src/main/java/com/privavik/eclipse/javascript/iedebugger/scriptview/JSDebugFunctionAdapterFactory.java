/*
 * Hands out viewer adapters for FunctionDebugElement, creating a new label, content or
 * source-display adapter object on every request and returning null for anything else.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementLabelProvider;
import org.eclipse.debug.ui.sourcelookup.ISourceDisplay;

public class JSDebugFunctionAdapterFactory implements IAdapterFactory
{
	public static final Class[] supportedAdapters = new Class[] {
		IElementContentProvider.class,
		IElementLabelProvider.class
	};

	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		// Each else binds to the nearest if, whatever the indentation suggests, so all three
		// adapter types, ISourceDisplay included, are returned only when the object is a
		// FunctionDebugElement.
		if (adaptableObject instanceof FunctionDebugElement)
			if (adapterType == IElementLabelProvider.class)
				return new JSDebugFunctionLabelAdapter();
			else if (adapterType	== IElementContentProvider.class)
				return new JSDebugFunctionContentAdapter();
		else if (adapterType	== ISourceDisplay.class)
				return new FunctionDebugElementDisplayAdapter();
		return null;
	}

	public Class[] getAdapterList()
	{
		return supportedAdapters;
	}
}
