/*
 * Exercises ExplicitServerSideLauncher against a temporary web project shop, whose WebRoot holds
 * js/cart.js and index.html and which is registered under context /shop. The project, its file and
 * EASIECore's server map are shared by all tests in the one workbench. Each test therefore
 * registers its own servers and removes them in finally. Listener records the callback values, and
 * its future completes with the launch result. Tests either wait on it with a timeout or, for
 * launches expected to have failed before launch returns, read it with getNow. Other tests cover
 * the port dialog's validation and IEPathMapper's mapping.
 */
package com.privavik.eclipse.javascript.iedebugger.launching;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import com.privavik.eclipse.ast.deploy.core.AppServer4;
import com.privavik.eclipse.easie.core.AppServer;
import com.privavik.eclipse.easie.core.EASIECore;
import com.privavik.eclipse.easie.core.ui.action.ServerDropdownAction;
import com.privavik.eclipse.j2eedt.core.J2EECore;
import com.privavik.eclipse.j2eedt.core.WebProject;
import com.privavik.eclipse.javascript.iedebugger.IEPathMapper;

import host.UI;
import host.Workbench;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.dltk.internal.debug.core.model.ScriptThread;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LaunchTest {
	static final String SOURCE = "function add(price) {\n}\n";
	static IProject project;
	static IFile file;

	@BeforeAll
	static void webProject() throws Exception {
		UI.start();
		java.nio.file.Path folder = Files.createTempDirectory("projects").resolve("shop");
		Files.createDirectories(folder.resolve("WebRoot/js"));
		Files.writeString(folder.resolve("WebRoot/js/cart.js"), SOURCE);
		Files.writeString(folder.resolve("WebRoot/index.html"), "<html></html>");
		project = Workbench.importProject(folder);
		J2EECore.getDefault().addJ2EEProject(new WebProject(project, new Path("WebRoot"), "/shop"));
		file = project.getFile("WebRoot/js/cart.js");
	}

	/** The debugger's side of a launch. */
	static class Listener implements IServerSideLaunchListener {
		final CompletableFuture<Boolean> performed = new CompletableFuture<Boolean>();
		/**
		 * These stay null until serverUrlFound runs, which the failing cases check.
		 */
		String url, baseUrl;
		IPath webRoot;

		public void serverUrlFound(String url, String baseUrl, IPath webRoot) {
			this.url = url;
			this.baseUrl = baseUrl;
			this.webRoot = webRoot;
		}

		public void launchPerformed(boolean success) {
			// complete ignores any later call, so only the first reported result counts.
			performed.complete(success);
		}
	}

	static Listener launch(Object selection) {
		Listener listener = new Listener();
		new ExplicitServerSideLauncher().launch(listener, selection, new NullProgressMonitor());
		return listener;
	}

	@Test
	void launchDeploysTheWebRootStartsTheServerInDebugModeAndReportsTheUrls() throws Exception {
		AppServer4 server = new AppServer4("debugging", "Debugging Server", true, 8080);
		EASIECore.getDefault().getServers().put(server, 1);
		try {
			Listener listener = launch(file);
			assertTrue(listener.performed.get(20, SECONDS));
			assertEquals("http://localhost:8080/shop/js/cart.js", listener.url);
			assertEquals("http://localhost:8080/shop", listener.baseUrl);
			assertEquals(new Path("WebRoot"), listener.webRoot);
			// The deployment lands under the workspace root in .deployments, then the server id,
			// then the context, here debugging/shop.
			java.nio.file.Path deployed = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".deployments/debugging/shop").toFile().toPath();
			assertEquals(SOURCE, Files.readString(deployed.resolve("js/cart.js")));
			assertTrue(Files.exists(deployed.resolve("index.html")));
			ILaunch first = EASIECore.getDefault().getServerLaunchMap().get(server);
			// The server launched by this first run is kept so the second run can be checked for a
			// new launch.
			assertEquals("debug", first.getLaunchMode());

			// the second launch restarts the server on the deployment made anew from the changed project
			file.setContents(new ByteArrayInputStream("var changed;".getBytes()), true, false, null);
			// Deleting index.html shows that a new deployment also drops files, not only
			// overwrites them.
			project.getFile("WebRoot/index.html").delete(true, null);
			assertTrue(launch(file).performed.get(20, SECONDS));
			assertEquals("var changed;", Files.readString(deployed.resolve("js/cart.js")));
			assertFalse(Files.exists(deployed.resolve("index.html")));
			// A different ILaunch proves the server was restarted rather than reused.
			assertNotSame(first, EASIECore.getDefault().getServerLaunchMap().get(server));
		} finally {
			EASIECore.getDefault().getServers().remove(server);
			// The shared file is restored so other tests see the original source.
			file.setContents(new ByteArrayInputStream(SOURCE.getBytes()), true, false, null);
		}
	}

	@Test
	void aSelectionThatIsNoResourceOrInNoJ2EEProjectOrThatCannotBeDeployedOrStartedFails() throws Exception {
		// A plain string is not a resource, so the launch fails at once.
		assertFalse(launch("no resource").performed.getNow(null));
		IProject notes = ResourcesPlugin.getWorkspace().getRoot().getProject("notes");
		// notes is an ordinary project, not a registered J2EE one, so its file cannot be launched.
		notes.create(null);
		notes.open(null);
		IFile note = notes.getFile("note.js");
		note.create(new ByteArrayInputStream(SOURCE.getBytes()), true, null);
		assertFalse(launch(note).performed.getNow(null));

		AppServer4 server = new AppServer4("failing", "Failing Server", true, 8080);
		EASIECore.getDefault().getServers().put(server, 1);
		try {
			// a web root that is not there cannot be deployed
			J2EECore.getDefault().addJ2EEProject(new WebProject(notes, new Path("WebContent"), "/notes"));
			assertFalse(launch(note).performed.getNow(null));

			// a server removed while the user is asked whether to deploy on it, as it is not the default
			ServerDropdownAction.setDefaultServer(new AppServer("default", "Default Server", true));
			CompletableFuture<Listener> launched = CompletableFuture.supplyAsync(() -> launch(file));
			Shell question = UI.shell(s -> s.getData() instanceof MessageDialog);
			// The server disappears before the answer, so the confirmed choice no longer exists.
			EASIECore.getDefault().getServers().remove(server);
			UI.press(question, "Yes");
			Listener removed = launched.get(20, SECONDS);
			assertFalse(removed.performed.getNow(null));
			Thread.sleep(5500); // what a launch reports after it has started the server
			assertNull(removed.url);
		} finally {
			ServerDropdownAction.setDefaultServer(null);
			EASIECore.getDefault().getServers().remove(server);
		}
	}

	@Test
	void aServerThatKnowsNoUrlAsksItsPortOnceAndTheUrlCarriesItOrTheLaunchFailsWithoutIt() throws Exception {
		// Neither server knows its URL; closed is used later to dismiss the port dialog without a
		// port.
		AppServer server = new AppServer("plain", "Plain Server", true), closed = new AppServer("closed", "Closed Server", true);
		EASIECore.getDefault().getServers().put(server, 1);
		try {
			Listener listener = launch(file);
			Shell shell = UI.shell(s -> s.getData() instanceof ServerPortDialog);
			ServerPortDialog dialog = UI.ui(() -> (ServerPortDialog) shell.getData());
			// The port field is the first editable Text, since read-only ones are skipped.
			Text port = UI.ui(() -> UI.find(shell, Text.class).stream().filter(t -> (t.getStyle() & SWT.READ_ONLY) == 0).findFirst().get());
			// An empty field shows no error but keeps OK disabled; "-5" and "80a" each show their
			// own error.
			assertPort(port, dialog, "", null, false);
			assertPort(port, dialog, "-5", Messages.ServerPortDialog_negative_error, false);
			assertPort(port, dialog, "80a", Messages.ServerPortDialog_nonnumber_error, false);
			assertPort(port, dialog, "8123", null, true);
			UI.press(shell, "OK");
			assertTrue(listener.performed.get(20, SECONDS));
			assertEquals(8123, dialog.getPortNumber());
			assertTrue(listener.url.matches("http://[^/:]+:8123/shop/js/cart.js"), listener.url);

			Listener again = launch(file); // no dialog: it would hold the launch
			assertTrue(again.performed.get(20, SECONDS));
			// The port given once is reused, so the second URL equals the first.
			assertEquals(listener.url, again.url);

			// A different server has no port yet, so the dialog appears again.
			EASIECore.getDefault().getServers().remove(server);
			EASIECore.getDefault().getServers().put(closed, 1);
			Listener canceled = launch(file);
			Shell closing = UI.shell(s -> s.getData() instanceof ServerPortDialog);
			UI.ui(() -> {
				closing.close(); // as the dialog's close box does: no port
				return null;
			});
			// Closing without OK yields no port: the launch fails and reports no URL.
			assertFalse(canceled.performed.get(20, SECONDS));
			assertNull(canceled.url);
		} finally {
			EASIECore.getDefault().getServers().remove(server);
			EASIECore.getDefault().getServers().remove(closed);
		}
	}

	/** Types the text into the port field, as a user would, and checks the dialog's answer. */
	static void assertPort(Text port, ServerPortDialog dialog, String text, String error, boolean ok) throws Exception {
		// Setting the text on the UI thread fires the field's listeners, so the dialog's error and
		// OK state are already updated when checked.
		UI.ui(() -> {
			port.setText(text);
			assertEquals(error, dialog.getErrorMessage());
			assertEquals(ok, UI.button(port.getShell(), "OK").isEnabled());
			return null;
		});
	}

	@Test
	void workspaceFilesMapToTheServerAndOthersStayAsTheyAre() {
		ScriptThread.baseUri = "http://localhost:8080/shop";
		ScriptThread.webRoot = new Path("WebRoot");
		IEPathMapper mapper = new IEPathMapper();
		assertEquals(URI.create("http://localhost:8080/shop/js/cart.js"), mapper.map(file.getLocationURI()));
		URI outside = URI.create("file:/elsewhere/js/cart.js");
		// A file outside the workspace comes back as the very same object.
		assertSame(outside, mapper.map(outside));
		assertNull(mapper.map(null));
	}
}
