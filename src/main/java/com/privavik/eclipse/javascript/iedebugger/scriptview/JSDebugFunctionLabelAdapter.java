/*
 * Supplies the script view row for a FunctionDebugElement. The label is the function name. The
 * script element image is used as the icon only when the presentation context id is the Mozilla
 * script view's; in any other context no image is given.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import org.eclipse.atf.mozilla.ide.debug.ui.MozillaDebugUIPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.internal.ui.model.elements.ElementLabelProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.dltk.javascript.internal.debug.ui.JavaScriptDebugModelPresentation;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreePath;

public class JSDebugFunctionLabelAdapter extends ElementLabelProvider
{
  /**
   * Looked up per adapter instance; since the factory builds a new adapter for each request, every
   * request looks the descriptor up again.
   */
  protected ImageDescriptor scriptElementImageDesc = MozillaDebugUIPlugin.getImageDescriptor("icons/scriptElement.gif");
  private JavaScriptDebugModelPresentation modelPresentation = new JavaScriptDebugModelPresentation();
  
  protected ImageDescriptor[] getImageDescriptors(Object element, IPresentationContext context) throws CoreException
  {
    if ("org.eclipse.atf.mozilla.ide.debug.ui.scriptview".equals(context.getId()))
      return new ImageDescriptor[] {scriptElementImageDesc};
    return null;
  }
  
  protected ImageDescriptor getImageDescriptor(TreePath elementPath, IPresentationContext presentationContext, String columnId) throws CoreException {
    // The same context id test as in getImageDescriptors, so the single-image and array forms
    // agree on when an icon is shown.
    if ("org.eclipse.atf.mozilla.ide.debug.ui.scriptview".equals(presentationContext.getId())) {
      return scriptElementImageDesc;
  }
  return null;
}

  
  protected String getLabel(TreePath elementPath, IPresentationContext presentationContext, String columnId) throws CoreException {
    Object lastSegment = elementPath.getLastSegment();
    // The label comes from the last segment of the tree path, the row being drawn; a segment that
    // is not a function element gets null.
    if(lastSegment instanceof FunctionDebugElement) {
      return ((FunctionDebugElement) lastSegment).getFunctionName();
    }
    return null;
  }
}
