/* The IDE's stand-in: part of the boot of the real Eclipse platform in one JVM (see Boot). */
package host;

import java.net.URL;
import java.security.CodeSource;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/** Lets FrameworkUtil.getBundle(Class) find the bundle of a class loaded from the class path (equinox.common needs it). */
public class ClassPathBundles implements FrameworkUtilHelper {
    static final Map<String, Bundle> BY_JAR = new ConcurrentHashMap<>();

    @Override
    public Optional<Bundle> getBundle(Class<?> c) {
        CodeSource cs = c.getProtectionDomain().getCodeSource();
        URL u = cs == null ? null : cs.getLocation();
        return u == null ? Optional.empty() : Optional.ofNullable(BY_JAR.get(u.toString()));
    }
}
