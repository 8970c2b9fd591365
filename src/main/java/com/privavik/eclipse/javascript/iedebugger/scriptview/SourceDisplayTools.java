/*
 * Opens a script's text in the default text editor of the active workbench page and selects one
 * line. displaySource wraps the URI and the content in a ScriptInput, which is both the editor
 * input and its own storage. The editor therefore reads the text from memory, not from a workspace
 * file. A failure to open the editor, or a line outside the document, is printed and the method
 * returns.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Shows a script's source in a read-only text editor of the active workbench page.
 */
public class SourceDisplayTools {
	private static final String EDITOR_ID = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$

	/**
	 * Opens the content in an editor titled by the URI's last segment and selects the given 0-based
	 * line.
	 */
	public static void displaySource(URI uri, Object content, int line) {
		try {
			// Null content becomes an empty string, so the editor still opens, empty.
			ITextEditor editor = (ITextEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.openEditor(new ScriptInput(uri, Objects.toString(content, "")), EDITOR_ID); //$NON-NLS-1$
			IRegion region = editor.getDocumentProvider().getDocument(editor.getEditorInput()).getLineInformation(line);
			editor.selectAndReveal(region.getOffset(), region.getLength());
		} catch (PartInitException e) {
			e.printStackTrace();
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The script's text, both as the editor's input and as its read-only storage.
	 */
	private static class ScriptInput implements IStorageEditorInput, IStorage {
		private final URI uri;
		private final String content;

		ScriptInput(URI uri, String content) {
			this.uri = uri;
			this.content = content;
		}

		public IStorage getStorage() {
			// Returning itself makes getContents the editor's text source.
			return this;
		}

		public InputStream getContents() {
			// Every call encodes the text anew as UTF-8, so each read gets a fresh stream.
			return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		}

		public IPath getFullPath() {
			return null;
		}

		public boolean isReadOnly() {
			return true;
		}

		public String getName() {
			// The title is the path's last segment, e.g. cart.js for .../shop/js/cart.js;
			// String.valueOf turns the null path of an opaque URI into "null".
			return new Path(String.valueOf(uri.getPath())).lastSegment();
		}

		public String getToolTipText() {
			return uri.toString();
		}

		public boolean exists() {
			return false;
		}

		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		public IPersistableElement getPersistable() {
			return null;
		}

		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}
	}
}
