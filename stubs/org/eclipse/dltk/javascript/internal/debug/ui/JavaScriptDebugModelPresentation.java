/* Stand-in for DLTK's JavaScript debug UI: its model presentation, which the label adapters only make. */
package org.eclipse.dltk.javascript.internal.debug.ui;

public class JavaScriptDebugModelPresentation {
}
