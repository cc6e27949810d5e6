import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the host: every run starts with the support library's snackbar queue empty, as a new
 * process does. Robolectric drops the pending messages of the main looper between tests, so a
 * snackbar still shown when a test ended would never time out and stay current; the next
 * snackbar would wait behind it, held only weakly by the queue, and be lost to garbage collection.
 * Registered in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class SnackbarQueueReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
    }
}
