/*
 * Accepts as script view input only a script debug target, a script thread or a script stack
 * frame; null and every other type are rejected.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import org.eclipse.atf.mozilla.ide.debug.ui.scriptview.IScriptViewInputValidator;
import org.eclipse.dltk.debug.core.model.IScriptStackFrame;
import org.eclipse.dltk.internal.debug.core.model.ScriptDebugTarget;
import org.eclipse.dltk.internal.debug.core.model.ScriptThread;

public class IEJSScriptViewInputValidator implements IScriptViewInputValidator {
	public boolean canDisplay(Object input) {
		if (input == null)
			return false;
		if (!(input instanceof ScriptDebugTarget) && 
				!(input instanceof ScriptThread) &&
				!(input instanceof IScriptStackFrame))
			return false;
		return true;
	}
}
