/*
 * Runs a web project through a server-side launch from the command line inside a workbench, then
 * prints what the debugger's UI parts make of the chosen file. main imports FOLDER as a project
 * and registers it as a web project with web root WebRoot and context "/" plus the project name.
 * It then registers one application server and launches FILE through ExplicitServerSideLauncher.
 * The anonymous listener keeps the reported URL and sets ScriptThread's static baseUri and
 * webRoot. show later reads that URL, and the mapping it prints depends on those static fields.
 * show opens the browser editor, lists the file's top-level functions through the platform
 * adapters, and displays the first function's source.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import com.privavik.eclipse.ast.deploy.core.AppServer4;
import com.privavik.eclipse.easie.core.AppServer;
import com.privavik.eclipse.easie.core.EASIECore;
import com.privavik.eclipse.j2eedt.core.J2EECore;
import com.privavik.eclipse.j2eedt.core.WebProject;
import com.privavik.eclipse.javascript.iedebugger.DebugBrowserEditor;
import com.privavik.eclipse.javascript.iedebugger.IEPathMapper;
import com.privavik.eclipse.javascript.iedebugger.launching.ExplicitServerSideLauncher;
import com.privavik.eclipse.javascript.iedebugger.launching.IServerSideLaunchListener;

import host.Workbench;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementLabelProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.PresentationContext;
import org.eclipse.debug.ui.sourcelookup.ISourceDisplay;
import org.eclipse.dltk.debug.core.FileDebugElement;
import org.eclipse.dltk.internal.debug.core.model.ScriptThread;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * The host's part, as the IDE and the debugger would play it: java Example FOLDER FILE [--plain] [--exit].
 * FOLDER holds a web project with the web root WebRoot, FILE is a file in it. --plain takes a server that
 * knows no URLs (the port is asked); --exit closes the workbench after printing.
 */
public class Example {
	public static void main(final String[] args) throws Exception {
		// --plain counts as the last argument or the one before it, so it can stand ahead of
		// --exit, whereas --exit counts only in last place.
		final boolean plain = args[args.length - 1].equals("--plain") || args[args.length - 2].equals("--plain");
		// The value Workbench.run returns becomes the process exit code, and the whole flow runs
		// inside the lambda it is given.
		System.exit(Workbench.run(() -> {
			try {
				IProject project = Workbench.importProject(Paths.get(args[0]).toAbsolutePath());
				J2EECore.getDefault().addJ2EEProject(new WebProject(project, new Path("WebRoot"), "/" + project.getName()));
				// A plain AppServer carries no port, so the launch asks for one in a port dialog;
				// AppServer4 carries port 8080 itself.
				AppServer server = plain ? new AppServer("plain", "Plain Server", true) : new AppServer4("debug", "Debug Server", true, 8080);
				// Registering the server in EASIECore's map is what lets the launcher choose it.
				EASIECore.getDefault().getServers().put(server, 1);
				// args[1] is resolved against the project, e.g. WebRoot/js/cart.js.
				final IFile file = project.getFile(args[1]);
				new ExplicitServerSideLauncher().launch(new IServerSideLaunchListener() {
					private String url;

					public void serverUrlFound(String url, String baseUrl, IPath webRoot) {
						System.out.println("url: " + url + "\nbase url: " + baseUrl + "\nweb root: " + webRoot);
						this.url = url;
						// These statics are shared state: the path mapping printed in show builds
						// its server URI from them.
						ScriptThread.baseUri = baseUrl;
						ScriptThread.webRoot = webRoot;
					}

					public void launchPerformed(boolean success) {
						System.out.println("launch performed: " + success);
						try {
							// Only a successful launch is shown; a failed one is just printed
							// above.
							if (success)
								show(file, url);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The workbench closes even if show threw, because that exception is
						// caught and printed first.
						if (args[args.length - 1].equals("--exit"))
							PlatformUI.getWorkbench().close();
					}
				}, file, new NullProgressMonitor());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
	}

	static void show(IFile file, String url) throws Exception {
		System.out.println("mapped: " + new IEPathMapper().map(file.getLocationURI()));
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.openEditor(new Workbench.UriInput(file.getLocationURI()), DebugBrowserEditor.ID); // the stand-in server serves no pages
		System.out.println("browser editor: " + page.getActiveEditor().getTitle());

		// The file's text is read from disk and becomes the element's content; the content adapter
		// parses it into function nodes, and the URL becomes the file's label.
		FileDebugElement element = new FileDebugElement(url, Files.readString(Paths.get(file.getLocationURI())));
		// Labels and icons depend on this context id; function icons, for example, appear only in
		// this script-view context.
		PresentationContext context = new PresentationContext("org.eclipse.atf.mozilla.ide.debug.ui.scriptview");
		JSFileDebugElementLabelAdapter fileLabels = (JSFileDebugElementLabelAdapter) Platform.getAdapterManager().getAdapter(element, IElementLabelProvider.class);
		System.out.println("script view: " + fileLabels.getLabel(new TreePath(new Object[] { element }), context, null));
		JSFileDebugElementContentAdapter content = (JSFileDebugElementContentAdapter) Platform.getAdapterManager().getAdapter(element, IElementContentProvider.class);
		// Asking from index 0 for as many children as the same adapter counts fetches them all.
		Object[] functions = content.getChildren(element, 0, content.getChildCount(element, context, null), context, null);
		for (Object child : functions) {
			FunctionDebugElement function = (FunctionDebugElement) child;
			JSDebugFunctionLabelAdapter labels = (JSDebugFunctionLabelAdapter) function.getAdapter(IElementLabelProvider.class);
			System.out.println("  " + labels.getLabel(new TreePath(new Object[] { element, function }), context, null) + ", begin line " + function.getBeginLineNumber());
		}
		// Source display needs at least one function; it opens a text editor at that function's
		// begin line, and that editor becomes the active one read back below.
		if (functions.length > 0) {
			((ISourceDisplay) ((FunctionDebugElement) functions[0]).getAdapter(ISourceDisplay.class)).displaySource(functions[0], page, true);
			IEditorPart editor = page.getActiveEditor();
			ITextSelection selection = (ITextSelection) editor.getSite().getSelectionProvider().getSelection();
			System.out.println("source display: " + editor.getTitle() + ", line " + selection.getStartLine() + " selected: " + selection.getText());
		}
	}
}
