package stubs.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the local template server before any test runs (surefire's listener), so every test that
 * reaches the API finds it.
 */
public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        LocalServer.ensureStarted();
    }
}
