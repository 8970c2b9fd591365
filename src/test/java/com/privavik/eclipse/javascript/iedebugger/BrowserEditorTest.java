package com.privavik.eclipse.javascript.iedebugger;

import static org.junit.jupiter.api.Assertions.*;

import host.UI;
import host.Workbench;

import java.net.URI;

import org.eclipse.swt.browser.Browser;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class BrowserEditorTest {
	@Test
	void theEditorShowsATempFileNamedAfterTheUrlsQuery() throws Exception {
		UI.start();
		Browser browser = UI.ui(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
			URI uri = URI.create("http://localhost:8080/shop/index.jsp?probe.html");
			assertInstanceOf(DebugBrowserEditor.class, page.openEditor(new Workbench.UriInput(uri), DebugBrowserEditor.ID));
			return UI.find(page.getWorkbenchWindow().getShell(), Browser.class).get(0);
		});
		String url = "";
		for (int i = 0; i < 400 && !url.endsWith("probe.html"); i++, Thread.sleep(50))
			url = UI.ui(browser::getUrl);
		assertTrue(url.matches("file:/.*/hhssss\\d*probe\\.html"), url);
	}
}
