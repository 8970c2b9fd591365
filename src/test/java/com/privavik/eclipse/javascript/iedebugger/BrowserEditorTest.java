/*
 * Checks that DebugBrowserEditor shows its page from a copy in a file whose name matches the fixed
 * prefix and digits, followed by the URL's query when one is given. shown opens the editor on the
 * UI thread, polls the browser until it shows a file: URL, and compares the copy's text with the
 * page.
 */
package com.privavik.eclipse.javascript.iedebugger;

import static org.junit.jupiter.api.Assertions.*;

import host.UI;
import host.Workbench;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.swt.browser.Browser;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class BrowserEditorTest {
	static final String PAGE = "<html><body>probe</body></html>";

	@Test
	void theEditorShowsACopyOfThePageInATempFileNamedAfterTheUrlsQuery() throws Exception {
		UI.start();
		Path page = Files.createTempDirectory("pages").resolve("index.html");
		Files.writeString(page, PAGE);
		assertTrue(shown(URI.create(page.toUri() + "?probe.html")).matches("hhssss\\d*probe\\.html"));
		assertTrue(shown(page.toUri()).matches("hhssss\\d*")); // no '?': the whole URL, no suffix
	}

	/** Opens the editor on the URI, checks that its browser shows a copy of the page and names that copy. */
	static String shown(URI uri) throws Exception {
		Browser browser = UI.ui(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
			// Closing every editor first, without saving, makes the first Browser found in the
			// shell this editor's.
			page.closeAllEditors(false);
			assertInstanceOf(DebugBrowserEditor.class, page.openEditor(new Workbench.UriInput(uri), DebugBrowserEditor.ID));
			return UI.find(page.getWorkbenchWindow().getShell(), Browser.class).get(0);
		});
		String url = "";
		// Polls up to 400 times at 50 ms, about 20 s, because the browser loads the copy
		// asynchronously.
		for (int i = 0; i < 400 && !url.startsWith("file:"); i++, Thread.sleep(50))
			url = UI.ui(browser::getUrl);
		Path copy = Paths.get(URI.create(url));
		assertEquals(PAGE, Files.readString(copy));
		return copy.getFileName().toString();
	}
}
