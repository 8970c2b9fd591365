/*
 * Holds one JavaScript function found in a parsed script file: its owning file element, display
 * name, and begin and end line numbers, all fixed at construction. Viewer adapters for it come
 * from JSDebugFunctionAdapterFactory.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.dltk.debug.core.FileDebugElement;

public class FunctionDebugElement implements IAdaptable {
	private FileDebugElement file;
	private String functionName;
	private int endLineNumber;
	private int beginLineNumber;

	public FunctionDebugElement(FileDebugElement file, String functionName, int beginLineNumber, int endLineNumber) {
		this.file = file;
		this.functionName = functionName;
		this.beginLineNumber = beginLineNumber;
		this.endLineNumber = endLineNumber;
	}

	public FileDebugElement getFile() {
		return file;
	}

	public String getFunctionName() {
		return functionName;
	}

	/**
	 * Builds a new factory on every call, so each request gets fresh adapter objects; adapter
	 * types the factory does not handle give null.
	 */
	public Object getAdapter(Class adapter) {
		return new JSDebugFunctionAdapterFactory().getAdapter(this, adapter);
	}

	public int getEndLineNumber() {
		return endLineNumber;
	}

	public int getBeginLineNumber() {
		return beginLineNumber;
	}
}
