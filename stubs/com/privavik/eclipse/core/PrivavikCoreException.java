/* Stand-in for the maker's core plug-in: its CoreException. */
package com.privavik.eclipse.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class PrivavikCoreException extends CoreException {
	private static final long serialVersionUID = 1L;

	public PrivavikCoreException(IStatus status) {
		super(status);
	}
}
