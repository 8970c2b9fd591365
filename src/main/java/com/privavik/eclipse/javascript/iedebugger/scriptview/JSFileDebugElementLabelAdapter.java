/*
 * Supplies the debug view row for a script file. The label is the FileDebugElement's URL, and the
 * top script element image is used as the icon in every presentation context. Function rows, by
 * contrast, show their image only in the Mozilla script view.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import org.eclipse.atf.mozilla.ide.debug.ui.MozillaDebugUIPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.internal.ui.model.elements.ElementLabelProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.dltk.debug.core.FileDebugElement;
import org.eclipse.dltk.javascript.internal.debug.ui.JavaScriptDebugModelPresentation;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreePath;

public class JSFileDebugElementLabelAdapter extends ElementLabelProvider
{
  /**
   * Looked up per adapter instance; JSFileDebugElementAdapterFactory builds a new instance for
   * every request.
   */
  protected ImageDescriptor topScriptElementImageDesc = MozillaDebugUIPlugin.getImageDescriptor("icons/topScriptElement.gif");
  private JavaScriptDebugModelPresentation modelPresentation = new JavaScriptDebugModelPresentation();
  
  protected ImageDescriptor[] getImageDescriptors(Object element, IPresentationContext context) throws CoreException
  {
    // Only a null element withholds the image; the element's type is not checked, so any non-null
    // element gets the file icon.
    if (element == null)
      return null;
    return new ImageDescriptor[] {topScriptElementImageDesc};
  }

  protected ImageDescriptor getImageDescriptor(TreePath elementPath, IPresentationContext presentationContext, String columnId) throws CoreException {
      // The same rule for tree paths: the image is withheld only when the path or its last segment
      // is null.
      if (elementPath == null || elementPath.getLastSegment() == null) {
          return null;
      }
    return topScriptElementImageDesc;
  }
  
  protected String getLabel(TreePath elementPath, IPresentationContext presentationContext, String columnId) throws CoreException {
    Object lastSegment = elementPath.getLastSegment();
    // Only a FileDebugElement as the last path segment gets a label; any other segment gets null.
    if (lastSegment instanceof FileDebugElement) {
        return ((FileDebugElement) lastSegment).getUrl();
      }
    return null;
  }
}
