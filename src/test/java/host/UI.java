/*
 * Starts one workbench per test JVM on a daemon thread named UI, and gives tests ways to act on it
 * as a user would. start is synchronized and starts the workbench only once: the first call waits
 * up to 120 s for the workbench's callback, then keeps the Display owned by that thread. ui runs a
 * Callable through syncExec and rethrows its exception on the caller's thread. shell polls through
 * ui, find walks the widget tree, and button and press click controls by label.
 */
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/** The tests' side of the host: one workbench for the whole test JVM, on a UI thread of its own, and a user's hands. */
public class UI {
    private static Display display;

    public static synchronized Display start() throws InterruptedException {
        if (display == null) {
            CountDownLatch up = new CountDownLatch(1);
            Thread ui = new Thread(() -> {
                // The latch is released by the callback Workbench.run invokes once it is up.
                try { Workbench.run(up::countDown); } catch (Exception e) { e.printStackTrace(); }
            }, "UI");
            // A daemon thread lets the test JVM exit while the workbench still runs.
            ui.setDaemon(true);
            ui.start();
            if (!up.await(120, TimeUnit.SECONDS)) throw new IllegalStateException("the workbench did not start");
            display = Display.findDisplay(ui);
        }
        return display;
    }

    /** Runs on the UI thread and hands back its result. */
    public static <T> T ui(Callable<T> call) throws Exception {
        // Slot 0 holds the result and slot 1 the exception, since the lambda cannot assign locals.
        Object[] result = new Object[2];
        start().syncExec(() -> {
            try { result[0] = call.call(); } catch (Exception e) { result[1] = e; }
        });
        // Exceptions from the call surface here, on the calling thread, rather than on the UI
        // thread.
        if (result[1] != null) throw (Exception) result[1];
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /** Waits up to 20 s for a visible shell that matches. */
    public static Shell shell(Predicate<Shell> match) throws Exception {
        // 400 tries at 50 ms make the 20 s limit; only visible shells count.
        for (int i = 0; i < 400; i++) {
            Shell found = ui(() -> {
                for (Shell s : display.getShells()) if (s.isVisible() && match.test(s)) return s;
                return null;
            });
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("no such shell");
    }

    public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Control c : parent.getChildren()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            // A Composite is both matched and searched, depth first, so nested widgets are found
            // too.
            if (c instanceof Composite) found.addAll(find((Composite) c, type));
        }
        return found;
    }

    public static Button button(Shell shell, String label) {
        // Ampersands mark mnemonics, so "&OK" matches "OK".
        for (Button b : find(shell, Button.class)) if (b.getText().replace("&", "").equals(label)) return b;
        throw new AssertionError("no button " + label);
    }

    /** Presses a button as a click would. */
    public static void press(Shell shell, String label) throws Exception {
        // notifyListeners fires the Selection listeners directly, without a real mouse event.
        ui(() -> { button(shell, label).notifyListeners(SWT.Selection, new Event()); return null; });
    }
}
