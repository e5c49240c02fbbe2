/*
 * Drives WelcomeActivity under Robolectric with a "launch" extra, then checks whether it stays on
 * screen or starts Subjects and finishes. The launch helper builds the activity, and
 * assertOpensSubjects reads the started activity from its shadow. The first-launch flag is read
 * through PrefManager, so the second test sets it to false before launching.
 */
package pellarex.com.mcqsnts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the welcome (NTS format) on the first launch and from the drawer; later launches skip it. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so any redirect made while
     * starting up is already recorded when this returns.
     */
    private WelcomeActivity launch(String launch) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("launch", launch);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private static void assertOpensSubjects(WelcomeActivity welcome) {
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Subjects.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void firstLaunchShowsTheWelcomeAndGoingOnMarksItDone() {
        WelcomeActivity welcome = launch("notlaunch");
        assertFalse(welcome.isFinishing());
        // A null next activity shows that nothing was started before the button click.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        welcome.findViewById(R.id.btn_next).performClick();
        assertOpensSubjects(welcome);
        assertEquals(R.anim.unzoom_in, shadowOf(welcome).getPendingTransitionEnterAnimationResourceId());
        assertFalse(new PrefManager(welcome).isFirstTimeLaunch());
    }

    @Test
    public void laterLaunchGoesStraightToSubjectsButTheDrawerShowsTheWelcome() {
        // Marks the first launch as done before launching, so "notlaunch" now takes the path that
        // skips the welcome.
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        assertOpensSubjects(launch("notlaunch"));

        // The "launch" extra, as sent from the drawer, keeps the welcome on screen even after the
        // first launch is done.
        WelcomeActivity fromDrawer = launch("launch");
        assertFalse(fromDrawer.isFinishing());
        assertNotNull(fromDrawer.findViewById(R.id.btn_next));
        assertNull(shadowOf(fromDrawer).getNextStartedActivity());
    }
}
