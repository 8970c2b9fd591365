/*
 * The IDE's stand-in: a real Eclipse workbench started in the embedded Equinox of Boot, with an empty
 * perspective; and what the IDE does for a user here: importing a project, handing a URI to an editor.
 */
package host;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileSystem;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.*;
import org.osgi.framework.BundleContext;

public class Workbench {
    /** Starts the workbench on this thread, which becomes the UI thread; whenUp runs once it is up. Blocks until it closes. */
    public static int run(Runnable whenUp) throws Exception {
        Path tmp = Files.createTempDirectory("eclipse");
        BundleContext ctx = Boot.start(tmp);
        Boot.dirBundle(ctx, tmp, "host.app", "1.0.0", "<extension point=\"org.eclipse.ui.perspectives\">"
            + "<perspective id=\"host.perspective\" name=\"Host\" class=\"host.Workbench$EmptyPerspective\"/></extension>").start();
        Display display = PlatformUI.createDisplay();
        int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
            @Override public void initialize(IWorkbenchConfigurer c) { c.setSaveAndRestore(false); }
            @Override public String getInitialWindowPerspectiveId() { return "host.perspective"; }
            @Override public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer c) {
                return new WorkbenchWindowAdvisor(c) { @Override public void preWindowOpen() { c.setInitialSize(new Point(1000, 740)); } };
            }
            @Override public void postStartup() {
                try { Boot.startLate(ctx); } catch (Exception e) { throw new IllegalStateException(e); }
                display.asyncExec(whenUp);
            }
        });
        display.dispose();
        EclipseStarter.shutdown();
        return code;
    }

    /** Copies a project's folder into the workspace and opens it there, under the folder's name. */
    public static IProject importProject(Path folder) throws CoreException {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(folder.getFileName().toString());
        IFileSystem fs = EFS.getLocalFileSystem();
        fs.getStore(folder.toUri()).copy(fs.getStore(ResourcesPlugin.getWorkspace().getRoot().getLocation().append(project.getName())), EFS.OVERWRITE, null);
        if (!project.exists()) project.create(null);
        project.open(null);
        project.refreshLocal(IResource.DEPTH_INFINITE, null);
        return project;
    }

    public static class EmptyPerspective implements IPerspectiveFactory {
        @Override public void createInitialLayout(IPageLayout layout) { layout.setEditorAreaVisible(true); }
    }

    /** An editor input for a URI, as the debugger hands one to the browser editor. */
    public static class UriInput implements IURIEditorInput {
        private final URI uri;
        public UriInput(URI uri) { this.uri = uri; }
        @Override public URI getURI() { return uri; }
        @Override public boolean exists() { return false; }
        @Override public ImageDescriptor getImageDescriptor() { return null; }
        @Override public String getName() { return uri.toString(); }
        @Override public IPersistableElement getPersistable() { return null; }
        @Override public String getToolTipText() { return uri.toString(); }
        @Override public <T> T getAdapter(Class<T> adapter) { return null; }
    }
}
