/* Stand-in for ATF's script view: decides which debug elements the view shows. */
package org.eclipse.atf.mozilla.ide.debug.ui.scriptview;

public interface IScriptViewInputValidator {
	boolean canDisplay(Object input);
}
