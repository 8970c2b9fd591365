/*
 * Tests the script-view adapters that plugin.xml registers, looked up through the platform adapter
 * manager, on a FileDebugElement for cart.js. The file's content adapter parses the source into
 * its top-level functions and numbers the nameless ones. Label adapters name files by URL and
 * functions by name. The source display opens the script at a line, and the validator decides
 * which debug elements the view accepts.
 */
package com.privavik.eclipse.javascript.iedebugger.scriptview;

import static org.junit.jupiter.api.Assertions.*;

import host.UI;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementLabelProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.PresentationContext;
import org.eclipse.debug.ui.sourcelookup.ISourceDisplay;
import org.eclipse.dltk.debug.core.FileDebugElement;
import org.eclipse.dltk.debug.core.model.IScriptStackFrame;
import org.eclipse.dltk.internal.debug.core.model.ScriptDebugTarget;
import org.eclipse.dltk.internal.debug.core.model.ScriptThread;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScriptViewTest {
	static final String URL = "http://localhost:8080/shop/js/cart.js";
	static final String SOURCE = "function add(price) {\n  function inner() {}\n}\nvar a = function() {};\n\n(function() {})();\n";
	static final PresentationContext SCRIPT_VIEW = new PresentationContext("org.eclipse.atf.mozilla.ide.debug.ui.scriptview");
	/**
	 * JUnit makes a new test instance per method, so each test gets a fresh element.
	 */
	final FileDebugElement file = new FileDebugElement(URL, SOURCE);

	@BeforeAll
	static void workbench() throws Exception {
		UI.start(); // the plug-in's plugin.xml is read
	}

	static <T> T adapter(Object element, Class<T> type) {
		return Platform.getAdapterManager().getAdapter(element, type);
	}

	Object[] children(Object element) throws Exception {
		JSFileDebugElementContentAdapter content = (JSFileDebugElementContentAdapter) adapter(element, IElementContentProvider.class);
		// Asks from index 0 for the count the same adapter reports, so every child comes back.
		return content.getChildren(element, 0, content.getChildCount(element, SCRIPT_VIEW, null), SCRIPT_VIEW, null);
	}

	@Test
	void fileChildrenAreItsTopLevelFunctionsWithNamelessOnesNumbered() throws Exception {
		Object[] children = children(file);
		assertEquals(3, children.length);
		String[] names = { "add", "anonymous1", "anonymous2" };
		int[] beginLines = { 0, 3, 5 };
		for (int i = 0; i < 3; i++) {
			FunctionDebugElement function = (FunctionDebugElement) children[i];
			assertSame(file, function.getFile());
			assertEquals(names[i], function.getFunctionName());
			assertEquals(beginLines[i], function.getBeginLineNumber());
		}
	}

	@Test
	void noChildrenForFunctionNodesUnparsableOrNonStringContent() throws Exception {
		FunctionDebugElement function = (FunctionDebugElement) children(file)[0];
		JSDebugFunctionContentAdapter leaves = (JSDebugFunctionContentAdapter) function.getAdapter(IElementContentProvider.class);
		assertEquals(0, leaves.getChildCount(function, SCRIPT_VIEW, null));
		// Source that does not parse gives no children rather than an exception.
		assertEquals(0, children(new FileDebugElement(URL, "function broken( {")).length);
		// A StringBuilder holding the same text also gives none: only String content is parsed.
		assertEquals(0, children(new FileDebugElement(URL, new StringBuilder(SOURCE))).length);
	}

	@Test
	void filesAreLabelledByUrlAndFunctionsByNameWithTheirIconInTheScriptViewOnly() throws Exception {
		JSFileDebugElementLabelAdapter fileLabels = (JSFileDebugElementLabelAdapter) adapter(file, IElementLabelProvider.class);
		PresentationContext variables = new PresentationContext("org.eclipse.debug.ui.VariableView");
		TreePath filePath = new TreePath(new Object[] { file });
		assertEquals(URL, fileLabels.getLabel(filePath, SCRIPT_VIEW, null));
		// The file's icon is given outside the script view as well.
		assertNotNull(fileLabels.getImageDescriptor(filePath, variables, null));

		FunctionDebugElement function = (FunctionDebugElement) children(file)[0];
		JSDebugFunctionLabelAdapter functionLabels = (JSDebugFunctionLabelAdapter) function.getAdapter(IElementLabelProvider.class);
		TreePath functionPath = filePath.createChildPath(function);
		assertEquals("add", functionLabels.getLabel(functionPath, SCRIPT_VIEW, null));
		assertNotNull(functionLabels.getImageDescriptor(functionPath, SCRIPT_VIEW, null));
		// A function's icon appears in the script view only.
		assertNull(functionLabels.getImageDescriptor(functionPath, variables, null));
	}

	@Test
	void sourceDisplayOpensTheFileAtLineZeroAndAFunctionAtItsBeginLine() throws Exception {
		FunctionDebugElement function = (FunctionDebugElement) children(file)[1];
		assertEquals(0, display(file));
		assertEquals(3, display(function));
		int open = UI.ui(() -> page().getEditorReferences().length);
		// A location that is not a valid URI opens no editor, so the count of editor references
		// stays the same.
		FileDebugElement notUri = new FileDebugElement("not a uri", SOURCE);
		UI.ui(() -> {
			adapter(notUri, ISourceDisplay.class).displaySource(notUri, page(), true);
			return null;
		});
		assertEquals(open, (int) UI.ui(() -> page().getEditorReferences().length));
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	/** The selected line of the editor that the node's source display opens. */
	static int display(Object node) throws Exception {
		return UI.ui(() -> {
			((ISourceDisplay) ((IAdaptable) node).getAdapter(ISourceDisplay.class)).displaySource(node, page(), true);
			IEditorPart editor = page().getActiveEditor();
			assertEquals("cart.js", editor.getTitle());
			// The input is read-only storage from memory, so opening and selecting leave the
			// editor clean.
			assertFalse(editor.isDirty());
			return ((ITextSelection) editor.getSite().getSelectionProvider().getSelection()).getStartLine();
		});
	}

	@Test
	void scriptViewTakesDebugTargetsThreadsAndScriptStackFramesOnly() {
		IEJSScriptViewInputValidator validator = new IEJSScriptViewInputValidator();
		assertTrue(validator.canDisplay(new ScriptDebugTarget()));
		assertTrue(validator.canDisplay(new ScriptThread()));
		assertTrue(validator.canDisplay(new IScriptStackFrame() {
		}));
		// Null and a plain file element are refused; only targets, threads and script stack frames
		// pass.
		assertFalse(validator.canDisplay(null));
		assertFalse(validator.canDisplay(file));
	}
}
