package net.p4p.arms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the system's part for tests whose work runs on other threads (downloads, the content
 * update): runs the main looper and creates the services the app starts.
 */
public final class SystemRunner {

    /**
     * Runs the main looper 20 ms at a time, creating each service the app starts (FileDownloader's
     * download service, UpdaterService), until the condition holds or the time is up; returns the
     * condition. It runs at least once.
     */
    @SuppressWarnings("unchecked")
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started.getComponent() == null) continue;
                try {
                    Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
                            .create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            if (condition.getAsBoolean() || System.currentTimeMillis() >= deadline) {
                return condition.getAsBoolean();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private SystemRunner() {
    }
}
