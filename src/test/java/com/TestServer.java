package com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.BindException;
import java.util.function.BooleanSupplier;

/** Starts the stub server (stubs/server) in this JVM on the port the proxy setting names, and waits for results. */
public final class TestServer {
    private TestServer() {
    }

    public static synchronized void start() {
        try {
            Class<?> server = ClassLoader.getSystemClassLoader().loadClass("StubServer");
            Object data = server.getDeclaredMethod("locateData").invoke(null);
            server.getMethod("start", int.class, java.nio.file.Path.class)
                    .invoke(null, Integer.getInteger("http.proxyPort", 18089), data);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (!(e.getCause() instanceof BindException)) throw new IllegalStateException(e.getCause());
            // already running in this JVM
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for about ms milliseconds, letting background work deliver. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
