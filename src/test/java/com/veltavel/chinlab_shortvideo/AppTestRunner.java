/*
 * Starts the stub server once per JVM and resets the app's statics after each test. The first
 * runner constructed finds a free port, runs stubs/server/run.sh on it, copies the server's output
 * into SERVER_LOG on a daemon thread and waits until the port accepts connections. Later runners
 * return at once because server is already set. The URL and the log are published through the
 * system properties, where AppHost reads them.
 */
package com.veltavel.chinlab_shortvideo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the app's tests under Robolectric against the stub server (stubs/server), which it starts once per JVM
 * on a free port of this machine, pointing the app's one setting (the chinlab.server property read by Config) at it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    /**
     * A thread-safe list, because the reader thread appends to it while tests copy and scan it.
     */
    static final List<String> SERVER_LOG = new CopyOnWriteArrayList<>();
    static String server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    /**
     * Each test is a fresh install: the app's stored session lives in PublicResource's static singleton, which
     * outlives a test in the sandbox, so it is dropped here (with the upload-running flag) before the next app starts.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // The test method's class loader belongs to the sandbox, which holds its own copies of
            // these static fields; changing the runner's copies would not affect the app.
            ClassLoader app = bootstrappedMethod.getDeclaringClass().getClassLoader();
            Field prefs = Class.forName("com.veltavel.chinlab_shortvideo.contribute.base.PublicResource", true, app).getDeclaredField("instance");
            prefs.setAccessible(true);
            prefs.set(null, null);
            Class.forName("com.veltavel.chinlab_shortvideo.BaseApplication", true, app).getField("initialized").setBoolean(null, false);
            // A new process: no subscriber of an earlier test's screens hears this test's events.
            Field bus = Class.forName("org.greenrobot.eventbus.EventBus", true, app).getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    static synchronized void startServer() {
        if (server != null) return;
        try {
            int port;
            // Port 0 lets the system choose a free port. The socket is closed again so that the
            // script can bind the port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Process process = new ProcessBuilder("bash", "stubs/server/run.sh", String.valueOf(port))
                    .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                // Children of the bash script are destroyed first, as destroying only the script
                // may leave the server running.
                process.descendants().forEach(ProcessHandle::destroy);
                process.destroy();
            }));
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        SERVER_LOG.add(line);
                        if (System.getProperty("stub.log") != null) System.out.println("[stub] " + line);
                    }
                } catch (Exception ignored) {
                }
            });
            // A daemon thread, so it never keeps the JVM from exiting.
            reader.setDaemon(true);
            reader.start();
            // Tries to connect every 200 ms for up to 120 s. A dead process or the passed deadline
            // fails at once, with the output collected so far in the message.
            long end = System.currentTimeMillis() + 120_000;
            while (true) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (!process.isAlive() || System.currentTimeMillis() > end) {
                        throw new IllegalStateException("stub server did not start: " + SERVER_LOG);
                    }
                    Thread.sleep(200);
                }
            }
            server = "http://127.0.0.1:" + port;
            System.setProperty("chinlab.server", server);
            // Handed to the tests through the JDK's own Properties map: the sandbox loads this class anew.
            System.getProperties().put("chinlab.server.log", SERVER_LOG);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
