/*
 * The IDE's stand-in: starts an embedded Equinox whose bundles are the Eclipse jars on the class path, and
 * installs the plug-in's own class folder or jar as a bundle, so that its plugin.xml is read for real. With
 * boot delegation every bundle loads its classes from the class path. Every bundle is started by hand:
 * lazy activation never fires here.
 */
package host;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.jar.Manifest;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class Boot {
    static final List<String> FIRST = List.of("org.apache.felix.scr", "org.eclipse.equinox.common", "org.eclipse.core.jobs",
        "org.eclipse.equinox.registry", "org.eclipse.equinox.preferences", "org.eclipse.core.contenttype",
        "org.eclipse.equinox.app", "org.eclipse.core.runtime", "org.eclipse.equinox.event", "org.eclipse.core.filesystem",
        "org.eclipse.core.expressions", "org.eclipse.core.resources");

    /** Its activator needs a running workbench: started from WorkbenchAdvisor.postStartup. */
    static final String AFTER_WORKBENCH = "org.eclipse.debug.ui";

    static void startLate(BundleContext ctx) throws Exception {
        for (Bundle b : ctx.getBundles()) if (AFTER_WORKBENCH.equals(b.getSymbolicName())) b.start(Bundle.START_TRANSIENT);
    }

    /** The workspace root is tmp/workspace, the instance area. */
    static BundleContext start(Path tmp) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("osgi.instance.area", tmp.resolve("workspace").toUri().toString());
        p.put("osgi.configuration.area", tmp.resolve("config").toUri().toString());
        p.put("osgi.install.area", tmp.resolve("install").toUri().toString());
        p.put("org.osgi.framework.bootdelegation", "*");
        p.put("osgi.parentClassloader", "fwk");
        p.put("osgi.noShutdown", "true");
        p.put("eclipse.ignoreApp", "true");
        p.put("osgi.framework.useSystemProperties", "false");
        // resolution only: xml-apis-ext has no OSGi manifest; bcpg 1.80 imports packages that bcprov 1.80.x does not export
        p.put("org.osgi.framework.system.packages.extra", "org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0,"
            + "org.bouncycastle.asn1.cryptlib;version=1.80.0,org.bouncycastle.asn1.edec;version=1.80.0,"
            + "org.bouncycastle.asn1.gnu;version=1.80.0,org.bouncycastle.asn1.ntt;version=1.80.0");
        EclipseStarter.setInitialProperties(p);
        BundleContext ctx = EclipseStarter.startup(new String[0], null);
        Map<String, Bundle> installed = new LinkedHashMap<>();
        for (URL u : Collections.list(Boot.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
            // a jar, or a class folder with a bundle manifest (the plug-in's own target/classes)
            String s = u.toString(), location = s.startsWith("jar:") ? s.substring(4, s.indexOf("!/"))
                : s.substring(0, s.length() - "META-INF/MANIFEST.MF".length());
            String bsn = new Manifest(u.openStream()).getMainAttributes().getValue("Bundle-SymbolicName");
            if (bsn == null || (bsn = bsn.split(";")[0].trim()).equals("org.eclipse.osgi") || installed.containsKey(bsn)) continue;
            Bundle b = ctx.installBundle("reference:" + location);
            installed.put(bsn, b);
            ClassPathBundles.BY_JAR.put(location, b);
        }
        // batik-css on Maven Central has no OSGi manifest, but org.eclipse.e4.ui.css.core requires that bundle
        installed.put("org.apache.batik.css", dirBundle(ctx, tmp, "org.apache.batik.css", "1.17.0", null));
        List<Bundle> order = new ArrayList<>();
        for (String bsn : FIRST) if (installed.containsKey(bsn)) order.add(installed.get(bsn));
        for (Bundle b : installed.values()) if (!order.contains(b) && b.getHeaders("").get("Fragment-Host") == null) order.add(b);
        order.remove(installed.get(AFTER_WORKBENCH));
        for (Bundle b : order) b.start(Bundle.START_TRANSIENT);
        ctx.registerService(IApplicationContext.class, new AppContext(), null); // the workbench reads it
        return ctx;
    }

    /** A folder bundle: manifest and optional plugin.xml extensions; classes, if any, come from the class path. */
    static Bundle dirBundle(BundleContext ctx, Path tmp, String bsn, String version, String extensions) throws Exception {
        Path dir = tmp.resolve("bundles").resolve(bsn);
        Files.createDirectories(dir.resolve("META-INF"));
        Files.writeString(dir.resolve("META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: "
            + bsn + ";singleton:=true\nBundle-Version: " + version + "\n");
        if (extensions != null) Files.writeString(dir.resolve("plugin.xml"),
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?eclipse version=\"3.4\"?>\n<plugin>" + extensions + "</plugin>\n");
        return ctx.installBundle("reference:" + dir.toUri());
    }

    /** What the equinox.app launcher registers for a running application. */
    static class AppContext implements IApplicationContext {
        @Override public Map getArguments() { return Map.of(IApplicationContext.APPLICATION_ARGS, new String[0]); }
        @Override public void applicationRunning() {}
        @Override public String getBrandingApplication() { return null; }
        @Override public String getBrandingName() { return null; }
        @Override public String getBrandingDescription() { return null; }
        @Override public String getBrandingId() { return null; }
        @Override public String getBrandingProperty(String key) { return null; }
        @Override public Bundle getBrandingBundle() { return null; }
        @Override public void setResult(Object result, IApplication application) {}
    }
}
