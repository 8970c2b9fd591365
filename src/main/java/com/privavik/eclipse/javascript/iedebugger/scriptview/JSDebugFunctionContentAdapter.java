/*
 * Content provider for the script view's function nodes: it always reports zero children and an
 * empty array, so the tree shows functions as leaves. It accepts every presentation context id, so
 * functions are leaves in any view.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.internal.ui.model.elements.ElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerUpdate;

/**
 * Function nodes are the leaves of the script view: they have no children.
 */
public class JSDebugFunctionContentAdapter extends ElementContentProvider
{
	protected int getChildCount(Object element, IPresentationContext context, IViewerUpdate monitor) throws CoreException
	{
		return 0;
	}

	protected Object[] getChildren(Object parent, int index, int length, IPresentationContext context, IViewerUpdate monitor) throws CoreException
	{
		return new Object[0];
	}

	protected boolean supportsContextId(String id)
	{
		return true;
	}
}
