/*
 * Checks how ServerLaunchingUtils.getAppServer picks a server for an EAR project. With none
 * registered, an error dialog shows and the result is null. With one server that is not the
 * default, a Yes/No question decides, under the same title as the error dialog. With several, the
 * user picks from a list. choose runs the call on a pool thread because it blocks until its dialog
 * is answered, then presses the named button on the dialog found by title.
 */
package com.privavik.eclipse.javascript.iedebugger.launching;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import com.privavik.eclipse.ast.deploy.core.Messages;
import com.privavik.eclipse.easie.core.AppServer;
import com.privavik.eclipse.easie.core.CustomDeploymentServer;
import com.privavik.eclipse.easie.core.EASIECore;
import com.privavik.eclipse.easie.core.IAppServer;
import com.privavik.eclipse.easie.core.IDatabaseServer;
import com.privavik.eclipse.easie.core.ui.action.ServerDropdownAction;
import com.privavik.eclipse.j2eedt.core.EARProject;
import com.privavik.eclipse.j2eedt.core.IJ2EEProject;

import host.UI;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerChoiceTest {
	/**
	 * A server implementing IDatabaseServer, registered to check that such servers are left out of
	 * the choice list.
	 */
	static class DatabaseServer extends AppServer implements IDatabaseServer {
		DatabaseServer() {
			super("db", "Database", false);
		}
	}

	static IJ2EEProject ear;

	@BeforeAll
	static void earProject() throws Exception {
		UI.start();
		// Only the project handle named ear is used, as the argument to getAppServer.
		ear = new EARProject(ResourcesPlugin.getWorkspace().getRoot().getProject("ear"));
	}

	/** Asks for the server as the launcher does, off the UI thread, and answers the dialog titled so with a button. */
	IAppServer choose(String title, String button) throws Exception {
		CompletableFuture<IAppServer> chosen = CompletableFuture.supplyAsync(() -> ServerLaunchingUtils.getAppServer(ear));
		UI.press(UI.shell(s -> s.getText().equals(title)), button);
		return chosen.get(20, SECONDS);
	}

	@Test
	void noServerIsAnErrorOneIsAskedForAgainstTheDefaultSeveralAreChosenByName() throws Exception {
		Map<IAppServer, Integer> servers = EASIECore.getDefault().getServers();
		AppServer one = new AppServer("one", "One", true), two = new AppServer("two", "Two", true);
		try {
			// With an empty server map, OK on the error dialog yields null.
			assertNull(choose(Messages.RunOnServerLaunchShortcut_title_error_dialog, "OK"));

			servers.put(one, 4);
			ServerDropdownAction.setDefaultServer(two);
			assertSame(one, choose(Messages.RunOnServerLaunchShortcut_title_error_dialog, "Yes"));
			assertNull(choose(Messages.RunOnServerLaunchShortcut_title_error_dialog, "No"));

			servers.put(two, 4);
			// The custom deployment server and the database server are registered too, yet only
			// One and Two appear in the list checked below.
			servers.put(new CustomDeploymentServer("custom", "Custom"), 4);
			servers.put(new DatabaseServer(), 4);
			CompletableFuture<IAppServer> chosen = CompletableFuture.supplyAsync(() -> ServerLaunchingUtils.getAppServer(ear));
			Shell dialog = UI.shell(s -> s.getText().equals(Messages.RunOnServerLaunchShortcut_title_select_server));
			Table list = UI.ui(() -> UI.find(dialog, Table.class).get(0));
			// Waits up to 20 s in 50 ms steps for at least two rows.
			for (int i = 0; i < 400 && UI.ui(() -> list.getItemCount()) < 2; i++)
				Thread.sleep(50); // the list fills itself in a job
			assertEquals(Arrays.asList("One", "Two"), UI.ui(() -> Arrays.stream(list.getItems()).map(TableItem::getText).toList()));
			UI.ui(() -> {
				// Index 1 is Two, which the launcher must then return.
				list.setSelection(1);
				return null;
			});
			UI.press(dialog, "OK");
			assertSame(two, chosen.get(20, SECONDS));
		} finally {
			ServerDropdownAction.setDefaultServer(null);
			// Clearing the shared map leaves no servers behind for other tests.
			servers.clear();
		}
	}
}
