/*
 * Runs the Splash activity against a local MockWebServer and checks where the splash goes and what
 * it stores. Each test queues a response, and runSplash builds the splash and waits until it
 * starts its next activity. It then checks the 2 s delay, the WelcomeActivity target with launch
 * set to notlaunch, the enter animation and that the splash finishes. Last, it hands back the
 * ads_ids preferences for the test to inspect.
 */
package pellarex.com.mcqsnts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job 1: the splash asks for the ad ids, stores them on success, and moves on to the welcome. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void proxyToServer() throws Exception {
        server.start();
        // Splash's URL stays as it is; the JVM's proxy setting takes the request to the local server.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stop() throws Exception {
        // Clearing the proxy keeps later tests in the same JVM from sending requests to a server
        // that has been shut down.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    private SharedPreferences runSplash() throws Exception {
        // Robolectric's uptime clock moves only as awaitNextStarted idles the looper, so the
        // difference measures the delay the splash itself waited for.
        long start = SystemClock.uptimeMillis();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = AppHost.awaitNextStarted(splash);
        assertNotNull("the splash moves on", next);
        assertTrue("after its 2 s delay", SystemClock.uptimeMillis() - start >= 2000);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notlaunch", next.getStringExtra("launch"));
        assertEquals(R.anim.unzoom_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
        return RuntimeEnvironment.getApplication().getSharedPreferences("ads_ids", Context.MODE_PRIVATE);
    }

    @Test
    public void successStoresTheFourIdsAndMovesOn() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\",\"ban_id\":\"b1\",\"int_id\":\"i1\","
                + "\"mopub_ban_id\":\"mb1\",\"mopub_int_id\":\"mi1\"}"));
        SharedPreferences ids = runSplash();
        // Through a proxy the request line carries the absolute URL, so the full address and its
        // app_name query can be checked in it.
        assertTrue(server.takeRequest().getRequestLine()
                .contains("http://recipes.example/Recipes/get_ads_id.php?app_name=MCQS_NTS"));
        assertEquals("b1", ids.getString("ban_id", null));
        assertEquals("i1", ids.getString("int_id", null));
        assertEquals("mb1", ids.getString("mopub_ban_id", null));
        assertEquals("mi1", ids.getString("mopub_int_id", null));
    }

    @Test
    public void anotherMessageOrAFailureStoresNothingAndMovesOn() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"failed\",\"ban_id\":\"b1\"}"));
        assertTrue(runSplash().getAll().isEmpty());
        // With the server down, the second run's request cannot connect. This covers the failure
        // path: nothing is stored and the splash still moves on.
        server.shutdown();
        assertTrue(runSplash().getAll().isEmpty());
    }
}
