/* Stand-in for ATF's debug UI plug-in: its images, blank placeholders under stubs/icons. */
package org.eclipse.atf.mozilla.ide.debug.ui;

import org.eclipse.jface.resource.ImageDescriptor;

public class MozillaDebugUIPlugin {
	public static ImageDescriptor getImageDescriptor(String path) {
		return ImageDescriptor.createFromURL(MozillaDebugUIPlugin.class.getResource("/" + path)); //$NON-NLS-1$
	}
}
