package com.privavik.eclipse.javascript.iedebugger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Read-only editor that shows its input in an SWT Browser. It is never dirty, and both save
 * methods do nothing.
 */
public class DebugBrowserEditor extends EditorPart {

	public static final String ID="org.eclipse.dltk.javascript.debugbrowsereditor";
	private URL url;
	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	/**
	 * Site and input are stored before the URL is derived. A path input becomes a file: URL from
	 * the OS path, and a URI input is converted with toURL. If conversion fails or the input is of
	 * another kind, there is no URL to show and the editor does not open.
	 */
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		super.setSite(site);
		super.setInput(input);
		if (input instanceof IPathEditorInput) {
			try {
				IPath path = ((IPathEditorInput) input).getPath();
				this.url = new URL("file", "", path.toOSString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else if (input instanceof IURIEditorInput) {
			try {
				this.url = ((IURIEditorInput) input).getURI() == null ? null : ((IURIEditorInput) input).getURI().toURL();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		if (this.url == null)
			throw new PartInitException("No URL to show for " + input.getName()); //$NON-NLS-1$
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void createPartControl(Composite parent) {

		Browser browser=new Browser(parent,SWT.NONE);
		String urlString=this.url.toString();
		// The text before a '?' is the page to show, and the text after it is used as the temp file
		// name suffix. A URL with no '?' is taken whole, with no suffix.
		if (urlString.indexOf('?')<0)
			urlString+='?';
		int index=urlString.indexOf('?');
		String uri=urlString.substring(0,index);
		System.out.println(uri);
		String content=urlString.substring(index+1);
		try {
			// The browser is pointed at a copy of the page in a temp file whose name ends with the
			// query text. The file is deleted when the program exits.
			File file=File.createTempFile("hhssss", content);
			file.deleteOnExit();
			try (InputStream in=new URL(uri).openStream()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			browser.setUrl(file.toURI().toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println(content);
		parent.update();
	}

	public void setFocus() {
	}

}
