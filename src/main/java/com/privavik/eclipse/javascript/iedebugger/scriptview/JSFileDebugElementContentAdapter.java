/*
 * Lists the functions of a script file element as its children in the debug view. getChildCount
 * and getChildren each reparse the file text with the Rhino parser through
 * internalGetFunctionChildren. That method turns each function node the parse result reports into
 * a FunctionDebugElement that carries its begin and end lines. An element that is not a
 * FileDebugElement, has content that is not a String, has no functions or fails to parse yields
 * null, which counts as zero children.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.internal.ui.model.elements.ElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerUpdate;
import org.eclipse.dltk.debug.core.FileDebugElement;
import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.FunctionNode;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.ScriptOrFnNode;

public class JSFileDebugElementContentAdapter extends ElementContentProvider
{
	protected int getChildCount(Object element, IPresentationContext context, IViewerUpdate monitor) throws CoreException
	{
		final Object[] children = internalGetFunctionChildren(element);
		if (children == null)
			return 0;
		return children.length;
	}

	protected Object[] getChildren(Object parent, int index, int length, IPresentationContext context, IViewerUpdate monitor) throws CoreException
	{
		// Parses the file again and copies the slice from index to index plus length minus one;
		// the range is taken to lie within the count that getChildCount gave.
		final Object[] children = internalGetFunctionChildren(parent);
		final Object[] result = new Object[length];
		for (int i = 0; i < length; i ++)
			result[i] = children[i + index];
		return result;
	}

	/**
	 * Every presentation context id is accepted, so these children appear in any view that asks
	 * this adapter.
	 */
	protected boolean supportsContextId(String id)
	{
		return true;
	}
	
	protected Object[] internalGetFunctionChildren(final Object element)
	{
		if (!(element instanceof FileDebugElement))
			return null;
		
		FileDebugElement fileDebugElement = (FileDebugElement) element;
		
		Object source = fileDebugElement.getFileContent();
		// Null content and content that is not a String both give no children; the instanceof test
		// alone would also reject null.
		if (source == null || !(source instanceof String))
			return null;
		String sourceStr = (String) source;
		
		// Parse the JavaScript file.
		final CompilerEnvirons env = new CompilerEnvirons();
		// Warnings and errors are dropped, and runtimeError returns null; anything the parser
		// throws is caught by the Throwable handler below.
		final Parser parser = new Parser(env, new ErrorReporter()
		{
			public void warning(String arg0, String arg1, int arg2, String arg3, int arg4)
			{
			}

			public EvaluatorException runtimeError(String arg0, String arg1, int arg2, String arg3, int arg4)
			{
				return null;
			}

			public void error(String arg0, String arg1, int arg2, String arg3, int arg4)
			{
			}
		});

		try
		{
			// A starting line number of 0 makes the recorded begin and end lines count from 0.
			ScriptOrFnNode parseResult = parser.parse(sourceStr, fileDebugElement.getUrl(), 0);
			List<FunctionDebugElement> children = new ArrayList<FunctionDebugElement>();
			// Nameless functions are numbered in order of appearance. For example, names null,
			// "foo" and "" become DebugUIViewsMessages.JSFileDebugElementContentAdapter_0 followed by 1, then
			// foo, then the same text followed by 2.
			int anonymousCounter = 1;
			for (int i = 0; i < parseResult.getFunctionCount(); i ++)
			{
				FunctionNode functionNode = parseResult.getFunctionNode(i);
				String functionName = functionNode.getFunctionName();
				if (functionName == null || functionName.length() == 0)
				{
					functionName = DebugUIViewsMessages.JSFileDebugElementContentAdapter_0 + anonymousCounter;
					anonymousCounter ++;
				}
				children.add(new FunctionDebugElement(fileDebugElement, functionName, functionNode.getBaseLineno(), functionNode.getEndLineno()));
			}
			// An empty list becomes null, so a file without functions reports a child count of 0.
			if (children.size() == 0)
				return null;
			return children.toArray();
		}
		catch (Throwable e)
		{
			// Any failure while parsing or building children prints a stack trace and leaves the
			// file with no children.
			e.printStackTrace();
			return null;
		}
	}
}
