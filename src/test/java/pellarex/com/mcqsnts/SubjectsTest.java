/*
 * Drives the Subjects activity under Robolectric through its drawer menu, toolbar, dialogs and
 * back key. Drawer choices go through select(), which calls the activity's item handler directly
 * and then drains the main looper. That way the fragment replacement it commits has happened
 * before shown() looks up the fragment in the container. Grid checks build each cell from the
 * grid's adapter and compare its name and the resource its icon was made from. Outgoing actions
 * are checked on the intents Robolectric records rather than launched.
 */
package pellarex.com.mcqsnts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 3, 8 and 9: the subject grids, the drawer's and toolbar's actions, and back to exit. */
@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {
    private Subjects subjects;

    @Before
    public void open() {
        // Each test starts from a freshly created, started and resumed activity, which shows the
        // general grid first.
        subjects = Robolectric.buildActivity(Subjects.class).setup().get();
    }

    private void select(int itemId) {
        subjects.onNavigationItemSelected(subjects.navigationView.getMenu().findItem(itemId));
        // Idling runs the posted fragment transaction; without it the old grid would still sit in
        // the container.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return subjects.getSupportFragmentManager().findFragmentById(R.id.Fragment_Container);
    }

    /** Checks that the grid shown lists exactly these subjects, as name and icon pairs. */
    private void assertGrid(Class<?> fragment, Object... namesAndIcons) {
        assertEquals(fragment, shown().getClass());
        GridView grid = shown().getView().findViewById(R.id.lvSubjects);
        // The arguments come in pairs, so the cell count is half their number: the general list of
        // six entries expects three cells.
        assertEquals(namesAndIcons.length / 2, grid.getAdapter().getCount());
        for (int i = 0; i < namesAndIcons.length; i += 2) {
            // A null convert view makes the adapter build a fresh cell, so each check sees the
            // data for that position and not a recycled view.
            View cell = grid.getAdapter().getView(i / 2, null, grid);
            assertEquals(namesAndIcons[i], ((TextView) cell.findViewById(R.id.suname)).getText().toString());
            ImageView icon = cell.findViewById(R.id.iv_cust_subject);
            // The subject name is the failure message, so a wrong icon names the cell it was found
            // in.
            assertEquals((String) namesAndIcons[i], namesAndIcons[i + 1], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    private String title() {
        return ((Toolbar) subjects.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** Picks a drawer category and checks the toolbar's title and the grid that replaced the last. */
    private void assertCategory(int item, String title, Class<?> fragment, Object... namesAndIcons) {
        select(item);
        assertEquals(title, title());
        assertGrid(fragment, namesAndIcons);
    }

    @Test
    public void eachCategoryShowsItsTypesSubjectsWithTheirIcons() {
        // Kept in one array so the last step can check that going back to General shows the same
        // three subjects as at the start.
        Object[] general = {"Mathematics", R.drawable.maths, "Physics", R.drawable.physics,
                "General Knowledge", R.drawable.general};
        assertGrid(frag_subjects.class, general);
        assertCategory(R.id.Choose_comp, "Computer Science", frag_Computer.class,
                "Networking", R.drawable.networking, "Database Management System", R.drawable.database);
        assertCategory(R.id.Choose_electrical, "Electrical Engineering", frag_Electrical.class,
                "Basic Electronics", R.drawable.basic, "Machines and Transformer", R.drawable.machines);
        assertCategory(R.id.Choose_civil, "Civil Engineering", frag_Civil.class,
                "Surveying", R.drawable.surveying, "Hydraulics", R.drawable.hydraulics);
        assertCategory(R.id.Choose_mechanical, "Mechanical Engineering", frag_Mechanical.class,
                "Thermodynamics", R.drawable.thermo, "Strength of Materials", R.drawable.strenght);
        assertCategory(R.id.Choose_general, "General Subjects", frag_subjects.class, general);
    }

    @Test
    public void aStoredBannerIdAddsABannerToEveryGrid() {
        LinearLayout banner = shown().getView().findViewById(R.id.banner_container);
        // No ban_id is stored when the activity opens, so the first grid has no banner.
        assertEquals(0, banner.getChildCount());
        // commit() writes at once, so every grid created after this line reads the id.
        subjects.getSharedPreferences("ads_ids", 0).edit().putString("ban_id", "b1").commit();
        // General is picked first so that its grid is built again once the id exists. Each pick
        // must then yield exactly one ad view.
        for (int category : new int[]{R.id.Choose_general, R.id.Choose_comp, R.id.Choose_electrical,
                R.id.Choose_civil, R.id.Choose_mechanical}) {
            select(category);
            banner = shown().getView().findViewById(R.id.banner_container);
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void quizRulesCloseOnlyWithGotIt() {
        select(R.id.about_quiz);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        // Back is expected to leave the rules showing; only the Got it button closes them.
        rules.onBackPressed();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.btn_gotit).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void aboutUsContactsByEmailOnlyWhenAnEmailAppExists() {
        select(R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.contact_us).performClick();
        // No app handles mailto yet, so the contact tap must start nothing.
        assertNull(shadowOf(subjects).getNextStartedActivity());

        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        mail.addDataScheme("mailto");
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registering a compose activity with a SENDTO mailto filter makes the email intent
        // resolve, so the next tap is expected to start it.
        shadowOf(subjects.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(subjects.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        about.findViewById(R.id.contact_us).performClick();
        Intent email = shadowOf(subjects).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("contact@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With activity checks on, Robolectric fails a start that nothing resolves, as a device
        // does. The two taps must still leave no recorded start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.whatsapp_detail).performClick();
        about.findViewById(R.id.skype_detail).performClick();
        assertNull("without WhatsApp or Skype a tap opens nothing", shadowOf(subjects).getNextStartedActivity());
        // With checks off, every start is recorded, so the messaging tap's intent and its target
        // package can be read.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        about.findViewById(R.id.whatsapp_detail).performClick();
        assertEquals("com.whatsapp", shadowOf(subjects).getNextStartedActivity().getPackage());
        about.findViewById(R.id.not_now).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void shareRateOtherAppsAndPolicySendTheirIntents() {
        select(R.id.share);
        // The drawer's Share starts a chooser whose wrapped text intent carries the download
        // message.
        Intent chooser = shadowOf(subjects).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Click to Download 'MCQS QUIZ'"));

        ((Toolbar) subjects.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(subjects).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No store app resolves while checks are on, so Rate Us is expected to fall back to a
        // toast.
        select(R.id.review);
        // The leading space is part of the expected toast text.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        select(R.id.otherapps);
        Intent other = shadowOf(subjects).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example Apps"), other.getData());
        select(R.id.privacy_policy);
        assertEquals(Uri.parse("https://policy.example/privacy"), shadowOf(subjects).getNextStartedActivity().getData());
    }

    @Test
    public void ntsFormatOpensTheWelcomeAndLeaves() {
        // NTS format passes launch set to launch, which makes WelcomeActivity show its screen even
        // when it is not the first launch. Subjects then finishes itself.
        select(R.id.ntsformat);
        Intent welcome = shadowOf(subjects).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("launch", welcome.getStringExtra("launch"));
        assertTrue(subjects.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        DrawerLayout drawer = subjects.findViewById(R.id.drawer_layout);
        // With the drawer closed, the first back opens it and shows the exit toast instead of
        // leaving.
        subjects.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Robolectric renders no frames: drawing the window once lets the drawer's slide move on.
        View root = subjects.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
        assertEquals("PRESS BACK TO EXIT", ShadowToast.getTextOfLatestToast());
        assertFalse(subjects.isFinishing());

        // 100 + 1900 ms puts the next press 2 s after the first, outside the window, so it only
        // counts as a new first press. The press after it, made at once, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        subjects.onBackPressed();
        assertFalse("after 2 s the count starts over", subjects.isFinishing());
        subjects.onBackPressed();
        assertTrue(subjects.isFinishing());
    }
}
