package pellarex.com.mcqsnts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Does for the tests and the start what Android does for the app and Robolectric does not. */
final class AppHost {
    private AppHost() {
    }

    /** Creates the content providers that the manifest declares, as Android does at start-up. */
    @SuppressWarnings("unchecked")
    static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // PackageInfo leaves providers null when the manifest declares none, so this loop needs at
        // least one.
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers) {
            // Each class must load by its manifest name; providers are created in manifest order.
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(p.name), p.authority);
        }
    }

    /**
     * Runs the main looper, time passing, until {@code from} starts an activity or 30 s have gone by,
     * and takes the intent it started (null if none).
     */
    static Intent awaitNextStarted(Activity from) throws InterruptedException {
        // A wall-clock limit. Each turn moves looper time on by 100 ms, so looper time runs well
        // ahead of it.
        long deadline = System.currentTimeMillis() + 30_000;
        Intent next;
        // getNextStartedActivity removes the intent it returns; a second call gets the next one or
        // null.
        while ((next = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real pause lets background threads, such as a network request, finish and post
            // to the main looper.
            Thread.sleep(10);
        }
        return next;
    }

    /** Creates, starts and shows the activity that an intent names, as Android does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, as a launch intent does; otherwise getComponent is
        // null.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
